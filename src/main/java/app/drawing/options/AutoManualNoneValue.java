/*
 * The keyword values that AutoManualNoneCodec converts (a KeywordValue, for a KeywordCodec), numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;
import css.keywords.KeywordValue;

public final class AutoManualNoneValue extends KeywordValue<AutoManualNoneValue> {

    public static final AutoManualNoneValue NONE = new AutoManualNoneValue(0);
    public static final AutoManualNoneValue MANUAL = new AutoManualNoneValue(1);
    public static final AutoManualNoneValue AUTO = new AutoManualNoneValue(2);

    static { CssValue.register(AutoManualNoneValue.class); }

    public AutoManualNoneValue() { }

    private AutoManualNoneValue(int value) { super(value); }
}
