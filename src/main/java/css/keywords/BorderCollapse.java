/*
 * The keyword values that BorderCollapseConverter converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class BorderCollapse extends CssValue<BorderCollapse> {

    public static final BorderCollapse COLLAPSE = new BorderCollapse(0);
    public static final BorderCollapse SEPARATE = new BorderCollapse(1);

    static { CssValue.register(BorderCollapse.class); }

    public BorderCollapse() { }

    private BorderCollapse(int value) { super(value); }
}
