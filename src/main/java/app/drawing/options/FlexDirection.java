/*
 * The keyword values that FlexDirectionHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class FlexDirection extends CssValue<FlexDirection> {

    public static final FlexDirection ROW = new FlexDirection(0);
    public static final FlexDirection ROW_REVERSE = new FlexDirection(1);
    public static final FlexDirection COLUMN = new FlexDirection(2);
    public static final FlexDirection COLUMN_REVERSE = new FlexDirection(3);

    static { CssValue.register(FlexDirection.class); }

    public FlexDirection() { }

    private FlexDirection(int value) { super(value); }
}
