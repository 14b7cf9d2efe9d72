/*
 * The keyword values that Strength converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

public final class StrengthValue extends CssValue<StrengthValue> {

    public static final StrengthValue X_WEAK = new StrengthValue(0);
    public static final StrengthValue WEAK = new StrengthValue(1);
    public static final StrengthValue MEDIUM = new StrengthValue(2);
    public static final StrengthValue STRONG = new StrengthValue(3);
    public static final StrengthValue X_STRONG = new StrengthValue(4);

    static { CssValue.register(StrengthValue.class); }

    public StrengthValue() { }

    private StrengthValue(int value) { super(value); }
}
