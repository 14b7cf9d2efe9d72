/*
 * Converts the alpha, alphanumeric, digits, latin and numeric keywords to and from Kind5
 * constants. parse lowercases the token and chooses a constant by its position in the keyword
 * table. print does not use the table at all. It picks a name from the value's numeric id through
 * its own switch.
 */
package css.keywords;

import psd.error.ArgumentException;
import app.drawing.options.Kind5;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

/* Parser and printer for the alpha, alphanumeric, digits, latin and numeric keywords */
final class NumberingProperty extends KeywordParser {
    @Override
    public final boolean parse(String in, CssValue[] r) {
        // The array's runtime type must be Kind5[]; only index 0 is set.
        Kind5[] buffer = (Kind5[]) r;
        String id = StringUtils2.toLower(in);
        // Table positions follow the order alpha, alphanumeric, digits, latin, numeric. For
        // example, "LATIN" is lowered, found at position 3 and stored as LATIN.
        switch (keywords.indexOf(id)) {
            case 0:
                buffer[0] = Kind5.ALPHA;
                return true;
            case 1:
                buffer[0] = Kind5.ALPHANUMERIC;
                return true;
            case 2:
                buffer[0] = Kind5.DIGITS;
                return true;
            case 3:
                buffer[0] = Kind5.LATIN;
                return true;
            case 4:
                buffer[0] = Kind5.NUMERIC;
                return true;
        }
        // Reached for any token that is not one of the five keywords; parse throws rather than
        // returning false.
        throw new ArgumentException("value");
    }

    @Override
    public final String print(CssValue v) {
        Kind5 value = (Kind5) v;
        int id = value.getValue();
        // Names here are chosen by the value's own id and follow this switch's order, not the
        // keyword table's, so editing one list does not change the other.
        switch (id) {
            case 0:
                return "numeric";
            case 1:
                return "digits";
            case 2:
                return "alpha";
            case 3:
                return "latin";
            case 4:
                return "alphanumeric";
        }
        throw new ArgumentException("value");
    }

    private static final KeywordTable keywords;

    static {
        // The cases in parse rely on these positions, 0 for alpha through 4 for numeric.
        keywords = new KeywordTable("alpha", "alphanumeric", "digits", "latin", "numeric");
    }
}
