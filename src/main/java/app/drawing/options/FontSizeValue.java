/*
 * The keyword values that FontSizeConverter converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class FontSizeValue extends CssValue<FontSizeValue> {

    public static final FontSizeValue VALUE_0 = new FontSizeValue(0);
    public static final FontSizeValue VALUE_1 = new FontSizeValue(1);
    public static final FontSizeValue VALUE_2 = new FontSizeValue(2);
    public static final FontSizeValue VALUE_3 = new FontSizeValue(3);
    public static final FontSizeValue VALUE_4 = new FontSizeValue(4);
    public static final FontSizeValue VALUE_5 = new FontSizeValue(5);
    public static final FontSizeValue VALUE_6 = new FontSizeValue(6);
    public static final FontSizeValue VALUE_7 = new FontSizeValue(7);

    static { CssValue.register(FontSizeValue.class); }

    public FontSizeValue() { }

    private FontSizeValue(int value) { super(value); }
}
