/*
 * The keyword values that LineStackingParser converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class LineStackingValue extends CssValue<LineStackingValue> {

    public static final LineStackingValue INLINE_LINE_HEIGHT = new LineStackingValue(0);
    public static final LineStackingValue BLOCK_LINE_HEIGHT = new LineStackingValue(1);
    public static final LineStackingValue MAX_HEIGHT = new LineStackingValue(2);
    public static final LineStackingValue GRID_HEIGHT = new LineStackingValue(3);

    static { CssValue.register(LineStackingValue.class); }

    public LineStackingValue() { }

    private LineStackingValue(int value) { super(value); }
}
