/*
 * Implements CodePage's counting and bulk conversion methods for encodings where each char is
 * exactly one byte and each byte exactly one char. Subclasses supply only encodeChar and
 * decodeByte. getBytes and getChars validate every argument, then call those hooks once per
 * element, in order. Because sizes match one-to-one, each count method returns its input after its
 * checks.
 */
package app.codec.singlebyte;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.encoding.CodePage;

public abstract class SingleByteEncoding extends CodePage {
    public SingleByteEncoding(int codePage)
    {
        super(codePage);
    }

    /**
     * After validation, count never exceeds chars.length - index, so the min always yields count;
     * for example, length 10, index 3 and count 5 give 5.
     */
    @Override
    public int getByteCount(char[] chars, int index, int count) {
        if (chars == null) {
            throw new NullArgumentException("chars");
        } else if (index < 0 || index > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        } else if (count < 0 || count > (chars.length - index)) {
            throw new ArgumentOutOfRangeException("charCount");
        }
        return (int)Math.min((long)(chars.length - index), (long)count);
    }

    /**
     * All checks run before any byte is written, so a failing call leaves bytes untouched. The
     * output needs charCount free slots from byteIndex: with charIndex 2, charCount 3 and
     * byteIndex 0, the loop writes bytes[0..2] from chars[2..4].
     */
    @Override
    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        if (chars == null) {
            throw new NullArgumentException("chars");
        } else if (bytes == null) {
            throw new NullArgumentException("bytes");
        } else if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        } else if (charCount < 0 || charCount > (chars.length - charIndex)) {
            throw new ArgumentOutOfRangeException("charCount");
        } else if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        } else if ((bytes.length - byteIndex) < charCount) {
            throw new OutOfRangeException("byteIndex");
        } else {
            int result = charCount;
            int index = charIndex;

            int outIndex;
            for(outIndex = byteIndex; result-- > 0; ++outIndex) {
                bytes[outIndex] = this.encodeChar(chars[index++]);
            }

            return charCount;
        }
    }

    protected abstract byte encodeChar(char character);

    /**
     * Mirrors getBytes by writing one char per byte from charIndex after all checks pass, then
     * returning byteCount.
     */
    @Override
    public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        if (bytes == null) {
            throw new NullArgumentException("bytes");
        } else if (chars == null) {
            throw new NullArgumentException("chars");
        } else if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        } else if (byteCount < 0 || byteCount > (bytes.length - byteIndex)) {
            throw new ArgumentOutOfRangeException("byteCount");
        } else if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        } else if ((chars.length - charIndex) < byteCount) {
            throw new OutOfRangeException("charIndex");
        } else {
            int localByteCount = byteCount;
            int localByteIndex = byteIndex;

            int localCharIndex;
            for(localCharIndex = charIndex; localByteCount-- > 0; ++localByteIndex) {
                chars[localCharIndex++] = this.decodeByte(bytes[localByteIndex]);
            }

            return byteCount;
        }
    }

    /**
     * One byte never produces more than one char, so the bound equals byteCount.
     */
    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0) {
            throw new ArgumentOutOfRangeException("byteCount");
        } else {
            return byteCount;
        }
    }

    protected abstract char decodeByte(byte bte);

    /**
     * index may equal bytes.length only when count is 0, which returns 0.
     */
    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        if (bytes == null) {
            throw new NullArgumentException("bytes");
        } else if (index >= 0 && index <= bytes.length) {
            if (count >= 0 && count <= (bytes.length - index)) {
                return count;
            } else {
                throw new ArgumentOutOfRangeException("count");
            }
        } else {
            throw new ArgumentOutOfRangeException("index");
        }
    }

    /**
     * Returns one more than the exact per-char count, so 4 chars give 5.
     */
    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0) {
            throw new ArgumentOutOfRangeException("charCount");
        } else {
            return charCount + 1;
        }
    }
}
