/*
 * Maps line-stacking keywords to LineStackingValue constants and back: assign lowercases the
 * token, takes its position in a four-entry table and stores the matching constant in result[0],
 * while keywordOf switches on the value's index to return the same string.
 */
package css.keywords;

import app.drawing.options.LineStackingValue;
import app.array2.StringUtils2;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class LineStackingParser extends KeywordParser<LineStackingValue>
{
    private final static KeywordTable keywords = new KeywordTable(
        "inline-line-height", "block-line-height", "max-height", "grid-height");

    @Override
    public final boolean assign(String value, LineStackingValue[] result)
    {
        // For example, "MAX-HEIGHT" lowercases to position 2 and stores MAX_HEIGHT; any index
        // without a case throws rather than returning false.
        switch (keywords.indexOf(StringUtils2.toLower(value)))
        {
            case 0: result[0] = LineStackingValue.INLINE_LINE_HEIGHT; return true;
            case 1: result[0] = LineStackingValue.BLOCK_LINE_HEIGHT;  return true;
            case 2: result[0] = LineStackingValue.MAX_HEIGHT;         return true;
            case 3: result[0] = LineStackingValue.GRID_HEIGHT;        return true;
            default: throw new ArgumentException("token");
        }
    }

    @Override
    public final String keywordOf(LineStackingValue value)
    {
        switch (value.getIndex())
        {
            case 0: return "inline-line-height";
            case 1: return "block-line-height";
            case 2: return "max-height";
            case 3: return "grid-height";
            default: throw new ArgumentException("value");
        }
    }
}
