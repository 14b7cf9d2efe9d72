/*
 * Converts the keywords "continuous" and "digits" to NumberingValue constants and back. parse
 * writes the constant matching the lowered keyword's KEYWORDS position into slot 0 of the caller's
 * array, and format picks a string from the value's getIndex.
 */
package css.keywords;

import css.keywords.NumberingValue;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;
import app.array2.StringUtils2;

final class NumberingKeyword extends KeywordParser {
    private static final KeywordTable KEYWORDS = new KeywordTable("continuous", "digits");

    @Override
    public final boolean parse(String keyword, CssValue[] values) {
        NumberingValue[] numberings = (NumberingValue[]) values;

        switch (KEYWORDS.indexOf(StringUtils2.toLower(keyword))) {
            case  0: numberings[0] = NumberingValue.CONTINUOUS; return true;
            case  1: numberings[0] = NumberingValue.DIGITS;     return true;
            // Unknown keywords throw with message "token", so parse only ever returns true.
            default: throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(CssValue value) {
        // Value indices run opposite to the keyword table order.
        switch (((NumberingValue)value).getIndex()) {
            case  0: return "digits";
            case  1: return "continuous";
            default: throw new ArgumentException("value");
        }
    }
}
