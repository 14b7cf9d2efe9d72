/*
 * The keyword values that VerticalAlignKeyword converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class VerticalAlignValue extends CssValue<VerticalAlignValue> {

    public static final VerticalAlignValue VALUE_0 = new VerticalAlignValue(0);
    public static final VerticalAlignValue VALUE_1 = new VerticalAlignValue(1);
    public static final VerticalAlignValue VALUE_2 = new VerticalAlignValue(2);

    static { CssValue.register(VerticalAlignValue.class); }

    public VerticalAlignValue() { }

    private VerticalAlignValue(int value) { super(value); }
}
