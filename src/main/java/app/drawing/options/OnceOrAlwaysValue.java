/*
 * The keyword values that OnceOrAlwaysCodec converts (a KeywordValue, for a KeywordCodec), numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;
import css.keywords.KeywordValue;

public final class OnceOrAlwaysValue extends KeywordValue<OnceOrAlwaysValue> {

    public static final OnceOrAlwaysValue ONCE = new OnceOrAlwaysValue(0);
    public static final OnceOrAlwaysValue ALWAYS = new OnceOrAlwaysValue(1);

    static { CssValue.register(OnceOrAlwaysValue.class); }

    public OnceOrAlwaysValue() { }

    private OnceOrAlwaysValue(int value) { super(value); }
}
