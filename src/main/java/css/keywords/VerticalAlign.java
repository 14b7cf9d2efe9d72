/*
 * The keyword values that VerticalAlignConverter converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class VerticalAlign extends CssValue<VerticalAlign> {

    public static final VerticalAlign BASELINE = new VerticalAlign(0);
    public static final VerticalAlign SUB = new VerticalAlign(1);
    public static final VerticalAlign SUPER = new VerticalAlign(2);
    public static final VerticalAlign TOP = new VerticalAlign(3);
    public static final VerticalAlign TEXT_TOP = new VerticalAlign(4);
    public static final VerticalAlign MIDDLE = new VerticalAlign(5);
    public static final VerticalAlign BOTTOM = new VerticalAlign(6);
    public static final VerticalAlign TEXT_BOTTOM = new VerticalAlign(7);

    static { CssValue.register(VerticalAlign.class); }

    public VerticalAlign() { }

    private VerticalAlign(int value) { super(value); }
}
