/*
 * Maps alignment-baseline keywords to AlignmentBaselineValue constants and back. assign lowercases
 * the token, finds its position among twelve table entries and stores the matching constant in
 * result[0]; keywordOf switches on the value's index to return the same string, so the table and
 * both switches must keep one order.
 */
package css.keywords;

import app.drawing.options.AlignmentBaselineValue;
import app.array2.StringUtils2;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class AlignmentBaselineParser extends KeywordParser<AlignmentBaselineValue>
{
    /**
     * Shared keywords sit at other positions than in the dominant-baseline table: "central" is 8
     * here, not 0, so indexes are not interchangeable between the two parsers.
     */
    private final static KeywordTable keywords = new KeywordTable(
        "auto", "use-script", "no-change", "reset-size", "alphabetic", "hanging",
        "ideographic", "mathematical", "central", "middle", "text-after-edge",
        "text-before-edge");

    @Override
    public final boolean assign(String value, AlignmentBaselineValue[] result)
    {
        // An index with no case throws ArgumentException instead of returning false; for example,
        // "Middle" lowercases to position 9 and stores MIDDLE.
        switch (keywords.indexOf(StringUtils2.toLower(value)))
        {
            case  0: result[0] = AlignmentBaselineValue.AUTO;             return true;
            case  1: result[0] = AlignmentBaselineValue.USE_SCRIPT;       return true;
            case  2: result[0] = AlignmentBaselineValue.NO_CHANGE;        return true;
            case  3: result[0] = AlignmentBaselineValue.RESET_SIZE;       return true;
            case  4: result[0] = AlignmentBaselineValue.ALPHABETIC;       return true;
            case  5: result[0] = AlignmentBaselineValue.HANGING;          return true;
            case  6: result[0] = AlignmentBaselineValue.IDEOGRAPHIC;      return true;
            case  7: result[0] = AlignmentBaselineValue.MATHEMATICAL;     return true;
            case  8: result[0] = AlignmentBaselineValue.CENTRAL;          return true;
            case  9: result[0] = AlignmentBaselineValue.MIDDLE;           return true;
            case 10: result[0] = AlignmentBaselineValue.TEXT_AFTER_EDGE;  return true;
            case 11: result[0] = AlignmentBaselineValue.TEXT_BEFORE_EDGE; return true;
           default: throw new ArgumentException("token");
        }
    }

    @Override
    public final String keywordOf(AlignmentBaselineValue value)
    {
        // Index 11, the highest handled, returns "text-before-edge", matching the table's final
        // entry.
        switch (value.getIndex())
        {
            case  0: return "auto";
            case  1: return "use-script";
            case  2: return "no-change";
            case  3: return "reset-size";
            case  4: return "alphabetic";
            case  5: return "hanging";
            case  6: return "ideographic";
            case  7: return "mathematical";
            case  8: return "central";
            case  9: return "middle";
            case 10: return "text-after-edge";
            case 11: return "text-before-edge";
            default: throw new ArgumentException("value");
        }
    }
}
