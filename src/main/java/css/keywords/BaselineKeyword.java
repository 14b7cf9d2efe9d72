/*
 * Translates the twelve baseline keywords to BaselineValue constants and back. parse passes the
 * keyword through StringUtils2.toLower, finds its position in KEYWORDS and stores the matching
 * constant in slot 0 of the caller's array. format switches on the value's getIndex and returns
 * the string at the same position, so the table, the parse cases and the format cases must stay in
 * the same order.
 */
package css.keywords;

import css.keywords.BaselineValue;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;
import app.array2.StringUtils2;

final class BaselineKeyword extends KeywordParser {
    /**
     * Positions in this table are the case labels in parse and format, so inserting an entry
     * shifts every later case; for example, a new entry at position 2 would make "before-edge"
     * land on case 3 and parse as TEXT_BEFORE_EDGE.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable(
            "baseline",
            "use-script",
            "before-edge",
            "text-before-edge",
            "after-edge",
            "text-after-edge",
            "central",
            "middle",
            "ideographic",
            "alphabetic",
            "hanging",
            "mathematical");

    @Override
    public final boolean parse(String keyword, CssValue[] values) {
        // The cast throws ClassCastException unless the array's runtime type is BaselineValue[].
        // Only index 0 is written, so the array needs a length of at least one.
        BaselineValue[] baselines = (BaselineValue[]) values;

        switch (KEYWORDS.indexOf(StringUtils2.toLower(keyword))) {
            case  0: baselines[0] = BaselineValue.BASELINE;           return true;
            case  1: baselines[0] = BaselineValue.USE_SCRIPT;         return true;
            case  2: baselines[0] = BaselineValue.BEFORE_EDGE;        return true;
            case  3: baselines[0] = BaselineValue.TEXT_BEFORE_EDGE;   return true;
            case  4: baselines[0] = BaselineValue.AFTER_EDGE;         return true;
            case  5: baselines[0] = BaselineValue.TEXT_AFTER_EDGE;    return true;
            case  6: baselines[0] = BaselineValue.CENTRAL;            return true;
            case  7: baselines[0] = BaselineValue.MIDDLE;             return true;
            case  8: baselines[0] = BaselineValue.IDEOGRAPHIC;        return true;
            case  9: baselines[0] = BaselineValue.ALPHABETIC;         return true;
            case 10: baselines[0] = BaselineValue.HANGING;            return true;
            case 11: baselines[0] = BaselineValue.MATHEMATICAL;       return true;
            default: throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(CssValue value) {
        switch (((BaselineValue)value).getIndex()) {
            case  0: return "baseline";
            case  1: return "use-script";
            case  2: return "before-edge";
            case  3: return "text-before-edge";
            case  4: return "after-edge";
            case  5: return "text-after-edge";
            case  6: return "central";
            case  7: return "middle";
            case  8: return "ideographic";
            case  9: return "alphabetic";
            case 10: return "hanging";
            case 11: return "mathematical";
            default: throw new ArgumentException("value");
        }
    }
}
