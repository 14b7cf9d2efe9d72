/*
 * The keyword values that DirectionKeywords converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class DirectionValue extends CssValue<DirectionValue> {

    public static final DirectionValue VALUE_0 = new DirectionValue(0);
    public static final DirectionValue VALUE_1 = new DirectionValue(1);

    static { CssValue.register(DirectionValue.class); }

    public DirectionValue() { }

    private DirectionValue(int value) { super(value); }
}
