/*
 * Provides code page 51936 as a CodePage whose conversion work needs the EUC-CN code table; that
 * table is absent, so getEncoder and getDecoder fail with "No data is available for encoding". The array-only and range-returning methods check their arguments and
 * then route through encodeInto or decodeInto. Those build a fresh encoder or decoder on every
 * call and always pass true as the last argument, so no state carries from one call to the next.
 * encodeRange and decodeRange size a scratch buffer from getMaxByteCount or getMaxCharCount, convert
 * into it, and copy out only the filled prefix.
 */
package app.codec.singlebyte;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.encoding.ByteDecoder;
import app.arrays.encoding.CharEncoder;
import app.arrays.encoding.CodePage;

public class Cp51936Codec extends CodePage {


    public Cp51936Codec() {
        // Hands 51936 to the base class as the code page number; nothing in this class reads it
        // again.
        super(51936);
    }


    @Override
    public byte[] encode(char[] chars) {
        if (null == chars)
            throw new NullArgumentException("chars");

        return encodeRange(chars, 0, chars.length);
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        if (null == chars)
            throw new NullArgumentException("chars");
        if (index < 0 || index > chars.length)
            throw new ArgumentOutOfRangeException("index");
        if (count < 0 || count > (chars.length - index))
            throw new ArgumentOutOfRangeException("count");

        // Counts by running a full encode on a throwaway encoder with the same true flag that
        // encodeInto passes, so counting costs as much as encoding.
        return getEncoder().encode(chars, index, count, true);
    }

    @Override
    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        // Makes no argument checks of its own before handing the range to a new encoder.
        return getEncoder().encodeInto(chars, charIndex, charCount, bytes, byteIndex, true);
    }


    @Override
    public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return getDecoder().decodeInto(bytes, byteIndex, byteCount, chars, charIndex, true);
    }


    @Override
    public char[] decode(byte[] bytes) {
        if (null == bytes)
            throw new NullArgumentException("bytes");

        return decodeRange(bytes, 0, bytes.length);
    }

    @Override
    public byte[] encodeRange(char[] chars, int charIndex, int charCount) {
        if (null == chars)
            throw new NullArgumentException("chars");
        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException("charIndex");
        if (charCount < 0 || charCount > (chars.length - charIndex))
            throw new ArgumentOutOfRangeException("charCount");

        // Worst-case buffer, for example 8 bytes for 3 chars; the copy below keeps only the n
        // bytes written, so an empty range yields a zero-length array.
        byte[] b = new byte[getMaxByteCount(charCount)];
        int n = encodeInto(chars, charIndex, charCount, b, 0);
        byte[] r = new byte[n];
        System.arraycopy(b, 0, r, 0, n);
        return r;
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0)
            throw new ArgumentOutOfRangeException("byteCount");

        // Upper bound of one char more than the byte count, so 4 bytes size a 5-char scratch
        // buffer in decodeRange.
        return byteCount + 1;
    }

    @Override
    public ByteDecoder getDecoder() {
        throw new app.arrays.UnsupportedMethodException(app.arrays.StringHelper.formatMessage("No data is available for encoding {0}.", getCodePage()));
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        if (null == bytes)
            throw new NullArgumentException("bytes");
        if (index < 0 || index > bytes.length)
            throw new ArgumentOutOfRangeException("index");
        if (count < 0 || (index + count) > bytes.length)
            throw new ArgumentOutOfRangeException("count");

        return getDecoder().decode(bytes, index, count, true);
    }


    @Override
    public char[] decodeRange(byte[] bytes, int byteIndex, int byteCount) {
        if (null == bytes)
            throw new NullArgumentException("bytes");
        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentOutOfRangeException("byteIndex");
        if (byteCount < 0 || bytes.length < (byteIndex + byteCount))
            throw new ArgumentOutOfRangeException("byteCount");

        char[] c = new char[getMaxCharCount(byteCount)];
        int n = decodeInto(bytes, byteIndex, byteCount, c, 0);
        char[] r = new char[n];
        System.arraycopy(c, 0, r, 0, n);
        return r;
    }


    @Override
    public CharEncoder getEncoder() {
        throw new app.arrays.UnsupportedMethodException(app.arrays.StringHelper.formatMessage("No data is available for encoding {0}.", getCodePage()));
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0)
            throw new ArgumentOutOfRangeException("charCount");

        // Two bytes per char plus 2 spare: charCount 0 gives 2, and charCount 3 gives 8.
        return (charCount << 1) + 2;
    }


}
