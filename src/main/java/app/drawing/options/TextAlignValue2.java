/*
 * The keyword values that TextAlignKeywords converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class TextAlignValue2 extends CssValue<TextAlignValue2> {

    public static final TextAlignValue2 VALUE_0 = new TextAlignValue2(0);
    public static final TextAlignValue2 VALUE_1 = new TextAlignValue2(1);
    public static final TextAlignValue2 VALUE_2 = new TextAlignValue2(2);
    public static final TextAlignValue2 VALUE_3 = new TextAlignValue2(3);

    static { CssValue.register(TextAlignValue2.class); }

    public TextAlignValue2() { }

    private TextAlignValue2(int value) { super(value); }
}
