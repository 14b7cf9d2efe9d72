/*
 * The keyword values that LigaturesKeyword converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

/**
 * Passes itself as CssValue's type argument, so the base works on LigaturesValue values.
 */
public final class LigaturesValue extends CssValue<LigaturesValue> {

    /**
     * Numbers run 0 to 9 without gaps; after NORMAL and NONE each keyword sits just before its NO_
     * counterpart, so COMMON_LIGATURES is 2 and NO_COMMON_LIGATURES is 3.
     */
    public static final LigaturesValue NORMAL = new LigaturesValue(0);
    public static final LigaturesValue NONE = new LigaturesValue(1);
    public static final LigaturesValue COMMON_LIGATURES = new LigaturesValue(2);
    public static final LigaturesValue NO_COMMON_LIGATURES = new LigaturesValue(3);
    public static final LigaturesValue DISCRETIONARY_LIGATURES = new LigaturesValue(4);
    public static final LigaturesValue NO_DISCRETIONARY_LIGATURES = new LigaturesValue(5);
    public static final LigaturesValue HISTORICAL_LIGATURES = new LigaturesValue(6);
    public static final LigaturesValue NO_HISTORICAL_LIGATURES = new LigaturesValue(7);
    public static final LigaturesValue CONTEXTUAL = new LigaturesValue(8);
    public static final LigaturesValue NO_CONTEXTUAL = new LigaturesValue(9);

    static { CssValue.register(LigaturesValue.class); }

    /**
     * Builds a value through CssValue's no-argument constructor, outside the 0 to 9 numbering.
     */
    public LigaturesValue() { }

    /**
     * Private, so only the ten constants above choose a number.
     */
    private LigaturesValue(int value) { super(value); }
}
