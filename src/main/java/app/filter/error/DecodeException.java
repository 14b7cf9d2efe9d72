/*
 * Builds decoding errors, with or without an inner cause. The two constructors that take a
 * ByteReader append a line break, the text "More data:" and characters read from that reader to
 * the message. The other two pass the message through untouched.
 */
package app.filter.error;

import psd.error.SystemException;
import app.json.parse.ByteReader;
import app.array2.MathOps;
import app.array2.StringUtils2;

public final class DecodeException
        extends SystemException
{
    public DecodeException(String message)
    {
        super(message);
    }

    public DecodeException(String message, ByteReader source)
    {
        super(StringUtils2.concatStrings(message, "\nMore data:", StringUtils2.fromChars(source.readChars((int)MathOps.minLong(100L, source.remaining())))));
    }

    public DecodeException(String message, ByteReader source, Throwable inner)
    {
        super(StringUtils2.concatStrings(message, "\nMore data:", StringUtils2.fromChars(source.readChars((int)MathOps.minLong(100L, source.remaining())))), inner);
    }

    public DecodeException(String message, Throwable inner)
    {
        super(message, inner);
    }
}
