/*
 * Converts the eight keywords xx-small through xxx-large to FontSizeValue constants and back.
 * Unlike the sibling converters, it is public, non-final and typed through
 * KeywordParser<FontSizeValue>, so parse receives a FontSizeValue array with no cast. Neither
 * switch has a default, so an unmatched case falls through to the throw that follows it.
 */
package css.keywords;

import psd.error.ArgumentException;
import app.drawing.options.FontSizeValue;
import app.array2.StringUtils2;
import css.keywords.KeywordTable;

public class FontSizeConverter extends KeywordParser<FontSizeValue>
{
    /**
     * Order runs from smallest to largest, and each position n pairs with FontSizeValue.VALUE_n in
     * parse.
     */
    private static final KeywordTable keywords
        = new KeywordTable("xx-small", "x-small", "small", "medium",
                "large", "x-large", "xx-large", "xxx-large");

    @Override
    public boolean parse(String input, FontSizeValue[] out)
    {
        switch (keywords.indexOf(StringUtils2.toLower(input)))
        {
            case 0:
                out[0] = FontSizeValue.VALUE_0;
                return true;
            case 1:
                out[0] = FontSizeValue.VALUE_1;
                return true;
            case 2:
                out[0] = FontSizeValue.VALUE_2;
                return true;
            case 3:
                out[0] = FontSizeValue.VALUE_3;
                return true;
            case 4:
                out[0] = FontSizeValue.VALUE_4;
                return true;
            case 5:
                out[0] = FontSizeValue.VALUE_5;
                return true;
            case 6:
                out[0] = FontSizeValue.VALUE_6;
                return true;
            case 7:
                out[0] = FontSizeValue.VALUE_7;
                return true;
        }
        // Reached only when no case returned, so parse never returns false; this exception names
        // "token" while format's names "value".
        throw new ArgumentException("token");
    }

    @Override
    public String format(FontSizeValue value)
    {
            // Example: a value whose index is 7 returns "xxx-large", while index 8 or a negative
            // index falls past the switch and throws.
            switch (value.getIndex())
            {
                case 0:
                        return "xx-small";
                case 1:
                        return "x-small";
                case 2:
                        return "small";
                case 3:
                        return "medium";
                case 4:
                        return "large";
                case 5:
                        return "x-large";
                case 6:
                        return "xx-large";
                case 7:
                        return "xxx-large";
            }
            throw new ArgumentException("value");
    }
}
