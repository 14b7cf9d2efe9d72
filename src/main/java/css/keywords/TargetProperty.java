/*
 * Converts the five target keywords to and from TargetValue constants. parse lowercases the token
 * and uses its position in the keyword table to pick a constant. print maps the value's id back to
 * a name. Both follow the order current, root, parent, new, modal.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.TargetValue;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

/* CSS 'target' property parser and printer */
final class TargetProperty extends KeywordParser {
    @Override
    public final boolean parse(String in, CssValue[] out) {
        // The array must really be a TargetValue[], or the cast throws; only slot 0 receives the
        // parsed constant.
        TargetValue[] target = (TargetValue[]) out;
        String value = StringUtils2.toLower(in);
        // The lookup is case-insensitive because of the lowering above. For example, "Parent"
        // becomes "parent", gets position 2, and stores PARENT.
        switch (keywords.indexOf(value)) {
            case 0:
                target[0] = TargetValue.CURRENT;
                return true;
            case 1:
                target[0] = TargetValue.ROOT;
                return true;
            case 2:
                target[0] = TargetValue.PARENT;
                return true;
            case 3:
                target[0] = TargetValue.NEW;
                return true;
            case 4:
                target[0] = TargetValue.MODAL;
                return true;
        }
        // Thrown for any token outside the five keywords; no path returns false.
        throw new ArgumentException("value");
    }

    @Override
    public final String print(CssValue value) {
        TargetValue o = (TargetValue) value;
        int id = o.getValue();
        // The numeric id picks the name; ids outside 0 to 4 reach the exception.
        switch (id) {
            case 0:
                return "current";
            case 1:
                return "root";
            case 2:
                return "parent";
            case 3:
                return "new";
            case 4:
                return "modal";
        }
        throw new ArgumentException("value");
    }

    /**
     * The case numbers in parse depend on this order, so adding or reordering names means updating
     * that switch too.
     */
    private static final KeywordTable keywords;

    static {
        keywords = new KeywordTable(
                "current", "root", "parent", "new", "modal");
    }
}
