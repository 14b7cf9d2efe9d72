/*
 * Handles the eight font variant alternate keywords, "normal" through "annotation", converting
 * them to FontVariantAlternateValue constants and back. parse lowercases the text, looks up its
 * position in a static keyword table and writes the corresponding constant into the first array
 * slot. format switches on the value's index, and its cases list the same keywords in the same
 * order as the table. Both directions reject anything outside the eight known entries with an
 * ArgumentException.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.FontVariantAlternateValue;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class FontVariantAlternateKeyword extends KeywordParser {
    private static final KeywordTable keywords;

    static {
        keywords = new KeywordTable("normal", "stylistic", "historical-forms",
                "styleset", "character-variant", "swash", "ornaments",
                "annotation");
    }

    @Override
    public final boolean parse(String value, CssValue[] values) {
        // A values array of another element type fails this cast before any lookup happens.
        var result = (FontVariantAlternateValue[]) values;
        switch (keywords.indexOf(StringUtils2.toLower(value))) {
            case 0:
                result[0] = FontVariantAlternateValue.NORMAL;
                return true;
            case 1:
                result[0] = FontVariantAlternateValue.STYLISTIC;
                return true;
            case 2:
                result[0] = FontVariantAlternateValue.HISTORICAL_FORMS;
                return true;
            case 3:
                result[0] = FontVariantAlternateValue.STYLESET;
                return true;
            case 4:
                // "Character-Variant" lowers to "character-variant", which is position 4, and
                // yields CHARACTER_VARIANT.
                result[0] = FontVariantAlternateValue.CHARACTER_VARIANT;
                return true;
            case 5:
                result[0] = FontVariantAlternateValue.SWASH;
                return true;
            case 6:
                result[0] = FontVariantAlternateValue.ORNAMENTS;
                return true;
            case 7:
                result[0] = FontVariantAlternateValue.ANNOTATION;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(CssValue value) {
        // Index 7 gives "annotation"; 8 or any negative index falls to the default and throws.
        switch (((FontVariantAlternateValue) value).getIndex()) {
            case 0:
                return "normal";
            case 1:
                return "stylistic";
            case 2:
                return "historical-forms";
            case 3:
                return "styleset";
            case 4:
                return "character-variant";
            case 5:
                return "swash";
            case 6:
                return "ornaments";
            case 7:
                return "annotation";
            default:
                throw new ArgumentException("value");
        }
    }
}
