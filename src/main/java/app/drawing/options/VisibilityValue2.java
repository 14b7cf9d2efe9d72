/*
 * The keyword values that VisibilityConverter converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class VisibilityValue2 extends CssValue<VisibilityValue2> {

    public static final VisibilityValue2 VALUE_0 = new VisibilityValue2(0);
    public static final VisibilityValue2 VALUE_1 = new VisibilityValue2(1);
    public static final VisibilityValue2 VALUE_2 = new VisibilityValue2(2);

    static { CssValue.register(VisibilityValue2.class); }

    public VisibilityValue2() { }

    private VisibilityValue2(int value) { super(value); }
}
