/*
 * Maps the seven font-variant-caps keywords to FontVariantCapsValue constants and back. parse
 * looks up the lowered keyword in KEYWORDS and writes the constant at that position into slot 0 of
 * the caller's array. format reverses this by the value's getIndex, so both switches follow the
 * table order.
 */
package css.keywords;

import css.keywords.FontVariantCapsValue;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;
import app.array2.StringUtils2;

final class FontVariantCapsKeyword extends KeywordParser {
    private static final KeywordTable KEYWORDS = new KeywordTable(
            "normal",
            "small-caps",
            "all-small-caps",
            "petite-caps",
            "all-petite-caps",
            "titling-caps",
            "unicase");

    @Override
    public final boolean parse(String keyword, CssValue[] values) {
        FontVariantCapsValue[] fontVariantCaps = (FontVariantCapsValue[]) values;

        // For example, "titling-caps" sits at position 5 in KEYWORDS, so case 5 stores
        // TITLING_CAPS and parse returns true.
        switch (KEYWORDS.indexOf(StringUtils2.toLower(keyword))) {
            case 0: fontVariantCaps[0] = FontVariantCapsValue.NORMAL;            return true;
            case 1: fontVariantCaps[0] = FontVariantCapsValue.SMALL_CAPS;        return true;
            case 2: fontVariantCaps[0] = FontVariantCapsValue.ALL_SMALL_CAPS;    return true;
            case 3: fontVariantCaps[0] = FontVariantCapsValue.PETITE_CAPS;       return true;
            case 4: fontVariantCaps[0] = FontVariantCapsValue.ALL_PETITE_CAPS;   return true;
            case 5: fontVariantCaps[0] = FontVariantCapsValue.TITLING_CAPS;      return true;
            case 6: fontVariantCaps[0] = FontVariantCapsValue.UNICASE;           return true;
            // An unmatched keyword throws with message "value", the same message that format uses,
            // so parse never returns false.
            default: throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(CssValue value) {
        // A FontVariantCapsValue whose index falls outside 0 to 6 cannot be formatted and throws.
        switch (((FontVariantCapsValue)value).getIndex()) {
            case 0: return "normal";
            case 1: return "small-caps";
            case 2: return "all-small-caps";
            case 3: return "petite-caps";
            case 4: return "all-petite-caps";
            case 5: return "titling-caps";
            case 6: return "unicase";
            default: throw new ArgumentException("value");
        }
    }
}
