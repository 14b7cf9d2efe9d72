/*
 * The keyword values that OpenClosed converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class OpenClosedValue extends CssValue<OpenClosedValue> {

    public static final OpenClosedValue OPEN = new OpenClosedValue(0);
    public static final OpenClosedValue CLOSED = new OpenClosedValue(1);

    static { CssValue.register(OpenClosedValue.class); }

    public OpenClosedValue() { }

    private OpenClosedValue(int value) { super(value); }
}
