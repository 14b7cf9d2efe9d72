/*
 * Parses the six volume keywords into Band6 constants and turns a Band6 back into its keyword.
 * Keywords are listed from silent to x-loud, and both switches use that same order, so a keyword's
 * table index equals the numeric value serialize expects; for example, loud is index 4 in parse
 * and value 4 in serialize.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.Band6;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class VoiceVolumeValue extends KeywordParser
{
    private final static KeywordTable KEYWORDS = new KeywordTable("silent",
                                              "x-soft",
                                              "soft",
                                              "medium",
                                              "loud",
                                              "x-loud");
    
    @Override
    public final boolean parse(String source, CssValue[] result)
    {
        // Casting the shared CssValue[] to Band6[] needs the array to have been created as
        // Band6[]; only index 0 receives the result.
        Band6[] bands = (Band6[]) result;
        
        switch (KEYWORDS.indexOf(StringUtils2.toLower(source)))
        {
            case 0:
                bands[0] = Band6.VALUE_0;
                return true;
            case 1:
                bands[0] = Band6.VALUE_1;
                return true;
            case 2:
                bands[0] = Band6.VALUE_2;
                return true;
            case 3:
                bands[0] = Band6.VALUE_3;
                return true;
            case 4:
                bands[0] = Band6.VALUE_4;
                return true;
            case 5:
                bands[0] = Band6.VALUE_5;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String serialize(CssValue source)
    {
        Band6 band = (Band6) source;

        switch (band.getValue())
        {
            case 0:
                return "silent";
            case 1:
                return "x-soft";
            case 2:
                return "soft";
            case 3:
                return "medium";
            case 4:
                return "loud";
            case 5:
                return "x-loud";
            default:
                // Values outside 0 to 5 have no keyword and raise ArgumentException instead of
                // returning null.
                throw new ArgumentException("value");
        }
    }
}
