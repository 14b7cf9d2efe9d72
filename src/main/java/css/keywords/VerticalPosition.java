/*
 * The keyword values that VerticalPositionHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class VerticalPosition extends CssValue<VerticalPosition> {

    public static final VerticalPosition TOP = new VerticalPosition(0);
    public static final VerticalPosition BOTTOM = new VerticalPosition(1);

    static { CssValue.register(VerticalPosition.class); }

    public VerticalPosition() { }

    private VerticalPosition(int value) { super(value); }
}
