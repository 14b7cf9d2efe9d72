/*
 * Translates the ten ligature keywords, including their no- negations, to LigaturesValue constants
 * and back. parse lowers the keyword, finds its position in KEYWORDS and writes the matching
 * constant into slot 0 of the caller's array. format switches on the value's getIndex and returns
 * the keyword at that same position.
 */
package css.keywords;

import css.keywords.LigaturesValue;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;
import app.array2.StringUtils2;

final class LigaturesKeyword extends KeywordParser {
    /**
     * Each feature is followed by its no- form, so the positive keywords take the even positions
     * from 2 onward and each negation takes the odd position after them. parse and format both
     * rely on these positions.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable(
            "normal",
            "none",
            "common-ligatures",
            "no-common-ligatures",
            "discretionary-ligatures",
            "no-discretionary-ligatures",
            "historical-ligatures",
            "no-historical-ligatures",
            "contextual",
            "no-contextual");

    @Override
    public final boolean parse(String keyword, CssValue[] values) {
        LigaturesValue[] ligatures = (LigaturesValue[]) values;

        // For example, "no-contextual" is found at position 9, so case 9 stores NO_CONTEXTUAL.
        switch (KEYWORDS.indexOf(StringUtils2.toLower(keyword))) {
            case 0: ligatures[0] = LigaturesValue.NORMAL;                    return true;
            case 1: ligatures[0] = LigaturesValue.NONE;                      return true;
            case 2: ligatures[0] = LigaturesValue.COMMON_LIGATURES;          return true;
            case 3: ligatures[0] = LigaturesValue.NO_COMMON_LIGATURES;       return true;
            case 4: ligatures[0] = LigaturesValue.DISCRETIONARY_LIGATURES;   return true;
            case 5: ligatures[0] = LigaturesValue.NO_DISCRETIONARY_LIGATURES;return true;
            case 6: ligatures[0] = LigaturesValue.HISTORICAL_LIGATURES;      return true;
            case 7: ligatures[0] = LigaturesValue.NO_HISTORICAL_LIGATURES;   return true;
            case 8: ligatures[0] = LigaturesValue.CONTEXTUAL;                return true;
            case 9: ligatures[0] = LigaturesValue.NO_CONTEXTUAL;             return true;
            // Unrecognised keywords throw with message "value" rather than returning false.
            default: throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(CssValue value) {
        switch (((LigaturesValue)value).getIndex()) {
            case 0: return "normal";
            case 1: return "none";
            case 2: return "common-ligatures";
            case 3: return "no-common-ligatures";
            case 4: return "discretionary-ligatures";
            case 5: return "no-discretionary-ligatures";
            case 6: return "historical-ligatures";
            case 7: return "no-historical-ligatures";
            case 8: return "contextual";
            case 9: return "no-contextual";
            default: throw new ArgumentException("value");
        }
    }
}
