/*
 * The keyword values that RowsColumnsKeyword converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class RowsColumnsValue extends CssValue<RowsColumnsValue> {

    public static final RowsColumnsValue VALUE_0 = new RowsColumnsValue(0);
    public static final RowsColumnsValue VALUE_1 = new RowsColumnsValue(1);
    public static final RowsColumnsValue VALUE_2 = new RowsColumnsValue(2);

    static { CssValue.register(RowsColumnsValue.class); }

    public RowsColumnsValue() { }

    private RowsColumnsValue(int value) { super(value); }
}
