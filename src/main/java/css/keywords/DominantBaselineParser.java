/*
 * Maps dominant-baseline keyword strings to DominantBaselineValue constants and back. assign
 * lowercases the token, finds its position in the keyword table and stores the matching constant
 * in result[0]; keywordOf reverses this by switching on the value's index.
 */
package css.keywords;

import css.keywords.DominantBaselineValue;
import app.array2.StringUtils2;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class DominantBaselineParser extends KeywordParser<DominantBaselineValue>
{
    /**
     * Positions here must match the case numbers in both switches below; inserting a keyword
     * shifts every later index.
     */
    private final static KeywordTable keywords = new KeywordTable(
        "central", "middle", "after-edge", "text-after-edge",
        "ideographic", "alphabetic", "hanging", "mathematical");

    @Override
    public final boolean assign(String value, DominantBaselineValue[] result)
    {
        // assign never returns false, because an index with no case throws instead. For example,
        // "Text-After-Edge" lowercases to position 3 and stores TEXT_AFTER_EDGE.
        switch (keywords.indexOf(StringUtils2.toLower(value)))
        {
            case 0: result[0] = DominantBaselineValue.CENTRAL;        return true;
            case 1: result[0] = DominantBaselineValue.MIDDLE;         return true;
            case 2: result[0] = DominantBaselineValue.AFTER_EDGE;     return true;
            case 3: result[0] = DominantBaselineValue.TEXT_AFTER_EDGE;return true;
            case 4: result[0] = DominantBaselineValue.IDEOGRAPHIC;    return true;
            case 5: result[0] = DominantBaselineValue.ALPHABETIC;     return true;
            case 6: result[0] = DominantBaselineValue.HANGING;        return true;
            case 7: result[0] = DominantBaselineValue.MATHEMATICAL;   return true;
           default: throw new ArgumentException("value");
        }
    }

    @Override
    public final String keywordOf(DominantBaselineValue value)
    {
        switch (value.getIndex())
        {
            case 0: return "central";
            case 1: return "middle";
            case 2: return "after-edge";
            case 3: return "text-after-edge";
            case 4: return "ideographic";
            case 5: return "alphabetic";
            case 6: return "hanging";
            case 7: return "mathematical";
            default: throw new ArgumentException("value");
        }
    }
}
