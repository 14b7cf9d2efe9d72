/*
 * Converts list-style-type keywords to ListStyleTypeValue constants and back. assign lowercases
 * the token, looks up its position in the fifteen-entry keyword table and writes the matching
 * constant into result[0]; keywordOf returns the table string for a value by switching on its
 * index, so the table and both switches share one order.
 */
package css.keywords;

import app.drawing.options.ListStyleTypeValue;
import app.array2.StringUtils2;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class ListStyleTypeParser extends KeywordParser<ListStyleTypeValue>
{
    /**
     * Order is significant: "none" is last at position 14, and "lower-latin" (8) and "lower-alpha"
     * (12) are separate entries mapped to separate constants.
     */
    private final static KeywordTable keywords = new KeywordTable(
        "disc", "circle", "square", "decimal", "decimal-leading-zero",
        "lower-roman", "upper-roman", "lower-greek", "lower-latin", "upper-latin",
        "armenian", "georgian", "lower-alpha", "upper-alpha", "none");

    @Override
    public final boolean assign(String token, ListStyleTypeValue[] result)
    {
        // The caller's array needs at least one slot, since only result[0] is written. Any index
        // with no case throws ArgumentException rather than returning false, so assign returns
        // true whenever it returns at all.
        switch (keywords.indexOf(StringUtils2.toLower(token)))
        {
            case  0: result[0] = ListStyleTypeValue.DISC;               return true;
            case  1: result[0] = ListStyleTypeValue.CIRCLE;             return true;
            case  2: result[0] = ListStyleTypeValue.SQUARE;             return true;
            case  3: result[0] = ListStyleTypeValue.DECIMAL;            return true;
            case  4: result[0] = ListStyleTypeValue.DECIMAL_LEADING_ZERO; return true;
            case  5: result[0] = ListStyleTypeValue.LOWER_ROMAN;        return true;
            case  6: result[0] = ListStyleTypeValue.UPPER_ROMAN;        return true;
            case  7: result[0] = ListStyleTypeValue.LOWER_GREEK;        return true;
            case  8: result[0] = ListStyleTypeValue.LOWER_LATIN;        return true;
            case  9: result[0] = ListStyleTypeValue.UPPER_LATIN;        return true;
            case 10: result[0] = ListStyleTypeValue.ARMENIAN;           return true;
            case 11: result[0] = ListStyleTypeValue.GEORGIAN;           return true;
            case 12: result[0] = ListStyleTypeValue.LOWER_ALPHA;        return true;
            case 13: result[0] = ListStyleTypeValue.UPPER_ALPHA;        return true;
            case 14: result[0] = ListStyleTypeValue.NONE;               return true;
            default: throw new ArgumentException("token");
        }
    }

    @Override
    public final String keywordOf(ListStyleTypeValue value)
    {
        // For example, a value whose index is 4 yields "decimal-leading-zero", the same string
        // found at position 4 of the table.
        switch (value.getIndex())
        {
            case  0: return "disc";
            case  1: return "circle";
            case  2: return "square";
            case  3: return "decimal";
            case  4: return "decimal-leading-zero";
            case  5: return "lower-roman";
            case  6: return "upper-roman";
            case  7: return "lower-greek";
            case  8: return "lower-latin";
            case  9: return "upper-latin";
            case 10: return "armenian";
            case 11: return "georgian";
            case 12: return "lower-alpha";
            case 13: return "upper-alpha";
            case 14: return "none";
            default: throw new ArgumentException("value");
        }
    }
}
