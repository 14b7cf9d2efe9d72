/*
 * The keyword values that BaselineKeyword converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

/**
 * Passes itself as CssValue's type argument, so the base works on BaselineValue values.
 */
public final class BaselineValue extends CssValue<BaselineValue> {

    /**
     * Numbers run 0 to 11 without gaps, so keyword position n is the constant numbered n; for
     * example MIDDLE, the eighth keyword, is 7.
     */
    public static final BaselineValue BASELINE = new BaselineValue(0);
    public static final BaselineValue USE_SCRIPT = new BaselineValue(1);
    public static final BaselineValue BEFORE_EDGE = new BaselineValue(2);
    public static final BaselineValue TEXT_BEFORE_EDGE = new BaselineValue(3);
    public static final BaselineValue AFTER_EDGE = new BaselineValue(4);
    public static final BaselineValue TEXT_AFTER_EDGE = new BaselineValue(5);
    public static final BaselineValue CENTRAL = new BaselineValue(6);
    public static final BaselineValue MIDDLE = new BaselineValue(7);
    public static final BaselineValue IDEOGRAPHIC = new BaselineValue(8);
    public static final BaselineValue ALPHABETIC = new BaselineValue(9);
    public static final BaselineValue HANGING = new BaselineValue(10);
    public static final BaselineValue MATHEMATICAL = new BaselineValue(11);

    static { CssValue.register(BaselineValue.class); }

    /**
     * Builds a value through CssValue's no-argument constructor rather than with one of these
     * numbers.
     */
    public BaselineValue() { }

    /**
     * Private, so only the twelve constants above choose a number.
     */
    private BaselineValue(int value) { super(value); }
}
