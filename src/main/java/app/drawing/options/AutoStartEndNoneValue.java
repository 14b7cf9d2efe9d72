/*
 * The keyword values that AutoStartEndNoneCodec converts (a KeywordValue, for a KeywordCodec), numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;
import css.keywords.KeywordValue;

public final class AutoStartEndNoneValue extends KeywordValue<AutoStartEndNoneValue> {

    public static final AutoStartEndNoneValue AUTO = new AutoStartEndNoneValue(0);
    public static final AutoStartEndNoneValue START = new AutoStartEndNoneValue(1);
    public static final AutoStartEndNoneValue END = new AutoStartEndNoneValue(2);
    public static final AutoStartEndNoneValue NONE = new AutoStartEndNoneValue(3);

    static { CssValue.register(AutoStartEndNoneValue.class); }

    public AutoStartEndNoneValue() { }

    private AutoStartEndNoneValue(int value) { super(value); }
}
