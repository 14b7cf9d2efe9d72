/*
 * The keyword values that TextAlignKeyword converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class TextAlignValue extends CssValue<TextAlignValue> {

    public static final TextAlignValue AUTO = new TextAlignValue(0);
    public static final TextAlignValue LEFT = new TextAlignValue(1);
    public static final TextAlignValue CENTER = new TextAlignValue(2);
    public static final TextAlignValue RIGHT = new TextAlignValue(3);
    public static final TextAlignValue DISTRIBUTE_LETTER = new TextAlignValue(4);
    public static final TextAlignValue DISTRIBUTE_SPACE = new TextAlignValue(5);
    public static final TextAlignValue LINE_EDGE = new TextAlignValue(6);

    static { CssValue.register(TextAlignValue.class); }

    public TextAlignValue() { }

    private TextAlignValue(int value) { super(value); }
}
