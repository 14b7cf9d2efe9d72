/*
 * Maps the five position keywords to PositionOption constants and back, with keyword index and
 * numeric value kept in the same order from top to right.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.PositionOption;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

/**
 * Supplying PositionOption as the type argument lets parse and serialize take typed arrays and
 * values, so no casts are needed.
 */
public class PositionValue extends KeywordParser<PositionOption>
{
    private final static KeywordTable KEYWORDS = 
            new KeywordTable("top", "center", "bottom", "left", "right");
    
    @Override
    public boolean parse(String source, PositionOption[] result)
    {
        // Only result[0] is written, so the caller's array needs at least one slot; vertical and
        // horizontal words share one table, so any one of the five is accepted on its own.
        switch (KEYWORDS.indexOf(StringUtils2.toLower(source)))
        {
            case 0:
                result[0] = PositionOption.VALUE_0;
                return true;
            case 1:
                result[0] = PositionOption.VALUE_1;
                return true;
            case 2:
                result[0] = PositionOption.VALUE_2;
                return true;
            case 3:
                result[0] = PositionOption.VALUE_3;
                return true;
            case 4:
                result[0] = PositionOption.VALUE_4;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public String serialize(PositionOption source)
    {
        switch (source.getValue())
        {
            case 0:
                return "top";
            case 1:
                return "center";
            case 2:
                return "bottom";
            case 3:
                return "left";
            case 4:
                return "right";
            default:
                throw new ArgumentException("value");
        }
    }
}
