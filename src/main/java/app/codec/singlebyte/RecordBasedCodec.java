/*
 * A code page whose conversions are done by the Java charset its record names. Bytes the charset
 * cannot decode go to the code page's decoder options (by default a replacement string), and chars
 * it cannot encode go to the code page's error action (by default the reporting one, which throws
 * UnmappableException), so the fallback settings of CodePage apply as they do for the table-driven
 * code pages. The counting methods run the same conversion as the converting ones, so their
 * results always agree. A code page whose charset the Java runtime lacks fails with
 * CodePage.toCharset's error on first use.
 */
package app.codec.singlebyte;

import app.arrays.NullArgumentException;
import app.arrays.encoding.CodePage;
import app.arrays.encoding.CodePageRecord;
import app.arrays.encoding.CodecOptions;
import app.arrays.encoding.CodingErrorAction2;
import app.arrays.encoding.EncoderResult;
import app.arrays.encoding.FallbackBuffer;
import app.arrays.encoding.MalformedException;
import app.arrays.encoding.UnmappableException;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

public class RecordBasedCodec extends CodePage {

    public RecordBasedCodec(CodePageRecord record) {
        this(record.getCodePage());
    }

    protected RecordBasedCodec(int codePage) {
        super(codePage);
    }

    private static void checkRange(int length, int index, int count) {
        if (index < 0 || count < 0 || index > length - count)
            throw new app.arrays.ArgumentOutOfRangeException("index");
    }

    private char[] decodeToChars(byte[] bytes, int index, int count) {
        if (bytes == null) throw new NullArgumentException("bytes");
        checkRange(bytes.length, index, count);
        CharsetDecoder decoder = CodePage.toCharset(this).newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
        ByteBuffer in = ByteBuffer.wrap(bytes, index, count);
        CharBuffer out = CharBuffer.allocate(Math.max(16, (int) (count * decoder.maxCharsPerByte()) + 4));
        while (true) {
            CoderResult result = decoder.decode(in, out, true);
            if (result.isOverflow()) {
                out = grow(out);
            } else if (result.isError()) {
                int bad = in.position();
                out = fallbackBytes(bytes, bad, out);
                in.position(bad + result.length());
            } else {
                break;
            }
        }
        while (decoder.flush(out).isOverflow())
            out = grow(out);
        out.flip();
        char[] chars = new char[out.remaining()];
        out.get(chars);
        return chars;
    }

    // Bytes the charset rejects become the chars of the decoder options' replacement.
    private CharBuffer fallbackBytes(byte[] bytes, int index, CharBuffer out) {
        CodecOptions options = getOptions();
        if (options == null)
            throw new MalformedException(null, bytes, index);
        FallbackBuffer buffer = options.createResult();
        if (buffer.fallback(bytes, index)) {
            char c;
            while ((c = buffer.nextChar()) != '\0') {
                if (!out.hasRemaining())
                    out = grow(out);
                out.put(c);
            }
        }
        return out;
    }

    private byte[] encodeToBytes(char[] chars, int index, int count) {
        if (chars == null) throw new NullArgumentException("chars");
        checkRange(chars.length, index, count);
        CharsetEncoder encoder = CodePage.toCharset(this).newEncoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
        CharBuffer in = CharBuffer.wrap(chars, index, count);
        ByteBuffer out = ByteBuffer.allocate(Math.max(16, (int) (count * encoder.maxBytesPerChar()) + 4));
        while (true) {
            CoderResult result = encoder.encode(in, out, true);
            if (result.isOverflow()) {
                out = grow(out);
            } else if (result.isError()) {
                int bad = in.position();
                out = fallbackChars(chars, bad, result.length(), out);
                in.position(bad + result.length());
            } else {
                break;
            }
        }
        while (encoder.flush(out).isOverflow())
            out = grow(out);
        out.flip();
        byte[] bytes = new byte[out.remaining()];
        out.get(bytes);
        return bytes;
    }

    // Chars the charset rejects are replaced by what the error action hands out; a replacement
    // char the charset rejects as well is dropped.
    private ByteBuffer fallbackChars(char[] chars, int index, int length, ByteBuffer out) {
        CodingErrorAction2 action = getErrorAction();
        if (action == null)
            throw new UnmappableException(null, chars[index], index);
        for (int i = index; i < index + length; i++) {
            EncoderResult result = action.createResult();
            if (!result.encodeResult(chars[i], i))
                continue;
            char c;
            while ((c = result.character()) != '\0') {
                // a fresh encoder, since the one converting is in the middle of its work
                if (!CodePage.toCharset(this).newEncoder().canEncode(c))
                    continue;
                byte[] encoded = String.valueOf(c).getBytes(CodePage.toCharset(this));
                while (out.remaining() < encoded.length)
                    out = grow(out);
                out.put(encoded);
            }
        }
        return out;
    }

    private static CharBuffer grow(CharBuffer buffer) {
        CharBuffer bigger = CharBuffer.allocate(buffer.capacity() * 2);
        buffer.flip();
        bigger.put(buffer);
        return bigger;
    }

    private static ByteBuffer grow(ByteBuffer buffer) {
        ByteBuffer bigger = ByteBuffer.allocate(buffer.capacity() * 2);
        buffer.flip();
        bigger.put(buffer);
        return bigger;
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        return encodeToBytes(chars, index, count).length;
    }

    @Override
    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        byte[] encoded = encodeToBytes(chars, charIndex, charCount);
        if (bytes == null) throw new NullArgumentException("bytes");
        if (byteIndex < 0 || bytes.length - byteIndex < encoded.length)
            throw new app.arrays.ArgumentOutOfRangeException("byteIndex");
        System.arraycopy(encoded, 0, bytes, byteIndex, encoded.length);
        return encoded.length;
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        return decodeToChars(bytes, index, count).length;
    }

    @Override
    public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        char[] decoded = decodeToChars(bytes, byteIndex, byteCount);
        if (chars == null) throw new NullArgumentException("chars");
        if (charIndex < 0 || chars.length - charIndex < decoded.length)
            throw new app.arrays.ArgumentOutOfRangeException("charIndex");
        System.arraycopy(decoded, 0, chars, charIndex, decoded.length);
        return decoded.length;
    }
}
