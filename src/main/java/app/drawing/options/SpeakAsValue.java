/*
 * The keyword values that SpeakAsHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class SpeakAsValue extends CssValue<SpeakAsValue> {

    public static final SpeakAsValue NONE = new SpeakAsValue(0);
    public static final SpeakAsValue NORMAL = new SpeakAsValue(1);
    public static final SpeakAsValue SPELL_OUT = new SpeakAsValue(2);

    static { CssValue.register(SpeakAsValue.class); }

    public SpeakAsValue() { }

    private SpeakAsValue(int value) { super(value); }
}
