/*
 * The keyword values that BoxSizingParser converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class BoxSizingValue extends CssValue<BoxSizingValue> {

    public static final BoxSizingValue CONTENT_BOX = new BoxSizingValue(0);
    public static final BoxSizingValue PADDING_BOX = new BoxSizingValue(1);
    public static final BoxSizingValue BORDER_BOX = new BoxSizingValue(2);

    static { CssValue.register(BoxSizingValue.class); }

    public BoxSizingValue() { }

    private BoxSizingValue(int value) { super(value); }
}
