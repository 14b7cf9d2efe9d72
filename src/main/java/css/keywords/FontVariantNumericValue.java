/*
 * The keyword values that FontVariantNumeric converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

/**
 * Passes itself as CssValue's type argument, so the base works on FontVariantNumericValue values.
 */
public final class FontVariantNumericValue extends CssValue<FontVariantNumericValue> {

    /**
     * Numbers run 0 to 8 without gaps and are positions, not bit flags: LINING_NUMS 1 plus
     * OLDSTYLE_NUMS 2 gives 3, which is already PROPORTIONAL_NUMS.
     */
    public static final FontVariantNumericValue NORMAL = new FontVariantNumericValue(0);
    public static final FontVariantNumericValue LINING_NUMS = new FontVariantNumericValue(1);
    public static final FontVariantNumericValue OLDSTYLE_NUMS = new FontVariantNumericValue(2);
    public static final FontVariantNumericValue PROPORTIONAL_NUMS = new FontVariantNumericValue(3);
    public static final FontVariantNumericValue TABULAR_NUMS = new FontVariantNumericValue(4);
    public static final FontVariantNumericValue DIAGONAL_FRACTIONS = new FontVariantNumericValue(5);
    public static final FontVariantNumericValue STACKED_FRACTIONS = new FontVariantNumericValue(6);
    public static final FontVariantNumericValue ORDINAL = new FontVariantNumericValue(7);
    public static final FontVariantNumericValue SLASHED_ZERO = new FontVariantNumericValue(8);

    static { CssValue.register(FontVariantNumericValue.class); }

    /**
     * Builds a value through CssValue's no-argument constructor, outside the 0 to 8 numbering.
     */
    public FontVariantNumericValue() { }

    /**
     * Private, so only the nine constants above choose a number.
     */
    private FontVariantNumericValue(int value) { super(value); }
}
