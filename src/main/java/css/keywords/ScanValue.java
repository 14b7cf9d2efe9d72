/*
 * Converts the scan keywords interlace and progressive to SubtableKind constants and back.
 */
package css.keywords;

import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;
import css.keywords.SubtableKind;

final class ScanValue extends KeywordParser
{    
    private final static KeywordTable KEYWORDS = 
            new KeywordTable("interlace", "progressive");
    
    @Override
    public final boolean parse(String source, CssValue[] result)
    {
        SubtableKind[] kinds = (SubtableKind[]) result;
        
        // The table order is reversed relative to serialize: interlace is index 0 here but numeric
        // value 1 there, and progressive the opposite.
        switch (KEYWORDS.indexOf(StringUtils2.toLower(source)))
        {
            case 0:
                kinds[0] = SubtableKind.VALUE_1;
                return true;
            case 1:
                kinds[0] = SubtableKind.VALUE_0;
                return true;
            default:
                // Unknown text throws; parse has no path that returns false.
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String serialize(CssValue source)
    {
        // A source that is not a SubtableKind fails with ClassCastException before the switch is
        // reached.
        SubtableKind kind = (SubtableKind) source;

        switch (kind.getValue())
        {
            case 0:
                return "progressive";
            case 1:
                return "interlace";
            default:
                throw new ArgumentException("value");
        }
    }
}
