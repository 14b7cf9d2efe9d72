/*
 * Maps the white space keywords collapse, preserve and preserve-breaks to WhiteSpaceMode constants
 * and back. tryParse finds the lowercased text's position in the three-entry table and writes the
 * matching constant to slot zero of the caller's WhiteSpaceMode array. serialize switches on
 * getValue using the same 0 to 2 order.
 */
package css.keywords;

import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;
import app.array2.StringUtils2;
import css.values.WhiteSpaceMode;

/**
 * Converts between white space keywords and {@link WhiteSpaceMode} values.
 */
final class WhiteSpace extends KeywordConverter {
    /**
     * The keyword-value mapping table for this CSS value type.
     */
    private static final KeywordTable keywords =
        new KeywordTable(
            "collapse",
            "preserve",
            "preserve-breaks");

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean tryParse(
            final String text,
            final CssValue[] result) {
        WhiteSpaceMode[] values = (WhiteSpaceMode[]) result;
        // The hyphenated entry is a keyword of its own: "Preserve-Breaks" lowercases to position
        // 2, while "preserve" alone matches position 1.
        final int number = keywords.indexOf(StringUtils2.toLower(text));
        switch (number) {
            case 0:
                values[0] = WhiteSpaceMode.COLLAPSE; // Collapse
                return true;
            case 1:
                values[0] = WhiteSpaceMode.PRESERVE; // Preserve
                return true;
            case 2:
                values[0] = WhiteSpaceMode.PRESERVE_BREAKS; // PreserveBreaks
                return true;
            default:
                // Unknown text throws ArgumentException instead of returning false.
                throw new ArgumentException("value");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String serialize(final CssValue value) {
        final int number = ((WhiteSpaceMode) value).getValue();

        // Any number outside 0 to 2 throws ArgumentException naming "value".
        switch (number) {
            case 0:
                return "collapse"; // Collapse
            case 1:
                return "preserve"; // Preserve
            case 2:
                return "preserve-breaks"; // PreserveBreaks
            default:
                throw new ArgumentException("value");
        }
    }
}
