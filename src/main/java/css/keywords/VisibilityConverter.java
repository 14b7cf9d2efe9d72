/*
 * Converts visible, hidden and collapse to VisibilityValue2 constants and back. The keyword table
 * is alphabetical, so parse maps table positions to constants in reverse order.
 */
package css.keywords;

import psd.error.ArgumentException;
import app.drawing.options.VisibilityValue2;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class VisibilityConverter extends KeywordParser
{
    // Keyword order differs from the value order.
    private static final KeywordTable keywords
        = new KeywordTable("collapse", "hidden", "visible");

    @Override
    public final boolean parse(String value, CssValue[] out)
    {
        VisibilityValue2[] validValues = (VisibilityValue2[])out;
        // Trace: "visible" sits at table position 2 and becomes VALUE_0, which format turns back
        // into "visible" from index 0; "collapse" goes from position 0 to VALUE_2.
        switch (keywords.indexOf(StringUtils2.toLower(value)))
        {
            case 0:
                    validValues[0] = VisibilityValue2.VALUE_2;
                    return true;
            case 1:
                    validValues[0] = VisibilityValue2.VALUE_1;
                    return true;
            case 2:
                    validValues[0] = VisibilityValue2.VALUE_0;
                    return true;
            default:
                    throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(CssValue value)
    {
        // These cases follow the constant index, not the table position, so they must not be
        // renumbered to match the table.
        switch (((VisibilityValue2)value).getIndex())
        {
            case 0:
                    return "visible";
            case 1:
                    return "hidden";
            case 2:
                    return "collapse";
            default:
                    throw new ArgumentException("value");
        }
    }
}
