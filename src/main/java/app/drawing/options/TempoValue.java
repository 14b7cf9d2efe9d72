/*
 * The keyword values that Tempo converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class TempoValue extends CssValue<TempoValue> {

    public static final TempoValue SLOW = new TempoValue(0);
    public static final TempoValue NORMAL = new TempoValue(1);
    public static final TempoValue FAST = new TempoValue(2);

    static { CssValue.register(TempoValue.class); }

    public TempoValue() { }

    private TempoValue(int value) { super(value); }
}
