/*
 * The keyword values that JustifyContentCodec converts (a KeywordValue, for a KeywordCodec), numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;
import css.keywords.KeywordValue;

public final class JustifyContentValue extends KeywordValue<JustifyContentValue> {

    public static final JustifyContentValue FLEX_START = new JustifyContentValue(0);
    public static final JustifyContentValue FLEX_END = new JustifyContentValue(1);
    public static final JustifyContentValue CENTER = new JustifyContentValue(2);
    public static final JustifyContentValue SPACE_BETWEEN = new JustifyContentValue(3);
    public static final JustifyContentValue SPACE_AROUND = new JustifyContentValue(4);
    public static final JustifyContentValue STRETCH = new JustifyContentValue(5);

    static { CssValue.register(JustifyContentValue.class); }

    public JustifyContentValue() { }

    private JustifyContentValue(int value) { super(value); }
}
