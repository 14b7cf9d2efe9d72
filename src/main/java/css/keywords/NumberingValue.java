/*
 * The keyword values that NumberingKeyword converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class NumberingValue extends CssValue<NumberingValue> {

    public static final NumberingValue DIGITS = new NumberingValue(0);
    public static final NumberingValue CONTINUOUS = new NumberingValue(1);

    static { CssValue.register(NumberingValue.class); }

    public NumberingValue() { }

    private NumberingValue(int value) { super(value); }
}
