/*
 * Converts the sixteen margin-box at-rule names, from @top-left-corner to @right-bottom, to
 * Option16 constants and back. parse lowers the input, looks up its table position and stores
 * Option16.VALUE_n in out[0] for position n, and format switches on getIndex() and returns the
 * name at the same position. The two mappings stay inverse only while the table and format's cases
 * list the names in the same order.
 */
package css.keywords;

import psd.error.ArgumentException;
import app.drawing.options.Option16;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class MarginBoxConverter extends KeywordParser
{
    /**
     * Names keep their leading "@", so the input must include it: "top-left" without the sign has
     * no entry. Positions are grouped as 0 to 4 for the top names including both corners, 5 to 9
     * for the bottom, 10 to 12 for the left and 13 to 15 for the right.
     */
    private static final KeywordTable keywords
        = new KeywordTable("@top-left-corner", "@top-left", "@top-center", "@top-right",
            "@top-right-corner", "@bottom-left-corner", "@bottom-left", "@bottom-center", "@bottom-right",
            "@bottom-right-corner", "@left-top", "@left-middle", "@left-bottom", "@right-top", "@right-middle", "@right-bottom");

    @Override
    public final boolean parse(String value, CssValue[] out)
    {
        // A non-Option16 array makes this cast throw ClassCastException, and an empty array makes
        // the assignment on a match throw ArrayIndexOutOfBoundsException.
        Option16[] validValues = (Option16[])out;
        // Example: "@bottom-center" sits at position 7 and yields Option16.VALUE_7.
        switch (keywords.indexOf(StringUtils2.toLower(value)))
        {
            case 0:
                    validValues[0] = Option16.VALUE_0;
                    return true;
            case 1:
                    validValues[0] = Option16.VALUE_1;
                    return true;
            case 2:
                    validValues[0] = Option16.VALUE_2;
                    return true;
            case 3:
                    validValues[0] = Option16.VALUE_3;
                    return true;
            case 4:
                    validValues[0] = Option16.VALUE_4;
                    return true;
            case 5:
                    validValues[0] = Option16.VALUE_5;
                    return true;
            case 6:
                    validValues[0] = Option16.VALUE_6;
                    return true;
            case 7:
                    validValues[0] = Option16.VALUE_7;
                    return true;
            case 8:
                    validValues[0] = Option16.VALUE_8;
                    return true;
            case 9:
                    validValues[0] = Option16.VALUE_9;
                    return true;
            case 10:
                    validValues[0] = Option16.VALUE_10;
                    return true;
            case 11:
                    validValues[0] = Option16.VALUE_11;
                    return true;
            case 12:
                    validValues[0] = Option16.VALUE_12;
                    return true;
            case 13:
                    validValues[0] = Option16.VALUE_13;
                    return true;
            case 14:
                    validValues[0] = Option16.VALUE_14;
                    return true;
            case 15:
                    validValues[0] = Option16.VALUE_15;
                    return true;
            // Positions outside 0 to 15 throw instead of returning false, so every normal return
            // is true.
            default:
                    throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(CssValue value0)
    {
        // The parameter here is named value0, not value; a null argument fails at getIndex() with
        // NullPointerException.
        switch (((Option16)value0).getIndex())
        {
            case 0:
                    return "@top-left-corner";
            case 1:
                    return "@top-left";
            case 2:
                    return "@top-center";
            case 3:
                    return "@top-right";
            case 4:
                    return "@top-right-corner";
            case 5:
                    return "@bottom-left-corner";
            case 6:
                    return "@bottom-left";
            case 7:
                    return "@bottom-center";
            case 8:
                    return "@bottom-right";
            case 9:
                    return "@bottom-right-corner";
            case 10:
                    return "@left-top";
            case 11:
                    return "@left-middle";
            case 12:
                    return "@left-bottom";
            case 13:
                    return "@right-top";
            case 14:
                    return "@right-middle";
            case 15:
                    return "@right-bottom";
            default:
                    throw new ArgumentException("value");
        }
    }
}
