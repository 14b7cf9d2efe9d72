/*
 * Implements code page 52936 as a CodePage whose byte work needs the HZ code table; that table is
 * absent, so getEncoder and getDecoder fail with "Encoding missed". Nothing carries over
 * from one call to the next. The public methods check their arguments first. Then they either
 * delegate to those objects or, for the forms that return an array, fill a scratch array sized by
 * getMaxByteCount or getMaxCharCount and copy out only the used part.
 */
package app.codec.singlebyte;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.encoding.ByteDecoder;
import app.arrays.encoding.CharEncoder;
import app.arrays.encoding.CodePage;

public class DbcsCodec extends CodePage {
    public DbcsCodec() {
        super(52936);
    }

    @Override
    public byte[] encode(char[] chars) {
        if(chars == null)
            throw new NullArgumentException("chars");
        return encodeRange(chars, 0, chars.length);
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        if(chars == null)
            throw new NullArgumentException("chars");
        if(index < 0 || index > chars.length)
            throw new ArgumentOutOfRangeException("index");
        if(count < 0 || count > chars.length - index)
            throw new ArgumentOutOfRangeException("count");
        // Returns the count the encoder reports for the range without keeping any bytes; its
        // argument checks match those in encodeRange.
        return getEncoder().encode(chars, index, count, true);
    }

    @Override
    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return getEncoder().encodeInto(chars, charIndex, charCount, bytes, byteIndex, true);
    }

    @Override
    public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return getDecoder().decodeInto(bytes, byteIndex, byteCount, chars, charIndex, true);
    }

    @Override
    public char[] decode(byte[] bytes) {
        if(bytes == null)
            throw new NullArgumentException("bytes");
        return decodeRange(bytes, 0, bytes.length);
    }

    @Override
    public byte[] encodeRange(char[] chars, int charIndex, int charCount) {
        if(chars == null)
            throw new NullArgumentException("chars");
        if(charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException("charIndex");
        if(charCount < 0 || charCount > chars.length - charIndex)
            throw new ArgumentOutOfRangeException("charCount");
        // The buffer is sized for the worst case because encodeInto does no bounds checking of
        // its own. The result is then trimmed to the count that encodeInto reports.
        byte[] buffer = new byte[getMaxByteCount(charCount)];
        int count = encodeInto(chars, charIndex, charCount, buffer, 0);
        byte[] bytes = new byte[count];
        System.arraycopy(buffer, 0, bytes, 0, count);
        return bytes;
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if(byteCount < 0)
            throw new ArgumentOutOfRangeException("byteCount");
        // Allows one char more than the byte count, so 4 bytes allow up to 5 chars.
        return byteCount + 1;
    }

    @Override
    public ByteDecoder getDecoder() {
        // No HZ mapping table ships with the code: toCharset fails with "Encoding missed".
        toCharset(this);
        return super.getDecoder();
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        if(bytes == null)
            throw new NullArgumentException("bytes");
        if(index < 0 || index > bytes.length)
            throw new ArgumentOutOfRangeException("index");
        if(count < 0 || index + count > bytes.length)
            throw new ArgumentOutOfRangeException("count");
        return getDecoder().decode(bytes, index, count, true);
    }

    @Override
    public char[] decodeRange(byte[] bytes, int byteIndex, int byteCount) {
        if(bytes == null)
            throw new NullArgumentException("bytes");
        // As in getCharCount, byteIndex may equal the array length, so an empty array with
        // byteCount 0 gives an empty result.
        if(byteIndex < 0 || bytes.length < byteIndex)
            throw new ArgumentOutOfRangeException("byteIndex");
        if(byteCount < 0 || bytes.length < byteIndex + byteCount)
            throw new ArgumentOutOfRangeException("byteCount");
        char[] chs = new char[getMaxCharCount(byteCount)];
        int count = decodeInto(bytes, byteIndex, byteCount, chs, 0);
        char[] chars = new char[count];
        System.arraycopy(chs, 0, chars, 0, count);
        return chars;
    }

    @Override
    public CharEncoder getEncoder() {
        // HzEncoder needs the absent HZ code table, so this fails the same way.
        toCharset(this);
        return super.getEncoder();
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if(charCount < 0)
            throw new ArgumentOutOfRangeException("charCount");
        // The worst case is four bytes per char plus six, so 3 chars give 3 times 4 plus 6, which
        // is 18.
        return (charCount << 2) + 6;
    }
}
