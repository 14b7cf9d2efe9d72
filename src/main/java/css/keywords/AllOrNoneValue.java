/*
 * The keyword values that AllOrNoneProperty converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class AllOrNoneValue extends CssValue<AllOrNoneValue> {

    public static final AllOrNoneValue NONE = new AllOrNoneValue(0);
    public static final AllOrNoneValue ALL = new AllOrNoneValue(1);

    static { CssValue.register(AllOrNoneValue.class); }

    public AllOrNoneValue() { }

    private AllOrNoneValue(int value) { super(value); }
}
