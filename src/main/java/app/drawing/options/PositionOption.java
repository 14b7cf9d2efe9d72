/*
 * The keyword values that PositionValue converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class PositionOption extends CssValue<PositionOption> {

    public static final PositionOption VALUE_0 = new PositionOption(0);
    public static final PositionOption VALUE_1 = new PositionOption(1);
    public static final PositionOption VALUE_2 = new PositionOption(2);
    public static final PositionOption VALUE_3 = new PositionOption(3);
    public static final PositionOption VALUE_4 = new PositionOption(4);

    static { CssValue.register(PositionOption.class); }

    public PositionOption() { }

    private PositionOption(int value) { super(value); }
}
