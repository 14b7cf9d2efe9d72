/*
 * The keyword values that FontWeightKeyword converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class FontWeightValue extends CssValue<FontWeightValue> {

    public static final FontWeightValue VALUE_0 = new FontWeightValue(0);
    public static final FontWeightValue VALUE_1 = new FontWeightValue(1);
    public static final FontWeightValue VALUE_2 = new FontWeightValue(2);
    public static final FontWeightValue VALUE_3 = new FontWeightValue(3);

    static { CssValue.register(FontWeightValue.class); }

    public FontWeightValue() { }

    private FontWeightValue(int value) { super(value); }
}
