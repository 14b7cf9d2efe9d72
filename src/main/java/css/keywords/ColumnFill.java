/*
 * Maps the column fill keywords balance and auto to Tier2 constants and back. Parsing uses the
 * lowercased text's position in a two-entry table to pick the constant written to slot zero of the
 * caller's array. Serializing uses getValue 0 or 1 to pick the keyword.
 */
package css.keywords;

import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;
import app.array2.StringUtils2;
import app.drawing.options.Tier2;

/**
 * Converts between column fill keywords and {@link Tier2} values.
 */
final class ColumnFill extends KeywordConverter {
    /**
     * The keyword-value mapping table for this CSS value type.
     */
    private static final KeywordTable keywords =
        new KeywordTable(
            "balance",
            "auto");

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean tryParse(
            final String text,
            final CssValue[] result) {
        Tier2[] values = (Tier2[]) result;
        // Example: "Auto" lowercases to "auto" at position 1 and yields Tier2.VALUE_1; any other
        // word throws ArgumentException naming "token".
        final int number = keywords.indexOf(StringUtils2.toLower(text));
        switch (number) {
            case 0:
                values[0] = Tier2.BALANCE; // Balance
                return true;
            case 1:
                values[0] = Tier2.VALUE_1; // Auto
                return true;
            default:
                throw new ArgumentException("token");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String serialize(final CssValue value) {
        final int number = ((Tier2) value).getValue();

        // Numbers other than 0 and 1 throw ArgumentException naming "value".
        switch (number) {
            case 0:
                return "balance"; // Balance
            case 1:
                return "auto"; // Auto
            default:
                throw new ArgumentException("value");
        }
    }
}
