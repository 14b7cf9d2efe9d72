/*
 * Maps the nine numeric font-variant keywords to FontVariantNumericValue constants and formats
 * them back. Each call handles exactly one keyword. tryParse lowercases it, uses its table
 * position to choose a constant and writes it to values[0], while format chooses the string from
 * getIndex. The table, the tryParse cases and the format cases are three parallel lists that must
 * keep the same order.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.values.CssValue;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import css.keywords.FontVariantNumericValue;

final class FontVariantNumeric extends KeywordConverter {
    /**
     * "slashed-zero" is last, at position 8, so "Slashed-Zero" lowercases, matches index 8 and
     * parses to SLASHED_ZERO.
     */
    private static final KeywordTable keywords = new KeywordTable (
        "normal",
        "lining-nums",
        "oldstyle-nums",
        "proportional-nums",
        "tabular-nums",
        "diagonal-fractions",
        "stacked-fractions",
        "ordinal",
        "slashed-zero"
    );

    @Override
    public final boolean tryParse(String keyword, CssValue[] values) {
        // The raw CssValue[] parameter is cast to the concrete array type, and an array created
        // with another element type fails with ClassCastException.
        FontVariantNumericValue[] result = (FontVariantNumericValue[])values;

        switch(keywords.indexOf(StringUtils2.toLower(keyword))) {
            case 0:
                result[0] = FontVariantNumericValue.NORMAL;
                return true;
            case 1:
                result[0] = FontVariantNumericValue.LINING_NUMS;
                return true;
            case 2:
                result[0] = FontVariantNumericValue.OLDSTYLE_NUMS;
                return true;
            case 3:
                result[0] = FontVariantNumericValue.PROPORTIONAL_NUMS;
                return true;
            case 4:
                result[0] = FontVariantNumericValue.TABULAR_NUMS;
                return true;
            case 5:
                result[0] = FontVariantNumericValue.DIAGONAL_FRACTIONS;
                return true;
            case 6:
                result[0] = FontVariantNumericValue.STACKED_FRACTIONS;
                return true;
            case 7:
                result[0] = FontVariantNumericValue.ORDINAL;
                return true;
            case 8:
                result[0] = FontVariantNumericValue.SLASHED_ZERO;
                return true;
            // A miss throws, so tryParse returns true whenever it returns at all.
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(CssValue value) {
        FontVariantNumericValue v = (FontVariantNumericValue)value;

        // getIndex is expected to fall in 0 to 8; any other index throws ArgumentException.
        switch(v.getIndex()) {
            case 0:
                return "normal";
            case 1:
                return "lining-nums";
            case 2:
                return "oldstyle-nums";
            case 3:
                return "proportional-nums";
            case 4:
                return "tabular-nums";
            case 5:
                return "diagonal-fractions";
            case 6:
                return "stacked-fractions";
            case 7:
                return "ordinal";
            case 8:
                return "slashed-zero";
            default:
                throw new ArgumentException("value");
        }
    }
}
