/*
 * Converts the keywords "none" and "all" to and from AllOrNoneValue constants, by table position
 * when parsing and by numeric id when printing.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.AllOrNoneValue;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

/* Parser and printer for the 'none' and 'all' keywords */
final class AllOrNoneProperty extends KeywordParser {
    @Override
    public final boolean parse(String in, CssValue[] v) {
        // The array must be an AllOrNoneValue[] at runtime; the result is written to slot 0.
        AllOrNoneValue[] indices = (AllOrNoneValue[]) v;
        String id = StringUtils2.toLower(in);
        // Case is ignored, so "ALL" lowers to "all", gets position 1 and stores ALL.
        switch (keywords.indexOf(id)) {
            case 0:
                indices[0] = AllOrNoneValue.NONE;
                return true;
            case 1:
                indices[0] = AllOrNoneValue.ALL;
                return true;
        }
        // Any other token throws, so a successful parse always returns true.
        throw new ArgumentException("token");
    }

    @Override
    public final String print(CssValue value) {
        AllOrNoneValue v = (AllOrNoneValue) value;
        int id = v.getValue();
        // Only ids 0 and 1 have names; others throw below.
        switch (id) {
            case 0:
                return "none";
            case 1:
                return "all";
        }
        throw new ArgumentException("value");
    }

    private static final KeywordTable keywords;

    static {
        // Position 0 is "none" and position 1 is "all", which the parse cases assume.
        keywords = new KeywordTable("none", "all");
    }
}
