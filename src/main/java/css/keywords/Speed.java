/*
 * Maps the seven speed keywords to SpeedValue constants and back. tryParse finds the lowercased
 * keyword's position in the static table and stores the matching constant in the first array slot;
 * format turns a value's getIndex into the keyword string.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.values.CssValue;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import app.drawing.options.SpeedValue;

final class Speed extends KeywordConverter {
    /**
     * The order here fixes the case numbers in tryParse, so inserting or reordering an entry would
     * shift every later mapping.
     */
    private static final KeywordTable keywords = new KeywordTable (
        "x-slow",
        "slow",
        "medium",
        "fast",
        "x-fast",
        "faster",
        "slower"
    );

    @Override
    public final boolean tryParse(String keyword, CssValue[] values) {
        SpeedValue[] result = (SpeedValue[])values;

        // Lowercasing first makes matching case-insensitive: "X-Fast" becomes "x-fast", which sits
        // at position 4 and yields X_FAST.
        switch(keywords.indexOf(StringUtils2.toLower(keyword))) {
            case 0:
                result[0] = SpeedValue.X_SLOW;
                return true;
            case 1:
                result[0] = SpeedValue.SLOW;
                return true;
            case 2:
                result[0] = SpeedValue.MEDIUM;
                return true;
            case 3:
                result[0] = SpeedValue.FAST;
                return true;
            case 4:
                result[0] = SpeedValue.X_FAST;
                return true;
            case 5:
                result[0] = SpeedValue.FASTER;
                return true;
            case 6:
                result[0] = SpeedValue.SLOWER;
                return true;
            // An unknown keyword throws instead of returning false, so any call that returns gives
            // true.
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(CssValue value) {
        SpeedValue v = (SpeedValue)value;

        // The output is right only while getIndex numbering follows the table order above.
        switch(v.getIndex()) {
            case 0:
                return "x-slow";
            case 1:
                return "slow";
            case 2:
                return "medium";
            case 3:
                return "fast";
            case 4:
                return "x-fast";
            case 5:
                return "faster";
            case 6:
                return "slower";
            default:
                throw new ArgumentException("value");
        }
    }
}
