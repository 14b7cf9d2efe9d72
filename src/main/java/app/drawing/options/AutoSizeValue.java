/*
 * The keyword values that AutoSizeConverter converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class AutoSizeValue extends CssValue<AutoSizeValue> {

    public static final AutoSizeValue VALUE_0 = new AutoSizeValue(0);
    public static final AutoSizeValue VALUE_1 = new AutoSizeValue(1);
    public static final AutoSizeValue VALUE_2 = new AutoSizeValue(2);
    public static final AutoSizeValue VALUE_3 = new AutoSizeValue(3);

    static { CssValue.register(AutoSizeValue.class); }

    public AutoSizeValue() { }

    private AutoSizeValue(int value) { super(value); }
}
