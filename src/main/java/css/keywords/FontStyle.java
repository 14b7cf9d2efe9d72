/*
 * Maps the font style keywords italic, normal and oblique to Level3 constants and back. The
 * keyword table lists italic first, so parsing reads position 0 as italic and 1 as normal.
 * serialize reads getValue 0 as normal and 1 as italic. The two switches use separate numbering
 * and must each be kept consistent on its own.
 */
package css.keywords;

import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;
import app.array2.StringUtils2;
import app.drawing.options.Level3;

/**
 * Converts between font style keywords and {@link Level3} values.
 */
final class FontStyle extends KeywordConverter {
    /**
     * The keyword-value mapping table for this CSS value type.
     */
    private static final KeywordTable keywords =
        new KeywordTable(
            "italic",
            "normal",
            "oblique");

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean tryParse(
            final String text,
            final CssValue[] result) {
        Level3[] values = (Level3[]) result;
        // Example: "Oblique" lowercases to position 2 and yields Level3.OBLIQUE; unmatched text
        // throws instead of returning false.
        final int number = keywords.indexOf(StringUtils2.toLower(text));
        switch (number) {
            case 0:
                values[0] = Level3.VALUE_1; // Italic
                return true;
            case 1:
                values[0] = Level3.NORMAL; // Normal
                return true;
            case 2:
                values[0] = Level3.OBLIQUE; // Oblique
                return true;
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String serialize(final CssValue value) {
        final int number = ((Level3) value).getValue();

        // Any number outside 0 to 2 throws ArgumentException naming "value".
        switch (number) {
            case 0:
                return "normal"; // Normal
            case 1:
                return "italic"; // Italic
            case 2:
                return "oblique"; // Oblique
            default:
                throw new ArgumentException("value");
        }
    }
}
