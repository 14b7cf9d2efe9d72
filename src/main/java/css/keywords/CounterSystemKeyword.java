/*
 * Converts the counter system keywords, kept in alphabetical order from "additive" to "symbolic",
 * to Vendor constants and back. parse maps each table position to a constant by name. format
 * derives text from the value's index through its own case order, which does not follow the table.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.layout.model.Vendor;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class CounterSystemKeyword extends KeywordParser {
    private static final KeywordTable keywords;

    static {
        keywords = new KeywordTable("additive", "alphabetic", "non-repeating",
                "numeric", "override", "repeating", "symbolic");
    }

    @Override
    public final boolean parse(String value, CssValue[] values) {
        // The caller's array must be a Vendor array with at least one element; only the first slot
        // is filled.
        var result = (Vendor[]) values;

        // keyword table is alphabetical, the value indices follow a different order
        switch (keywords.indexOf(StringUtils2.toLower(value))) {
            case 0:
                result[0] = Vendor.ADDITIVE;
                return true;
            case 1:
                result[0] = Vendor.ALPHABETIC;
                return true;
            case 2:
                result[0] = Vendor.NON_REPEATING;
                return true;
            case 3:
                result[0] = Vendor.NUMERIC;
                return true;
            case 4:
                result[0] = Vendor.OVERRIDE;
                return true;
            case 5:
                result[0] = Vendor.REPEATING;
                return true;
            case 6:
                result[0] = Vendor.SYMBOLIC;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(CssValue value) {
        // Here the cases run 0 "repeating", 1 "numeric", 2 "alphabetic", 3 "symbolic", 4
        // "additive", 5 "non-repeating", 6 "override"; a value whose getIndex returns 4 formats as
        // "additive".
        switch (((Vendor) value).getIndex()) {
            case 0:
                return "repeating";
            case 1:
                return "numeric";

            case 2:
                return "alphabetic";

            case 3:
                return "symbolic";

            case 4:
                return "additive";

            case 5:
                return "non-repeating";

            case 6:
                return "override";
            default:
                throw new ArgumentException("value");
        }
    }
}
