/*
 * The keyword values that Speed converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class SpeedValue extends CssValue<SpeedValue> {

    public static final SpeedValue X_SLOW = new SpeedValue(0);
    public static final SpeedValue SLOW = new SpeedValue(1);
    public static final SpeedValue MEDIUM = new SpeedValue(2);
    public static final SpeedValue FAST = new SpeedValue(3);
    public static final SpeedValue X_FAST = new SpeedValue(4);
    public static final SpeedValue FASTER = new SpeedValue(5);
    public static final SpeedValue SLOWER = new SpeedValue(6);

    static { CssValue.register(SpeedValue.class); }

    public SpeedValue() { }

    private SpeedValue(int value) { super(value); }
}
