/*
 * Converts between 'normal' or 'small-caps' and FontVariant constants. tryParse stores the
 * constant for the word's table slot in element 0 of the caller's array. toKeyword maps getIndex 0
 * or 1 back to the word.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.FontVariant;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

// Maps font-variant keywords to values and back.
final class FontVariantConverter extends KeywordParser {


    /**
     * Slot 0 is 'normal' and slot 1 is 'small-caps', matching both switches.
     */
    private static final KeywordTable keywords = new KeywordTable( "normal", "small-caps");

    @Override
    public final boolean tryParse(String word, CssValue[] value) {
        // The caller must pass a FontVariant array with at least one element.
        FontVariant[] f = (FontVariant[]) value;
        switch (keywords.indexOf(StringUtils2.toLower(word))) {
            case 0 -> {
                f[0] = FontVariant.NORMAL;
                return true;
            }
            case 1 -> {
                f[0] = FontVariant.SMALL_CAPS;
                return true;
            }

        }
        // Any other word throws, so tryParse never returns false.
        throw new ArgumentException("token");
    }


    @Override
    public final String toKeyword(CssValue m) {
        switch (((FontVariant) m).getIndex()) {
            case 0 -> {
                return "normal";
            }
            case 1 -> {
                return "small-caps";
            }
        }
        // Only getIndex values other than 0 and 1 reach this throw.
        throw new ArgumentException("value");
    }


}
