/*
 * Maps line style keywords to Sound constants and back. KEYWORDS is alphabetical, but serialize
 * uses a different numeric order, so the pairs cross over: dashed is index 0 but value 1, dotted
 * index 1 but value 0, double index 2 but value 3, solid index 3 but value 2, while wavy is 4 in
 * both.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.Sound;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class LineStyleValue extends KeywordParser
{    
    private final static KeywordTable KEYWORDS = new KeywordTable("dashed",
                                              "dotted",
                                              "double",
                                              "solid",
                                              "wavy");
    
    @Override
    public final boolean parse(String source, CssValue[] result)
    {
        // The incoming CssValue[] must really be a Sound[], or this cast throws
        // ClassCastException; parse stores into slot 0 only.
        Sound[] sounds = (Sound[]) result;
        
        switch (KEYWORDS.indexOf(StringUtils2.toLower(source)))
        {
            case 0:
                sounds[0] = Sound.VALUE_1;
                return true;
            case 1:
                sounds[0] = Sound.VALUE_0;
                return true;
            case 2:
                sounds[0] = Sound.VALUE_3;
                return true;
            case 3:
                sounds[0] = Sound.VALUE_2;
                return true;
            case 4:
                sounds[0] = Sound.VALUE_4;
                return true;
            default:
                // Unrecognized text throws rather than returning false, so callers cannot use the
                // return value to test whether a word is a keyword.
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String serialize(CssValue source)
    {
        Sound sound = (Sound) source;

        switch (sound.getValue())
        {
            case 0:
                return "dotted";
            case 1:
                return "dashed";
            case 2:
                return "solid";
            case 3:
                return "double";
            case 4:
                return "wavy";
            default:
                throw new ArgumentException("value");
        }
    }
}
