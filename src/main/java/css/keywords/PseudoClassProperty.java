/*
 * Maps pseudo-class and pseudo-element names to FillKind constants and back. Unlike the other
 * keyword parsers, parse neither lowercases nor throws. It always stores a result and reports
 * through its return value whether the name was known. print looks only at the value's numeric id,
 * and its switch arranges ids 1 to 16 in an order that differs from the keyword table's.
 */
package css.keywords;

import psd.error.ArgumentException;
import app.layout.model.FillKind;
import css.values.CssValue;
import css.keywords.KeywordTable;

/* CSS pseudo-class and pseudo-element parser and printer */
final class PseudoClassProperty extends KeywordParser {
    /* Names are matched as given; an unknown name yields NONE and false */
    @Override
    public final boolean parse(String in, CssValue[] result) {
        // NONE is the fallback. It stays whenever indexOf gives a position outside 0 to 15, and
        // the return statement compares against it to produce false.
        FillKind counter = FillKind.NONE;
        // The name is looked up exactly as passed, so "hover" gives position 11 and HOVER, while
        // "Hover" matches nothing.
        switch (keywords.indexOf(in)) {
            case 0:
                counter = FillKind.FIRST_LINE;
                break;
            case 1:
                counter = FillKind.FIRST_LETTER;
                break;
            case 2:
                counter = FillKind.BEFORE;
                break;
            case 3:
                counter = FillKind.AFTER;
                break;
            case 4:
                counter = FillKind.FIRST;
                break;
            case 5:
                counter = FillKind.LEFT;
                break;
            case 6:
                counter = FillKind.RIGHT;
                break;
            case 7:
                counter = FillKind.LINK;
                break;
            case 8:
                counter = FillKind.VISITED;
                break;
            case 9:
                counter = FillKind.FOCUS;
                break;
            case 10:
                counter = FillKind.ACTIVE;
                break;
            case 11:
                counter = FillKind.HOVER;
                break;
            case 12:
                counter = FillKind.TARGET;
                break;
            case 13:
                counter = FillKind.DEFAULT;
                break;
            case 14:
                counter = FillKind.SELECTION;
                break;
            case 15:
                counter = FillKind.MARKER;
                break;
        }
        // Slot 0 is written on every call, even for an unknown name, so callers see NONE instead
        // of a leftover value. Because the array is not cast, its runtime type must accept a
        // FillKind, or this store throws ArrayStoreException.
        result[0] = counter;
        // True for all sixteen known names and false only when the fallback was kept.
        return (counter != FillKind.NONE);
    }

    @Override
    public final String print(CssValue value) {
        FillKind pseudoClass = (FillKind) value;
        int id = pseudoClass.getValue();
        // Ids do not follow table order: for example, id 3 prints "after", id 4 prints "before"
        // and id 5 prints "marker". Any id not listed here throws.
        switch (id) {
            case 1:
                return "first-line";
            case 2:
                return "first-letter";
            case 4:
                return "before";
            case 3:
                return "after";
            case 6:
                return "first";
            case 7:
                return "left";
            case 8:
                return "right";
            case 9:
                return "link";
            case 10:
                return "visited";
            case 11:
                return "focus";
            case 12:
                return "active";
            case 13:
                return "hover";
            case 14:
                return "target";
            case 15:
                return "default";
            case 16:
                return "selection";
            case 5:
                return "marker";
        }
        throw new ArgumentException("value");
    }

    private static final KeywordTable keywords;

    static {
        // Sixteen names whose positions 0 to 15 are the case numbers in parse. Reordering them
        // changes which FillKind each name yields.
        keywords = new KeywordTable(
                "first-line",
                "first-letter",
                "before",
                "after",
                "first",
                "left",
                "right",
                "link",
                "visited",
                "focus",
                "active",
                "hover",
                "target",
                "default",
                "selection",
                "marker"
        );
    }
}
