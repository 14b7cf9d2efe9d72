/*
 * The keyword values that VerticalAlignHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class VerticalAlign extends CssValue<VerticalAlign> {

    public static final VerticalAlign BASELINE = new VerticalAlign(0);
    public static final VerticalAlign SUB = new VerticalAlign(1);
    public static final VerticalAlign SUPER = new VerticalAlign(2);

    static { CssValue.register(VerticalAlign.class); }

    public VerticalAlign() { }

    private VerticalAlign(int value) { super(value); }
}
