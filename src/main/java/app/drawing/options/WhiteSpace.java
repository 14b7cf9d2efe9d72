/*
 * The keyword values that WhiteSpaceMapper converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package app.drawing.options;

import css.values.CssValue;

public final class WhiteSpace extends CssValue<WhiteSpace> {

    public static final WhiteSpace NORMAL = new WhiteSpace(0);
    public static final WhiteSpace PRE = new WhiteSpace(1);
    public static final WhiteSpace NOWRAP = new WhiteSpace(2);
    public static final WhiteSpace PRE_WRAP = new WhiteSpace(3);
    public static final WhiteSpace PRE_LINE = new WhiteSpace(4);

    static { CssValue.register(WhiteSpace.class); }

    public WhiteSpace() { }

    private WhiteSpace(int value) { super(value); }
}
