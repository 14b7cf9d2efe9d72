/*
 * Maps the ten media type keywords to MediaType constants and back. tryParse lowercases the text,
 * finds its position in the keyword table and stores the matching constant in the first slot of
 * the caller's array. serialize turns a MediaType's numeric value back into its keyword. The two
 * directions key on different numbers: parsing uses table positions 0 to 9, while serializing uses
 * getValue 1 to 10.
 */
package css.keywords;

import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;
import app.array2.StringUtils2;
import css.keywords.MediaType;

/**
 * Converts between media type keywords and {@link MediaType} values.
 */
final class FontSet extends KeywordConverter {
    /**
     * The keyword-value mapping table for this CSS value type.
     */
    private static final KeywordTable keywords =
        new KeywordTable(
            "all",
            "braille",
            "embossed",
            "handheld",
            "print",
            "projection",
            "screen",
            "speech",
            "tty",
            "tv");

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean tryParse(
            final String text,
            final CssValue[] result) {
        // The caller's array must really be a MediaType array with at least one slot, or the cast
        // or the store into slot zero fails at run time.
        MediaType[] values = (MediaType[]) result;
        // Example: "Print" becomes "print", found at position 4, so slot zero receives
        // MediaType.PRINT and the call returns true.
        switch (keywords.indexOf(StringUtils2.toLower(text))) {
            case 0:
                values[0] = MediaType.ALL;
                return true;
            case 1:
                values[0] = MediaType.BRAILLE;
                return true;
            case 2:
                values[0] = MediaType.EMBOSSED;
                return true;
            case 3:
                values[0] = MediaType.HANDHELD;
                return true;
            case 4:
                values[0] = MediaType.PRINT;
                return true;
            case 5:
                values[0] = MediaType.PROJECTION;
                return true;
            case 6:
                values[0] = MediaType.SCREEN;
                return true;
            case 7:
                values[0] = MediaType.SPEECH;
                return true;
            case 8:
                values[0] = MediaType.TTY;
                return true;
            case 9:
                values[0] = MediaType.TV;
                return true;
            // An unknown keyword does not throw here: slot zero is set to MediaType.INVALID and
            // false is returned, so callers can branch on the result.
            default:
                values[0] = MediaType.INVALID;
                return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String serialize(final CssValue value) {
        switch (((MediaType) value).getValue()) {
            case 1:
                return "all";
            case 2:
                return "braille";
            case 3:
                return "embossed";
            case 4:
                return "handheld";
            case 5:
                return "print";
            case 6:
                return "projection";
            case 7:
                return "screen";
            case 8:
                return "speech";
            case 9:
                return "tty";
            case 10:
                return "tv";
            default:
                break;
        }

        // Any number outside 1 to 10 leaves the switch through the break and ends here with an
        // ArgumentException naming "value".
        throw new ArgumentException("value");
    }
}
