/*
 * Encodes chars into HZ-style bytes, where runs of two-byte codes are enclosed in '~{' and '~}'
 * and single bytes are written outside them. For each char it reads two bytes from the current
 * code table's mapping; a nonzero first byte marks a two-byte code. The shifted flag carries
 * across encodeInto calls until a flush closes any open run and calls reset.
 */
package app.codec.singlebyte;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.encoding.CharEncoder;

final class HzEncoder extends CharEncoder {

    /**
     * The mapping holds two bytes per char at index ch*2; this class never reassigns state.
     */
    private CodeTable state = CodeTable.DEFAULT;
    private boolean shifted = false;

    @Override
    public final void reset() {
        super.reset();
        shifted = false;
    }

    @Override
    public final int encode(char[] chars, int index, int count, boolean flush) {
        // Each char needs at most four bytes, two shift bytes plus two code bytes, and a flush may
        // add a closing '~}'; for example a count of 3 allocates 18 bytes.
        byte[] bytes = new byte[(count << 2) + 6];
        return this.encodeInto(chars, index, count, bytes, 0, flush);
    }

    @Override
    public final int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        if (chars == null) {
            throw new NullArgumentException("chars");
        }
        if (bytes == null) {
            throw new NullArgumentException("bytes");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        if (charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException("charCount");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }

        int _end = charCount + charIndex;
        int outIndex = byteIndex;
        for (; charIndex < _end; charIndex++) {
            char iChar = chars[charIndex];
            final byte[] buffer;
            {
                byte[] mapping = this.state.charToBytes;
                // A zero first byte means the char is written as the single byte byte1.
                byte byte0 = mapping[iChar << 1];
                byte byte1 = mapping[(iChar << 1) + 1];
                if (byte0 != 0) {
                    buffer = new byte[]{byte0, byte1};
                } else {
                    buffer = new byte[]{byte1};
                }
            }
            if (buffer.length == 2) {
                // A '~' that maps to two bytes is written outside a run, so any open run is closed
                // first.
                if (iChar == '~') {
                    // write '~}'.
                    if (this.shifted) {
                        bytes[outIndex++] = (byte) '~';
                        bytes[outIndex++] = (byte) '}';
                        this.shifted = false;
                    }
                    for (byte iByte : buffer) {
                        bytes[outIndex++] = iByte;
                    }
                } else {
                    if (!this.shifted) {
                        bytes[outIndex++] = (byte) '~';
                        bytes[outIndex++] = (byte) '{';
                        this.shifted = true;
                    }
                    for (byte iByte : buffer) {
                        bytes[outIndex++] = iByte;
                    }
                }
            } else {
                if (this.shifted) {
                    bytes[outIndex++] = (byte) '~';
                    bytes[outIndex++] = (byte) '}';
                    this.shifted = false;
                }
                for (byte iByte : buffer) {
                    bytes[outIndex++] = iByte;
                }
            }
        }
        // Flushing closes an open run and calls reset, so the next call starts outside any run.
        if (flush) {
            if (this.shifted) {
                // write '~}'.
                bytes[outIndex++] = (byte) '~';
                bytes[outIndex++] = (byte) '}';
            }
            this.reset();
        }
        // The result is the number of bytes written, not the end position.
        return outIndex - byteIndex;
    }
}
