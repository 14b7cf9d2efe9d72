/*
 * Converts left, right, top, bottom and center to Phase5 constants and back. The table is
 * alphabetical, while format's index order runs left, right, top, bottom, center, so parse remaps
 * each table position to a different constant.
 */
package css.keywords;

import psd.error.ArgumentException;
import app.drawing.options.Phase5;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class AlignmentConverter extends KeywordParser
{
    // Keyword order differs from the value order.
    private static final KeywordTable keywords
        = new KeywordTable("bottom", "center", "left", "right", "top");

    @Override
    public final boolean parse(String value, CssValue[] out)
    {
        Phase5[] validValues = (Phase5[])out;
        // Position to constant: bottom at 0 to VALUE_3, center at 1 to VALUE_4, left at 2 to
        // VALUE_0, right at 3 to VALUE_1, top at 4 to VALUE_2.
        switch (keywords.indexOf(StringUtils2.toLower(value)))
        {
            case 0:
                    validValues[0] = Phase5.VALUE_3;
                    return true;
            case 1:
                    validValues[0] = Phase5.VALUE_4;
                    return true;
            case 2:
                    validValues[0] = Phase5.VALUE_0;
                    return true;
            case 3:
                    validValues[0] = Phase5.VALUE_1;
                    return true;
            case 4:
                    validValues[0] = Phase5.VALUE_2;
                    return true;
            default:
                    throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(CssValue value)
    {
        // Cases follow Phase5 index order, so a VALUE_4 reporting index 4 returns "center", the
        // same keyword parse read at position 1. Changing either mapping alone breaks that
        // pairing.
        switch (((Phase5)value).getIndex())
        {
            case 0:
                    return "left";
            case 1:
                    return "right";
            case 2:
                    return "top";
            case 3:
                    return "bottom";
            case 4:
                    return "center";
            default:
                    throw new ArgumentException("value");
        }
    }
}
