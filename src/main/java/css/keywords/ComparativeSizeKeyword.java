/*
 * Converts between the keyword strings "smaller" and "larger" and ComparativeSizeValue constants.
 * parse maps a keyword's position in KEYWORDS to a constant and writes it into slot 0 of the
 * caller's array, and format maps a value's getIndex back to a string.
 */
package css.keywords;

import css.keywords.ComparativeSizeValue;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;
import app.array2.StringUtils2;

final class ComparativeSizeKeyword extends KeywordParser {
    private static final KeywordTable KEYWORDS = new KeywordTable("smaller", "larger");

    @Override
    public final boolean parse(String keyword, CssValue[] values) {
        ComparativeSizeValue[] comparativeSizes = (ComparativeSizeValue[]) values;

        switch (KEYWORDS.indexOf(StringUtils2.toLower(keyword))) {
            case  0: comparativeSizes[0] = ComparativeSizeValue.SMALLER; return true;
            case  1: comparativeSizes[0] = ComparativeSizeValue.LARGER;  return true;
            // Unknown keywords throw with message "token" instead of returning false, so parse
            // only ever returns true.
            default: throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(CssValue value) {
        // Value indices run opposite to the keyword table order.
        switch (((ComparativeSizeValue)value).getIndex()) {
            case  0: return "larger";
            case  1: return "smaller";
            default: throw new ArgumentException("value");
        }
    }
}
