/*
 * Converts the keywords "start", "first" and "last" to and from SectionValue constants. parse
 * lowercases the token and uses its position in the keyword table to choose a constant. print maps
 * the value's numeric id back to a name.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.SectionValue;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

/* Parser and printer for the start, first and last keywords */
final class SectionPositionProperty extends KeywordParser {
    @Override
    public final boolean parse(String token, CssValue[] buffer) {
        // The cast needs a SectionValue[] at runtime; only slot 0 receives the result.
        SectionValue[] target = (SectionValue[]) buffer;
        String value = StringUtils2.toLower(token);
        // The lookup ignores case. For example, "LAST" becomes "last", is found at position 2 and
        // stores LAST.
        switch (keywords.indexOf(value)) {
            case 0:
                target[0] = SectionValue.START;
                return true;
            case 1:
                target[0] = SectionValue.FIRST;
                return true;
            case 2:
                target[0] = SectionValue.LAST;
                return true;
            // Every other position, meaning an unrecognised token, throws instead of returning
            // false.
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String print(CssValue value) {
        SectionValue target = (SectionValue) value;
        int id = target.getValue();
        // Ids 0 to 2 map to the same order as the table; other ids throw below.
        switch (id) {
            case 0:
                return "start";
            case 1:
                return "first";
            case 2:
                return "last";
        }
        throw new ArgumentException("value");
    }

    private static final KeywordTable keywords;

    static {
        // The case numbers in parse depend on this order: start, first, last.
        keywords = new KeywordTable("start", "first", "last");
    }
}
