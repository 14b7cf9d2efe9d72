/*
 * Maps box-sizing keywords to BoxSizingValue constants and back: assign stores the constant for
 * the token's lowercased table position in result[0], and keywordOf returns the table string for
 * the value's index.
 */
package css.keywords;

import app.drawing.options.BoxSizingValue;
import app.array2.StringUtils2;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class BoxSizingParser extends KeywordParser<BoxSizingValue>
{
    private final static KeywordTable keywords = new KeywordTable(
        "content-box", "padding-box", "border-box");

    @Override
    public final boolean assign(String token, BoxSizingValue[] result)
    {
        // For example, "Border-Box" lowercases to position 2 and yields BORDER_BOX; other indexes
        // throw instead of returning false.
        switch (keywords.indexOf(StringUtils2.toLower(token)))
        {
            case 0: result[0] = BoxSizingValue.CONTENT_BOX; return true;
            case 1: result[0] = BoxSizingValue.PADDING_BOX; return true;
            case 2: result[0] = BoxSizingValue.BORDER_BOX;  return true;
            default: throw new ArgumentException("value");
        }
    }

    @Override
    public final String keywordOf(BoxSizingValue value)
    {
        switch (value.getIndex())
        {
            case 0: return "content-box";
            case 1: return "padding-box";
            case 2: return "border-box";
            default: throw new ArgumentException("value");
        }
    }
}
