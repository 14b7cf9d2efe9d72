/*
 * Converts between the keywords scrollbar, panner, move and marquee and Size4 constants. parse
 * passes the input through StringUtils2.toLower, finds its table position and stores the matching
 * constant in out[0], and format turns a constant's getIndex() back into its keyword.
 */
package css.keywords;

import psd.error.ArgumentException;
import app.drawing.options.Size4;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class ScrollbarModeConverter extends KeywordParser
{
    /**
     * Table position is the case label that parse switches on, so inserting a keyword shifts every
     * later case.
     */
    private static final KeywordTable keywords
        = new KeywordTable("scrollbar", "panner", "move", "marquee");

    @Override
    public final boolean parse(String value, CssValue[] out)
    {
        // The cast throws ClassCastException unless the caller passes a Size4 array, and only slot
        // 0 is written.
        Size4[] validValues = (Size4[])out;
        switch (keywords.indexOf(StringUtils2.toLower(value)))
        {
            case 0:
                    validValues[0] = Size4.VALUE_0;
                    return true;
            case 1:
                    validValues[0] = Size4.VALUE_1;
                    return true;
            case 2:
                    validValues[0] = Size4.VALUE_2;
                    return true;
            case 3:
                    validValues[0] = Size4.VALUE_3;
                    return true;
            default:
                    throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(CssValue value)
    {
        switch (((Size4)value).getIndex())
        {
            case 0:
                    return "scrollbar";
            case 1:
                    return "panner";
            case 2:
                    return "move";
            case 3:
                    return "marquee";
            default:
                    throw new ArgumentException("value");
        }
    }
}
