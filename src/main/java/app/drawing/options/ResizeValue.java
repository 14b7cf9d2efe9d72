/*
 * The keyword values that ResizeKeyword converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class ResizeValue extends CssValue<ResizeValue> {

    public static final ResizeValue VALUE_0 = new ResizeValue(0);
    public static final ResizeValue VALUE_1 = new ResizeValue(1);
    public static final ResizeValue VALUE_2 = new ResizeValue(2);
    public static final ResizeValue VALUE_3 = new ResizeValue(3);

    static { CssValue.register(ResizeValue.class); }

    public ResizeValue() { }

    private ResizeValue(int value) { super(value); }
}
