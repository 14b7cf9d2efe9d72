/*
 * The keyword values that WindowTabNoneKeyword converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class WindowTabValue extends CssValue<WindowTabValue> {

    public static final WindowTabValue WINDOW = new WindowTabValue(0);
    public static final WindowTabValue TAB = new WindowTabValue(1);
    public static final WindowTabValue NONE = new WindowTabValue(2);

    static { CssValue.register(WindowTabValue.class); }

    public WindowTabValue() { }

    private WindowTabValue(int value) { super(value); }
}
