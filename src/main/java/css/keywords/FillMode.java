/*
 * Maps the four fill mode keywords none, forwards, backwards and both to Stage4 constants and
 * back. Parsing lowercases the text, finds its table position and stores the constant for that
 * position in slot zero of the caller's Stage4 array. serialize maps getValue through the same 0
 * to 3 order, so a parsed value serializes back to its keyword only if Stage4's numbers follow
 * that order.
 */
package css.keywords;

import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;
import app.array2.StringUtils2;
import app.drawing.options.Stage4;

/**
 * Converts between fill mode keywords and {@link Stage4} values.
 */
final class FillMode extends KeywordConverter {
    /**
     * The keyword-value mapping table for this CSS value type.
     */
    private static final KeywordTable keywords =
        new KeywordTable(
            "none",
            "forwards",
            "backwards",
            "both");

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean tryParse(
            final String text,
            final CssValue[] result) {
        Stage4[] values = (Stage4[]) result;
        final int number = keywords.indexOf(StringUtils2.toLower(text));
        // Example: "BOTH" lowercases to "both" at position 3, giving Stage4.VALUE_3.
        switch (number) {
            case 0:
                values[0] = Stage4.NONE; // None
                return true;
            case 1:
                values[0] = Stage4.VALUE_1; // Forwards
                return true;
            case 2:
                values[0] = Stage4.VALUE_2; // Backwards
                return true;
            case 3:
                values[0] = Stage4.VALUE_3; // Both
                return true;
            // No match throws ArgumentException naming "token" rather than returning false, so the
            // boolean result is always true whenever the method returns.
            default:
                throw new ArgumentException("token");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String serialize(final CssValue value) {
        final int number = ((Stage4) value).getValue();

        switch (number) {
            case 0:
                return "none"; // None
            case 1:
                return "forwards"; // Forwards
            case 2:
                return "backwards"; // Backwards
            case 3:
                return "both"; // Both
            default:
                // Any number outside 0 to 3 throws, naming "value".
                throw new ArgumentException("value");
        }
    }
}
