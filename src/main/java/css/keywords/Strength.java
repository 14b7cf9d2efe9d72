/*
 * Converts the five strength keywords, "x-weak" through "x-strong", to StrengthValue constants and
 * back. tryParse lowercases the keyword, finds its position in the static table and writes that
 * constant into values[0]; format reverses this through getIndex.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.values.CssValue;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import css.keywords.StrengthValue;

final class Strength extends KeywordConverter {
    private static final KeywordTable keywords = new KeywordTable (
        "x-weak",
        "weak",
        "medium",
        "strong",
        "x-strong"
    );

    @Override
    public final boolean tryParse(String keyword, CssValue[] values) {
        // The cast succeeds only when the caller's array really is a StrengthValue[] at run time;
        // an array of any other CssValue type raises ClassCastException here.
        StrengthValue[] result = (StrengthValue[])values;

        switch(keywords.indexOf(StringUtils2.toLower(keyword))) {
            case 0:
                result[0] = StrengthValue.X_WEAK;
                return true;
            case 1:
                result[0] = StrengthValue.WEAK;
                return true;
            case 2:
                result[0] = StrengthValue.MEDIUM;
                return true;
            case 3:
                result[0] = StrengthValue.STRONG;
                return true;
            case 4:
                result[0] = StrengthValue.X_STRONG;
                return true;
            // A keyword outside the table throws, so false is never returned.
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(CssValue value) {
        StrengthValue v = (StrengthValue)value;

        // Cases 0 to 4 follow the keyword table's order, and parse and format agree only while the
        // two stay aligned.
        switch(v.getIndex()) {
            case 0:
                return "x-weak";
            case 1:
                return "weak";
            case 2:
                return "medium";
            case 3:
                return "strong";
            case 4:
                return "x-strong";
            default:
                throw new ArgumentException("value");
        }
    }
}
