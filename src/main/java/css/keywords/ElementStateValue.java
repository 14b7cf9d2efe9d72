/*
 * Converts the element state keywords auto, normal, active, inactive and disabled to ElementState
 * constants and back; each keyword's table index equals the numeric value serialize switches on,
 * so inactive is 3 in both directions.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.ElementState;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

public class ElementStateValue extends KeywordParser<ElementState>
{
    private final static KeywordTable KEYWORDS = 
            new KeywordTable("auto", "normal", "active", "inactive", "disabled");
    
    @Override
    public boolean parse(String source, ElementState[] result)
    {
        // A word outside the table falls to default and throws, so a true return always means
        // result[0] was set.
        switch (KEYWORDS.indexOf(StringUtils2.toLower(source)))
        {
            case 0:
                result[0] = ElementState.VALUE_0;
                return true;
            case 1:
                result[0] = ElementState.VALUE_1;
                return true;
            case 2:
                result[0] = ElementState.VALUE_2;
                return true;
            case 3:
                result[0] = ElementState.VALUE_3;
                return true;
            case 4:
                result[0] = ElementState.VALUE_4;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public String serialize(ElementState source)
    {
        // A null source throws NullPointerException on getValue before any case is tried.
        switch (source.getValue())
        {
            case 0:
                return "auto";
            case 1:
                return "normal";
            case 2:
                return "active";
            case 3:
                return "inactive";
            case 4:
                return "disabled";
            default:
                throw new ArgumentException("value");
        }
    }
}
