/*
 * Maps the float keywords left, none and right to Mode3 constants in parse and back again in
 * serialize; parse writes only result[0].
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.Mode3;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class FloatValue extends KeywordParser
{    
    private final static KeywordTable KEYWORDS = 
            new KeywordTable("left", "none", "right");
    
    @Override
    public final boolean parse(String source, CssValue[] result)
    {
        Mode3[] modes = (Mode3[]) result;
        
        switch (KEYWORDS.indexOf(StringUtils2.toLower(source)))
        {
            case 0:
                modes[0] = Mode3.VALUE_0;
                return true;
            case 1:
                modes[0] = Mode3.VALUE_2;
                return true;
            case 2:
                modes[0] = Mode3.VALUE_1;
                return true;
            default:
                // Any index not listed, such as the one for an unknown word, ends here, so parse
                // never returns false.
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String serialize(CssValue source)
    {
        Mode3 mode = (Mode3) source;

        switch (mode.getValue())
        {
            case 0:
                return "left";
            case 1:
                return "right";
            case 2:
                // Numeric value 2 maps to none, although none is index 1 in KEYWORDS, so
                // reordering only one side breaks the round trip.
                return "none";
            default:
                throw new ArgumentException("value");
        }
    }
}
