/*
 * The keyword values that ShiftsValue converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class ShiftOption extends CssValue<ShiftOption> {

    public static final ShiftOption VALUE_0 = new ShiftOption(0);
    public static final ShiftOption VALUE_1 = new ShiftOption(1);

    static { CssValue.register(ShiftOption.class); }

    public ShiftOption() { }

    private ShiftOption(int value) { super(value); }
}
