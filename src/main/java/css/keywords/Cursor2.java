/*
 * Maps eighteen cursor keywords to OptionSetA constants and back. tryParse lowercases the text and
 * looks up its position in the keyword table. It stores OptionSetA.AUTO for position 0, or ITEM_n
 * for position n, in slot zero of the caller's array. serialize switches on getValue over the same
 * 0 to 17 order. The keyword table, the parse switch and the serialize switch must therefore be
 * edited together, since inserting a keyword in the middle shifts every later position by one in
 * all three places.
 */
package css.keywords;

import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;
import app.array2.StringUtils2;
import app.drawing.options.OptionSetA;

/**
 * Converts between cursor keywords and {@link OptionSetA} values.
 */
final class Cursor2 extends KeywordConverter {
    /**
     * The keyword-value mapping table for this CSS value type.
     */
    private static final KeywordTable keywords =
        new KeywordTable(
            "auto",
            "crosshair",
            "default",
            "pointer",
            "move",
            "e-resize",
            "ne-resize",
            "nw-resize",
            "n-resize",
            "se-resize",
            "sw-resize",
            "s-resize",
            "w-resize",
            "text",
            "wait",
            "progress",
            "help",
            "url");

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean tryParse(
            final String text,
            final CssValue[] result) {
        // The array passed in must be an OptionSetA array with at least one element; otherwise the
        // cast or the write to index zero fails at run time.
        OptionSetA[] values = (OptionSetA[]) result;
        // Example: "NE-Resize" lowercases to "ne-resize" at position 6, so slot zero gets ITEM_6
        // and the method returns true.
        final int number = keywords.indexOf(StringUtils2.toLower(text));
        switch (number) {
            case 0:
                values[0] = OptionSetA.AUTO; // Auto
                return true;
            case 1:
                values[0] = OptionSetA.ITEM_1; // Crosshair
                return true;
            case 2:
                values[0] = OptionSetA.ITEM_2; // Default
                return true;
            case 3:
                values[0] = OptionSetA.ITEM_3; // Pointer
                return true;
            case 4:
                values[0] = OptionSetA.ITEM_4; // Move
                return true;
            case 5:
                values[0] = OptionSetA.ITEM_5; // EResize
                return true;
            case 6:
                values[0] = OptionSetA.ITEM_6; // NeResize
                return true;
            case 7:
                values[0] = OptionSetA.ITEM_7; // NwResize
                return true;
            case 8:
                values[0] = OptionSetA.ITEM_8; // NResize
                return true;
            case 9:
                values[0] = OptionSetA.ITEM_9; // SeResize
                return true;
            case 10:
                values[0] = OptionSetA.ITEM_10; // SwResize
                return true;
            case 11:
                values[0] = OptionSetA.ITEM_11; // SResize
                return true;
            case 12:
                values[0] = OptionSetA.ITEM_12; // WResize
                return true;
            case 13:
                values[0] = OptionSetA.ITEM_13; // Text
                return true;
            case 14:
                values[0] = OptionSetA.ITEM_14; // Wait
                return true;
            case 15:
                values[0] = OptionSetA.ITEM_15; // Progress
                return true;
            case 16:
                values[0] = OptionSetA.ITEM_16; // Help
                return true;
            // Position 17, the last table entry, is the highest accepted; every other position
            // reaches the default branch.
            case 17:
                values[0] = OptionSetA.ITEM_17; // Url
                return true;
            // An unmatched keyword throws ArgumentException naming "token", so every normal return
            // from this method is true.
            default:
                throw new ArgumentException("token");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String serialize(final CssValue value) {
        final int number = ((OptionSetA) value).getValue();

        // Serialization reverses the parse mapping. For example, getValue 5 returns "e-resize",
        // matching table position 5, provided OptionSetA's numbers follow the table order.
        switch (number) {
            case 0:
                return "auto"; // Auto
            case 1:
                return "crosshair"; // Crosshair
            case 2:
                return "default"; // Default
            case 3:
                return "pointer"; // Pointer
            case 4:
                return "move"; // Move
            case 5:
                return "e-resize"; // EResize
            case 6:
                return "ne-resize"; // NeResize
            case 7:
                return "nw-resize"; // NwResize
            case 8:
                return "n-resize"; // NResize
            case 9:
                return "se-resize"; // SeResize
            case 10:
                return "sw-resize"; // SwResize
            case 11:
                return "s-resize"; // SResize
            case 12:
                return "w-resize"; // WResize
            case 13:
                return "text"; // Text
            case 14:
                return "wait"; // Wait
            case 15:
                return "progress"; // Progress
            case 16:
                return "help"; // Help
            case 17:
                return "url"; // Url
            // Any number outside 0 to 17 throws ArgumentException naming "value".
            default:
                throw new ArgumentException("value");
        }
    }
}
