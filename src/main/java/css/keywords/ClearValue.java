/*
 * Converts clear keywords to ClearOption values and back. parse lowers the text, finds its
 * position in KEYWORDS and stores the matching constant in result[0]. serialize switches on the
 * constant's numeric value to pick the keyword. Table positions and numeric values follow
 * different orders, for example both is index 0 but value 2, so each switch must be kept in step
 * with the other.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.ClearOption;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class ClearValue extends KeywordParser
{
    // String designations used by the styling sheets.
    private final static KeywordTable KEYWORDS = 
            new KeywordTable("both", 
                             "left", 
                             "none", 
                             "right");
    
    @Override
    public final boolean parse(String source, CssValue[] result)
    {
        // The cast only succeeds when the caller passed an array whose runtime type is
        // ClearOption[]; otherwise it throws ClassCastException.
        ClearOption[] options = (ClearOption[]) result;
        
        switch (KEYWORDS.indexOf(StringUtils2.toLower(source)))
        {
            case 0:
                options[0] = ClearOption.VALUE_2;
                return true;
            case 1:
                options[0] = ClearOption.VALUE_0;
                return true;
            case 2:
                options[0] = ClearOption.VALUE_3;
                return true;
            case 3:
                options[0] = ClearOption.VALUE_1;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String serialize(CssValue source)
    {
        ClearOption css = (ClearOption) source;

        switch (css.getValue())
        {
            case 0:
                return "left";
            case 1:
                return "right";
            case 2:
                return "both";
            case 3:
                return "none";
            default:
                throw new ArgumentException("value");
        }
    }
}
