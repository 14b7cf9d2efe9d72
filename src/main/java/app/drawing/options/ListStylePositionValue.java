/*
 * The keyword values that ListStylePositionHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class ListStylePositionValue extends CssValue<ListStylePositionValue> {

    public static final ListStylePositionValue INSIDE = new ListStylePositionValue(0);
    public static final ListStylePositionValue OUTSIDE = new ListStylePositionValue(1);

    static { CssValue.register(ListStylePositionValue.class); }

    public ListStylePositionValue() { }

    private ListStylePositionValue(int value) { super(value); }
}
