/*
 * The keyword values that BackgroundRepeatHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class BackgroundRepeat extends CssValue<BackgroundRepeat> {

    public static final BackgroundRepeat REPEAT_X = new BackgroundRepeat(0);
    public static final BackgroundRepeat REPEAT_Y = new BackgroundRepeat(1);
    public static final BackgroundRepeat REPEAT = new BackgroundRepeat(2);
    public static final BackgroundRepeat NO_REPEAT = new BackgroundRepeat(3);

    static { CssValue.register(BackgroundRepeat.class); }

    public BackgroundRepeat() { }

    private BackgroundRepeat(int value) { super(value); }
}
