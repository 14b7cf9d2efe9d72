/*
 * Converts overflow keywords to OverflowMode constants and back. Parsing looks up the lowercased
 * text in a four-entry table and switches on its position, while serialize switches on the
 * constant's getValue. Table positions run auto, hidden, scroll, visible, whereas serialize reads
 * 0 as visible and 3 as auto, so the two switches do not share numbering and each must be edited
 * on its own terms.
 */
package css.keywords;

import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;
import app.array2.StringUtils2;
import css.values.OverflowMode;

/**
 * Converts between overflow keywords and {@link OverflowMode} values.
 */
final class Overflow extends KeywordConverter {
    /**
     * The keyword-value mapping table for this CSS value type.
     */
    private static final KeywordTable keywords =
        new KeywordTable(
            "auto",
            "hidden",
            "scroll",
            "visible");

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean tryParse(
            final String text,
            final CssValue[] result) {
        OverflowMode[] values = (OverflowMode[]) result;
        switch (keywords.indexOf(StringUtils2.toLower(text))) {
            case 0:
                values[0] = OverflowMode.AUTO; // Auto
                return true;
            case 1:
                values[0] = OverflowMode.HIDDEN; // Hidden
                return true;
            case 2:
                values[0] = OverflowMode.SCROLL; // Scroll
                return true;
            case 3:
                values[0] = OverflowMode.VISIBLE; // Visible
                return true;
            // An unmatched keyword throws ArgumentException instead of returning false, so this
            // method never returns false.
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String serialize(final CssValue value) {
        final int number = ((OverflowMode) value).getValue();

        // For example, a value of 2 yields "scroll"; any number outside 0 to 3 throws.
        switch (number) {
            case 0:
                return "visible"; // Visible
            case 1:
                return "hidden"; // Hidden
            case 2:
                return "scroll"; // Scroll
            case 3:
                return "auto"; // Auto
            default:
                throw new ArgumentException("value");
        }
    }
}
