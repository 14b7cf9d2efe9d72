/*
 * The keyword values that TextTransformCodec converts (a KeywordValue, for a KeywordCodec), numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;
import css.keywords.KeywordValue;

public final class TextTransformValue extends KeywordValue<TextTransformValue> {

    public static final TextTransformValue CAPITALIZE = new TextTransformValue(0);
    public static final TextTransformValue LOWERCASE = new TextTransformValue(1);
    public static final TextTransformValue NONE = new TextTransformValue(2);
    public static final TextTransformValue UPPERCASE = new TextTransformValue(3);
    public static final TextTransformValue FULL_WIDTH = new TextTransformValue(4);

    static { CssValue.register(TextTransformValue.class); }

    public TextTransformValue() { }

    private TextTransformValue(int value) { super(value); }
}
