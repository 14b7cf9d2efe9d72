/*
 * The keyword values that BorderWidthValues converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class BorderWidth extends CssValue<BorderWidth> {

    public static final BorderWidth THIN = new BorderWidth(0);
    public static final BorderWidth MEDIUM = new BorderWidth(1);
    public static final BorderWidth THICK = new BorderWidth(2);

    static { CssValue.register(BorderWidth.class); }

    public BorderWidth() { }

    private BorderWidth(int value) { super(value); }
}
