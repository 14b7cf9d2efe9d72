/*
 * The keyword values that TargetProperty converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class TargetValue extends CssValue<TargetValue> {

    public static final TargetValue CURRENT = new TargetValue(0);
    public static final TargetValue ROOT = new TargetValue(1);
    public static final TargetValue PARENT = new TargetValue(2);
    public static final TargetValue NEW = new TargetValue(3);
    public static final TargetValue MODAL = new TargetValue(4);

    static { CssValue.register(TargetValue.class); }

    public TargetValue() { }

    private TargetValue(int value) { super(value); }
}
