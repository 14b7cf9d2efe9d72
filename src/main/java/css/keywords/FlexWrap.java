/*
 * The keyword values that FlexWrapMapper converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class FlexWrap extends CssValue<FlexWrap> {

    public static final FlexWrap NOWRAP = new FlexWrap(0);
    public static final FlexWrap WRAP = new FlexWrap(1);
    public static final FlexWrap WRAP_REVERSE = new FlexWrap(2);

    static { CssValue.register(FlexWrap.class); }

    public FlexWrap() { }

    private FlexWrap(int value) { super(value); }
}
