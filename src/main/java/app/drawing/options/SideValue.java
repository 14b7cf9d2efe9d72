/*
 * The keyword values that SideKeyword converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class SideValue extends CssValue<SideValue> {

    public static final SideValue VALUE_0 = new SideValue(0);
    public static final SideValue VALUE_1 = new SideValue(1);
    public static final SideValue VALUE_2 = new SideValue(2);
    public static final SideValue VALUE_3 = new SideValue(3);

    static { CssValue.register(SideValue.class); }

    public SideValue() { }

    private SideValue(int value) { super(value); }
}
