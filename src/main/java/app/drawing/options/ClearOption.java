/*
 * The keyword values that ClearValue converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class ClearOption extends CssValue<ClearOption> {

    public static final ClearOption VALUE_0 = new ClearOption(0);
    public static final ClearOption VALUE_1 = new ClearOption(1);
    public static final ClearOption VALUE_2 = new ClearOption(2);
    public static final ClearOption VALUE_3 = new ClearOption(3);

    static { CssValue.register(ClearOption.class); }

    public ClearOption() { }

    private ClearOption(int value) { super(value); }
}
