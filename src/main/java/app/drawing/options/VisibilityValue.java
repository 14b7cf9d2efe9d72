/*
 * The keyword values that VisibilityKeyword converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class VisibilityValue extends CssValue<VisibilityValue> {

    public static final VisibilityValue VISIBLE = new VisibilityValue(0);
    public static final VisibilityValue HIDDEN = new VisibilityValue(1);

    static { CssValue.register(VisibilityValue.class); }

    public VisibilityValue() { }

    private VisibilityValue(int value) { super(value); }
}
