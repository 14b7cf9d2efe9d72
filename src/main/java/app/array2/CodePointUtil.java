/*
 * Converts a code point in the single-char range to text through NumberFormatter with the current
 * NumberFormatInfo, with or without a format string, and passes character parsing to CharParser.
 */
package app.array2;

import app.numparse.CharParser;
import app.numparse.NumberFormatter;
import lib.core.common.ported.system.runtime.calendars.NumberFormatInfo;
import psd.error.OverflowException;

public final class CodePointUtil
{
    public static String codePointToString(int codePoint)
    {
        checkCodePoint(codePoint);
        
        return NumberFormatter.formatInt(null, codePoint, NumberFormatInfo.getCurrentInfo());
    }
    
    public static int codePointAt(String text, int index, Invocable format)
    {
        return CharParser.parseChar(text, index, format);
    }
    
    public static String codePointToStringWith(int codePoint, String formatString)
    {
        checkCodePoint(codePoint);
        
        return NumberFormatter.formatInt(formatString, codePoint, NumberFormatInfo.getCurrentInfo());
    }
    
    private static void checkCodePoint(int codePoint)
    {
        // Only 0 through 65535 pass, the range of one Java char; e.g. 65536 or -1 throws
        // OverflowException before any formatting.
        if ((codePoint > 65535) || (codePoint < 0))
        {
            throw new OverflowException();
        }
    }
}
