/*
 * The keyword values that EastAsianVariantHandler converts, numbered as its keyword table.
 * The class registers itself once its constants are built.
 */
package css.keywords;

import css.values.CssValue;

/**
 * Passes itself as CssValue's type argument, so the base works on EastAsianVariant values.
 */
public final class EastAsianVariant extends CssValue<EastAsianVariant> {

    /**
     * Numbers run 0 to 9 without gaps, so NORMAL is position 0 and RUBY, the tenth keyword, is 9.
     */
    public static final EastAsianVariant NORMAL = new EastAsianVariant(0);
    public static final EastAsianVariant JIS78 = new EastAsianVariant(1);
    public static final EastAsianVariant JIS83 = new EastAsianVariant(2);
    public static final EastAsianVariant JIS90 = new EastAsianVariant(3);
    public static final EastAsianVariant JIS04 = new EastAsianVariant(4);
    public static final EastAsianVariant SIMPLIFIED = new EastAsianVariant(5);
    public static final EastAsianVariant TRADITIONAL = new EastAsianVariant(6);
    public static final EastAsianVariant FULL_WIDTH = new EastAsianVariant(7);
    public static final EastAsianVariant PROPORTIONAL_WIDTH = new EastAsianVariant(8);
    public static final EastAsianVariant RUBY = new EastAsianVariant(9);

    static { CssValue.register(EastAsianVariant.class); }

    /**
     * Builds a value through CssValue's no-argument constructor, outside the 0 to 9 numbering.
     */
    public EastAsianVariant() { }

    /**
     * Private, so only the ten constants above choose a number.
     */
    private EastAsianVariant(int value) { super(value); }
}
