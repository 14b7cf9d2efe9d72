/*
 * Implements a text codec registered under the number 51932 whose conversion work is done by a
 * ByteToCharDecoder and a TileFilter (the EUC-JP encoder). Every operation builds a fresh decoder
 * or encoder, so no state carries over between calls. The counting methods check their arguments
 * before delegating. The array-returning methods size a scratch buffer with the max-count methods,
 * convert into it, and then copy out exactly the produced length.
 */
package app.charset.singlebyte;

import app.encoding.Decoder;
import app.encoding.Encoder;
import app.encoding.TextCodec;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

public class BitReader extends TextCodec {

    public BitReader() {
        super(51932);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        // Performs no argument checks of its own. A new decoder is created for each call, and its
        // final flag is passed as true.
        return createDecoder().getChars(bytes, byteIndex, byteCount, chars, charIndex, true);
    }

    @Override
    public int getCharCount(byte[] bytes, int byteIndex, int byteCount) {
        if (bytes == null)
            throw new ArgumentNullException("bytes");
        // A byteIndex equal to bytes.length is allowed, so a zero-length range at the very end of
        // the array counts as valid here.
        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentOutOfRangeException("index");
        if (byteCount < 0 || byteIndex + byteCount > bytes.length)
            throw new ArgumentOutOfRangeException("count");

        return createDecoder().getCharCount(bytes, byteIndex, byteCount, true);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return newEncoder().getBytes(chars, charIndex, charCount, bytes, byteIndex, true);
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0)
            throw new ArgumentOutOfRangeException("byteCount");

        // The bound is one char per byte plus one spare, so 10 bytes give 11. getChars relies
        // on this bound to size its scratch array.
        return byteCount + 1;
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount) {
        if (chars == null)
            throw new ArgumentNullException("chars");
        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException("index");
        if (charCount < 0 || charCount > chars.length - charIndex)
            throw new ArgumentOutOfRangeException("count");

        return newEncoder().getByteCount(chars, charIndex, charCount, true);
    }

    public Encoder newEncoder() {
        return new TileFilter();
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0)
            throw new ArgumentOutOfRangeException("charCount");

        // The bound is two bytes per char plus two, so 3 chars give 8. The array getBytes allocates
        // exactly this many bytes before encoding.
        return ((charCount << 1) + 2);
    }

    @Override
    public byte[] getBytes(char[] chars, int charIndex, int charCount) {
        if (chars == null)
            throw new ArgumentNullException("chars");
        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException("charIndex");
        if (charCount < 0 || charCount > chars.length - charIndex)
            throw new ArgumentOutOfRangeException("charCount");

        byte[] tmpBytes = new byte[getMaxByteCount(charCount)];
        // Encodes into the oversized scratch array from offset 0. Only the returned count of bytes
        // is kept in the result.
        int countBytes = getBytes(chars, charIndex, charCount, tmpBytes, 0);

        byte[] bytes = new byte[countBytes];
        System.arraycopy(tmpBytes, 0, bytes, 0, countBytes);
        return bytes;
    }

    @Override
    public char[] getChars(byte[] bytes, int byteIndex, int byteCount) {
        if (bytes == null)
            throw new ArgumentNullException("bytes");
        // As in getCharCount, byteIndex may equal bytes.length here. An empty
        // array is therefore accepted when byteCount is 0.
        if (byteIndex < 0 || bytes.length < byteIndex)
            throw new ArgumentOutOfRangeException("byteIndex");
        if (byteCount < 0 || bytes.length < byteIndex + byteCount)
            throw new ArgumentOutOfRangeException("byteCount");

        char[] tmpChars = new char[getMaxCharCount(byteCount)];
        int countChars = getChars(bytes, byteIndex, byteCount, tmpChars, 0);

        char[] chars = new char[countChars];
        System.arraycopy(tmpChars, 0, chars, 0, countChars);
        return chars;
    }

    @Override
    public byte[] encodeChars(char[] chars) {
        if (chars == null)
            throw new ArgumentNullException("chars");

        // Encodes the whole array by going through getBytes, which applies its range checks
        // with index 0 and the full length.
        return getBytes(chars, 0, chars.length);
    }

    @Override
    public Decoder createDecoder() {
        return new ByteToCharDecoder();
    }
}
