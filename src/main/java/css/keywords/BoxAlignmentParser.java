/*
 * Maps the box-alignment keywords start, end, center and stretch to BoxAlignmentValue constants
 * and back; assign stores the constant at the token's lowercased table position in result[0], and
 * keywordOf returns the string for the value's index.
 */
package css.keywords;

import css.keywords.BoxAlignmentValue;
import app.array2.StringUtils2;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class BoxAlignmentParser extends KeywordParser<BoxAlignmentValue>
{
    private final static KeywordTable keywords = new KeywordTable(
        "start", "end", "center", "stretch");

    @Override
    public final boolean assign(String value, BoxAlignmentValue[] result)
    {
        // Only positions 0 to 3 have cases; anything else throws ArgumentException, so assign
        // never returns false.
        switch (keywords.indexOf(StringUtils2.toLower(value)))
        {
            case 0: result[0] = BoxAlignmentValue.START;   return true;
            case 1: result[0] = BoxAlignmentValue.END;     return true;
            case 2: result[0] = BoxAlignmentValue.CENTER;  return true;
            case 3: result[0] = BoxAlignmentValue.STRETCH; return true;
            default: throw new ArgumentException("token");
        }
    }

    @Override
    public final String keywordOf(BoxAlignmentValue value)
    {
        switch (value.getIndex())
        {
            case 0: return "start";
            case 1: return "end";
            case 2: return "center";
            case 3: return "stretch";
            default: throw new ArgumentException("value");
        }
    }
}
