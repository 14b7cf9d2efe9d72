/*
 * Converts "open" and "closed" to OpenClosedValue constants and back, by table position when
 * parsing and by getIndex when formatting.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.values.CssValue;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import app.drawing.options.OpenClosedValue;

final class OpenClosed extends KeywordConverter {
    private static final KeywordTable keywords = new KeywordTable("open", "closed");

    @Override
    public final boolean tryParse(String keyword, CssValue[] values) {
        OpenClosedValue[] result = (OpenClosedValue[])values;

        // Lowercasing first lets "Closed" match position 1 and store CLOSED in result[0]; only
        // that first slot is written.
        switch(keywords.indexOf(StringUtils2.toLower(keyword))) {
            case 0:
                result[0] = OpenClosedValue.OPEN;
                return true;
            case 1:
                result[0] = OpenClosedValue.CLOSED;
                return true;
            // Unknown text throws, so any value returned is true.
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(CssValue value) {
        OpenClosedValue v = (OpenClosedValue)value;

        // Cases 0 and 1 must follow the table order for format to invert tryParse.
        switch(v.getIndex()) {
            case 0:
                return "open";
            case 1:
                return "closed";
            default:
                throw new ArgumentException("value");
        }
    }
}
