/*
 * The keyword values that Direction converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class DirectionValue2 extends CssValue<DirectionValue2> {

    public static final DirectionValue2 REVERSE = new DirectionValue2(0);
    public static final DirectionValue2 FORWARD = new DirectionValue2(1);

    static { CssValue.register(DirectionValue2.class); }

    public DirectionValue2() { }

    private DirectionValue2(int value) { super(value); }
}
