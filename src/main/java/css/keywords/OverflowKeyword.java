/*
 * Converts the five overflow keywords to OverflowValue constants and back through positional
 * lookups. parse stores the constant for the lowered keyword's KEYWORDS position in slot 0 of the
 * caller's array, and format returns the string for a value's getIndex. Table order and both
 * switches must therefore agree.
 */
package css.keywords;

import css.keywords.OverflowValue;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;
import app.array2.StringUtils2;

final class OverflowKeyword extends KeywordParser {
    private static final KeywordTable KEYWORDS = new KeywordTable(
            "none",
            "first",
            "last",
            "force-end",
            "allow-end");

    @Override
    public final boolean parse(String keyword, CssValue[] values) {
        OverflowValue[] overflows = (OverflowValue[]) values;

        switch (KEYWORDS.indexOf(StringUtils2.toLower(keyword))) {
            case 0: overflows[0] = OverflowValue.NONE;      return true;
            case 1: overflows[0] = OverflowValue.FIRST;     return true;
            case 2: overflows[0] = OverflowValue.LAST;      return true;
            case 3: overflows[0] = OverflowValue.FORCE_END; return true;
            case 4: overflows[0] = OverflowValue.ALLOW_END; return true;
            // Any keyword missing from the table throws with message "value"; a match always
            // returns true.
            default: throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(CssValue value) {
        // Only getIndex is consulted; for example, index 3 yields "force-end".
        switch (((OverflowValue)value).getIndex()) {
            case 0: return "none";
            case 1: return "first";
            case 2: return "last";
            case 3: return "force-end";
            case 4: return "allow-end";
            default: throw new ArgumentException("value");
        }
    }
}
