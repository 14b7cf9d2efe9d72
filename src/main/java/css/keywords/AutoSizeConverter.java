/*
 * Maps the keywords auto, font-size, text-size and max-size to AutoSizeValue constants and back:
 * parse switches on table position and format switches on getIndex(), and each position n pairs
 * with VALUE_n.
 */
package css.keywords;

import psd.error.ArgumentException;
import app.drawing.options.AutoSizeValue;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class AutoSizeConverter extends KeywordParser
{
    /**
     * Entries are lower case to match the StringUtils2.toLower call that parse applies to its
     * input before lookup.
     */
    private static final KeywordTable keywords
        = new KeywordTable("auto", "font-size", "text-size", "max-size");

    @Override
    public final boolean parse(String value, CssValue[] out)
    {
        AutoSizeValue[] validValues = (AutoSizeValue[])out;
        // Example: "text-size" is found at position 2 and stored as AutoSizeValue.VALUE_2, and
        // format returns "text-size" for a value whose index is 2.
        switch (keywords.indexOf(StringUtils2.toLower(value)))
        {
            case 0:
                    validValues[0] = AutoSizeValue.VALUE_0;
                    return true;
            case 1:
                    validValues[0] = AutoSizeValue.VALUE_1;
                    return true;
            case 2:
                    validValues[0] = AutoSizeValue.VALUE_2;
                    return true;
            case 3:
                    validValues[0] = AutoSizeValue.VALUE_3;
                    return true;
            default:
                    throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(CssValue value)
    {
        // A null value fails with NullPointerException at getIndex(), and indexes outside 0 to 3
        // throw ArgumentException.
        switch (((AutoSizeValue)value).getIndex())
        {
            case 0:
                    return "auto";
            case 1:
                    return "font-size";
            case 2:
                    return "text-size";
            case 3:
                    return "max-size";
            default:
                    throw new ArgumentException("value");
        }
    }
}
