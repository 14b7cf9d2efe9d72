/*
 * The keyword values that BreakValues converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class BreakValue extends CssValue<BreakValue> {

    public static final BreakValue AUTO = new BreakValue(0);
    public static final BreakValue ALWAYS = new BreakValue(1);
    public static final BreakValue AVOID = new BreakValue(2);
    public static final BreakValue LEFT = new BreakValue(3);
    public static final BreakValue RIGHT = new BreakValue(4);

    static { CssValue.register(BreakValue.class); }

    public BreakValue() { }

    private BreakValue(int value) { super(value); }
}
