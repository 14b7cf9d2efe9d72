/*
 * Maps "window", "tab" and "none" to WindowTabValue constants and back, using a keyword table for
 * parsing and the value's index for formatting.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.WindowTabValue;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class WindowTabNoneKeyword extends KeywordParser {
    private static final KeywordTable keywords;

    static {
        keywords = new KeywordTable("window", "tab", "none");
    }

    @Override
    public final boolean parse(String value, CssValue[] values) {
        // The caller must pass a WindowTabValue array with at least one slot; another array type
        // fails this cast, and an empty one fails at result[0].
        var result = (WindowTabValue[]) values;

        switch (keywords.indexOf(StringUtils2.toLower(value))) {
            case 0:
                result[0] = WindowTabValue.WINDOW;
                return true;
            case 1:
                result[0] = WindowTabValue.TAB;
                return true;
            case 2:
                result[0] = WindowTabValue.NONE;
                return true;
            default:
                // parse never returns false; any keyword that does not match ends here with an
                // exception.
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(CssValue value) {
        switch (((WindowTabValue) value).getIndex()) {
            case 0:
                return "window";
            case 1:
                return "tab";
            case 2:
                return "none";
            default:
                throw new ArgumentException("value");
        }
    }
}
