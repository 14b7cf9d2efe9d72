/*
 * The keyword values that OverflowKeyword converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class OverflowValue extends CssValue<OverflowValue> {

    public static final OverflowValue NONE = new OverflowValue(0);
    public static final OverflowValue FIRST = new OverflowValue(1);
    public static final OverflowValue LAST = new OverflowValue(2);
    public static final OverflowValue FORCE_END = new OverflowValue(3);
    public static final OverflowValue ALLOW_END = new OverflowValue(4);

    static { CssValue.register(OverflowValue.class); }

    public OverflowValue() { }

    private OverflowValue(int value) { super(value); }
}
