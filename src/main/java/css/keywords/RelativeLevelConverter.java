/*
 * Converts below, level, above, higher and lower to RelativeLevelValue constants and back: parse
 * switches on table position, format switches on getIndex(), and each position n pairs with
 * VALUE_n.
 */
package css.keywords;

import psd.error.ArgumentException;
import app.drawing.options.RelativeLevelValue;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class RelativeLevelConverter extends KeywordParser
{
    /**
     * The table has five entries, so parse has cases 0 to 4; adding a keyword needs a new case in
     * both parse and format.
     */
    private static final KeywordTable keywords
        = new KeywordTable("below", "level", "above", "higher", "lower");

    @Override
    public final boolean parse(String value, CssValue[] out)
    {
        RelativeLevelValue[] validValues = (RelativeLevelValue[])out;
        // Example: "higher" is at position 3 and is stored as RelativeLevelValue.VALUE_3, and
        // format returns "higher" when a value's index is 3.
        switch (keywords.indexOf(StringUtils2.toLower(value)))
        {
            case 0:
                    validValues[0] = RelativeLevelValue.VALUE_0;
                    return true;
            case 1:
                    validValues[0] = RelativeLevelValue.VALUE_1;
                    return true;
            case 2:
                    validValues[0] = RelativeLevelValue.VALUE_2;
                    return true;
            case 3:
                    validValues[0] = RelativeLevelValue.VALUE_3;
                    return true;
            case 4:
                    validValues[0] = RelativeLevelValue.VALUE_4;
                    return true;
            default:
                    // Unlike most sibling converters, parse names "token" in its exception here
                    // while format names "value".
                    throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(CssValue value)
    {
        switch (((RelativeLevelValue)value).getIndex())
        {
            case 0:
                    return "below";
            case 1:
                    return "level";
            case 2:
                    return "above";
            case 3:
                    return "higher";
            case 4:
                    return "lower";
            default:
                    throw new ArgumentException("value");
        }
    }
}
