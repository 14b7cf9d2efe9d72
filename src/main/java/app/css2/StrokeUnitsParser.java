package app.css2;

import css.keywords.KeywordTable;
import psd.error.FormatException;
import app.array2.StringUtils2;

/**
 * Parses stroke units.
 */
public final class StrokeUnitsParser {
    private final static KeywordTable keywords = new KeywordTable("strokewidth", "userspaceonuse");

    /**
     * Parses specified string as stroke units.
     *
     * @param text   The text.
     * @param result The result.
     * @return true if parse is succeeded.
     */
    public static boolean parse(String text, int[] result) {
        text = StringUtils2.trim(StringUtils2.toLower(text));
        switch (keywords.indexOf(text)) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
            default:
                throw new FormatException("Invalid token.");
        }
    }
}
