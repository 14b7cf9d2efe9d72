/*
 * Decodes a byte stream that mixes a single-byte mode with a double-byte mode: byte 14 switches to
 * double-byte decoding, byte 15 switches back, and the sequence ESC $ ) C is dropped. decodeInto
 * does all the work, while decode, decodeChunk and decodeLoop only fix arguments or measure the
 * output. Up to three bytes that may start an escape sequence or a double-byte pair are held in
 * pendingBytes between calls, with their tentative characters in pendingChars, so a sequence split
 * across chunks still decodes. Passing isEop as true writes out whatever is held and resets all
 * state through flushResult.
 */
package app.codec.singlebyte;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.encoding.ByteDecoder;
import app.arrays.NullArgumentException;

/**
 * State carries over between calls, so one instance must be fed a single stream in order.
 */
final class EscapeDecoder extends ByteDecoder {

    /**
     * Masking with 0xFF undoes Java's signed bytes, so 0x41 gives 'A' while 0xC8 (200, not -56)
     * gives '?'.
     */
    private static char toAsciiChar(byte code) {
        int b = code & 0xFF;
        return b < 0x80 ? (char) b : '?';
    }

    /**
     * Supplies the double-byte table that lookupDoubleByte reads; this class never reassigns it.
     */
    private CodeTable table = CodeTable.DEFAULT;
    /**
     * Starts true, becomes false on byte 14, and becomes true again on byte 15 and on flush.
     */
    private boolean ascii = true;

    /**
     * Holds at most three bytes, because the three-held case is resolved before a new byte is
     * appended.
     */
    private byte[] pendingBytes = new byte[3];
    /**
     * Holds the characters to write if the held bytes form no sequence; bytes 14 and 15 get no
     * entry in single-byte mode, so index i here need not match index i in pendingBytes.
     */
    private char[] pendingChars = new char[3];
    /**
     * pendingCount indexes pendingBytes and charCount indexes pendingChars; charCount is smaller
     * whenever a held 14 or 15 has no character.
     */
    private int pendingCount = 0;
    private int charCount = 0;

    /**
     * Counts the characters by decoding into a scratch array of count chars and then discarding
     * it; the held bytes and mode still change as if the characters had been delivered.
     */
    @Override
    public final int decode(byte[] bytes, int offset, int count, boolean isEop) {
        if (bytes == null) {
            throw new NullArgumentException("bytes");
        }
        if (offset < 0 || offset > bytes.length) {
            throw new ArgumentOutOfRangeException("index");
        }
        if (count < 0 || count > bytes.length - offset) {
            throw new ArgumentOutOfRangeException("count");
        }
        char[] chars = new char[count + this.pendingBytes.length];
        int n = decodeInto(bytes, offset, count, chars, 0, isEop);
        return n;
    }

    /**
     * Held bytes at the end of the chunk stay pending for the next call.
     */
    @Override
    public final int decodeChunk(byte[] bytes, int offset, int count) {
        return decode(bytes, offset, count, false);
    }

    /**
     * Each byte passes through the stages in order of held length: three, two, one, then none. An
     * earlier stage may shrink the buffer so a later stage handles the same byte, or may consume
     * the byte with continue. Returns the count written from outputIndex, which can include
     * characters held from earlier calls.
     */
    @Override
    public final int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] output, int outputIndex, boolean isEop) {
        if (bytes == null) {
            throw new NullArgumentException("bytes");
        }
        if (output == null) {
            throw new NullArgumentException("chars");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
        if (byteCount < 0 || byteIndex + byteCount > bytes.length) {
            throw new ArgumentOutOfRangeException("byteCount");
        }
        if (outputIndex < 0 || outputIndex > output.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        int pos = outputIndex;

        while (byteCount-- > 0) {
            byte b = bytes[byteIndex++];
            if (this.pendingCount == 3) {
                if (this.ascii) {
                    byte[] localBytes = this.pendingBytes;
                    // ESC $ ) C designator is consumed without output
                    if (localBytes[0] == (byte) 27 && localBytes[1] == (byte) 36 && localBytes[2] == (byte) 41 && b == (byte) 67) {
                        this.pendingBytes = new byte[3];
                        this.pendingChars = new char[3];
                        this.pendingCount = 0;
                        this.charCount = 0;
                        continue;
                    }
                    // This is not the designator, so the first held byte is released as its
                    // literal character.
                    char[] localChars = this.pendingChars;
                    output[pos++] = localChars[0];
                    // A held ESC in second place may start a new sequence, so only the first byte
                    // is dropped and the rest shift left; the new byte then reaches the two-held
                    // stage.
                    if (localBytes[1] == (byte) 27) {
                        byte[] tempBytes = new byte[3];
                        System.arraycopy(localBytes, 1, tempBytes, 0, this.pendingCount - 1);
                        char[] tempChars = new char[3];
                        System.arraycopy(this.pendingChars, 1, tempChars, 0, this.charCount - 1);
                        this.pendingBytes = tempBytes;
                        this.pendingChars = tempChars;
                        this.pendingCount--;
                        this.charCount--;
                    } else if (localBytes[2] != (byte) 27) {
                        for (int i = 1; i < this.charCount; i++) {
                            output[pos++] = this.pendingChars[i];
                        }
                        this.pendingBytes = new byte[3];
                        this.pendingChars = new char[3];
                        this.pendingCount = 0;
                        this.charCount = 0;
                    } else if (localBytes[1] != (byte) 14 && localBytes[1] != (byte) 15) {
                        output[pos++] = localChars[1];
                        byte[] tempBytes = new byte[3];
                        tempBytes[0] = localBytes[2];
                        char[] tempChars = new char[3];
                        tempChars[0] = localChars[2];
                        this.pendingBytes = tempBytes;
                        this.pendingChars = tempChars;
                        this.pendingCount = 1;
                        this.charCount = 1;
                    } else {
                        byte[] tempBytes = new byte[3];
                        tempBytes[0] = localBytes[2];
                        char[] tempChars = new char[3];
                        tempChars[0] = localChars[1];
                        this.pendingBytes = tempBytes;
                        this.pendingChars = tempChars;
                        this.pendingCount = 1;
                        this.charCount = 1;
                    }
                } else {
                    byte[] localBytes = this.pendingBytes;
                    // Example: in single-byte mode ESC, ESC, 14 leaves characters ESC, ESC with
                    // counts 3 and 2. The next byte releases one ESC and keeps ESC, 14 held with a
                    // single character.
                    if (localBytes[2] == (byte) 14) {
                        output[pos++] = this.pendingChars[0];
                        if (localBytes[1] == (byte) 27) {
                            this.pendingBytes = new byte[]{localBytes[1], localBytes[2], 0};
                            this.pendingChars = new char[]{this.pendingChars[1], 0, 0};
                            this.pendingCount = 2;
                            this.charCount = 1;
                        } else {
                            for (int i = 1, e = this.charCount; i < e; i++) {
                                output[pos++] = this.pendingChars[i];
                            }
                            this.pendingBytes = new byte[3];
                            this.pendingChars = new char[3];
                            this.pendingCount = 0;
                            this.charCount = 0;
                        }
                    } else if (localBytes[1] == (byte) 14) {
                        output[pos++] = this.pendingChars[0];
                        byte be = localBytes[2];
                        // Tab, line feed and space pass through as single characters in
                        // double-byte mode, here and in the stages below.
                        if (be == (byte) 9 || be == (byte) 10 || be == (byte) 32) {
                            output[pos++] = toAsciiChar(be);
                            this.pendingBytes = new byte[3];
                            this.pendingChars = new char[3];
                            this.pendingCount = 0;
                            this.charCount = 0;
                        } else if (b != (byte) 27) {
                            if (be != (byte) 27) {
                                output[pos++] = lookupDoubleByte(be, b);
                                this.pendingBytes = new byte[3];
                                this.pendingChars = new char[3];
                                this.pendingCount = 0;
                                this.charCount = 0;
                                continue;
                            }
                            // The held byte is ESC and the new byte is not, so ESC stays held with
                            // '?' and the new byte falls through to the one-held stage, which
                            // pairs it with ESC.
                            this.pendingBytes = new byte[3];
                            this.pendingChars = new char[3];
                            this.pendingCount = 0;
                            this.charCount = 0;
                            this.pendingBytes[this.pendingCount++] = (byte) 27;
                            this.pendingChars[this.charCount++] = '?';
                        } else if (be == (byte) 27) {
                            this.pendingBytes = new byte[3];
                            this.pendingChars = new char[3];
                            this.pendingCount = 0;
                            this.charCount = 0;
                            this.pendingChars[this.charCount++] = '\u001b';
                            this.pendingChars[this.charCount++] = '?';
                            this.pendingBytes[this.pendingCount++] = (byte) 27;
                            this.pendingBytes[this.pendingCount++] = (byte) 27;
                            continue;
                        } else {
                            output[pos++] = toAsciiChar(be);
                            this.pendingBytes = new byte[3];
                            this.pendingChars = new char[3];
                            this.pendingCount = 0;
                            this.charCount = 0;
                        }
                    } else if (b != (byte) 27) {
                        char[] localChars = this.pendingChars;
                        output[pos++] = localChars[0];
                        if (localBytes[1] == (byte) 27) {
                            byte[] tempBytes = new byte[3];
                            System.arraycopy(localBytes, 1, tempBytes, 0, this.pendingCount - 1);
                            char[] tempChars = new char[3];
                            System.arraycopy(this.pendingChars, 1, tempChars, 0, this.charCount - 1);
                            this.pendingBytes = tempBytes;
                            this.pendingChars = tempChars;
                            this.pendingCount--;
                            this.charCount--;
                        } else {
                            byte nb = localBytes[2];
                            if (nb == (byte) 9 || nb == (byte) 10 || nb == (byte) 32) {
                                output[pos++] = toAsciiChar(nb);
                                this.pendingBytes = new byte[3];
                                this.pendingChars = new char[3];
                                this.pendingCount = 0;
                                this.charCount = 0;
                            } else {
                                // A third byte that is not whitespace stays held as a lead byte,
                                // with localChars[1] as its placeholder.
                                this.pendingBytes = new byte[]{nb, 0, 0};
                                this.pendingChars = new char[]{localChars[1], 0, 0};
                                this.pendingCount = 1;
                                this.charCount = 1;
                            }
                        }
                    } else {
                        output[pos++] = this.pendingChars[0];
                        byte nb = localBytes[2];
                        if (nb != (byte) 9 && nb != (byte) 10 && nb != (byte) 32) {
                            output[pos++] = '?';
                        } else {
                            output[pos++] = toAsciiChar(nb);
                        }
                        this.pendingBytes = new byte[3];
                        this.pendingChars = new char[3];
                        this.pendingCount = 0;
                        this.charCount = 0;
                    }
                }
            }

            // The new byte always joins two held bytes; only the character recorded for it depends
            // on the mode and on the last held byte.
            if (this.pendingCount == 2) {
                if (this.ascii) {
                    if (b == (byte) 14 || b == (byte) 15) {
                        pendingBytes[pendingCount++] = b;
                    } else {
                        pendingBytes[pendingCount++] = b;
                        pendingChars[charCount++] = toAsciiChar(b);
                    }
                } else {
                    // After ESC the new byte is looked up as the second half of a pair led by ESC,
                    // except a second ESC, which makes the held character a literal ESC and adds
                    // '?'.
                    if (pendingBytes[pendingCount - 1] == (byte) 27) {
                        if (b == (byte) 27) {
                            pendingChars[charCount - 1] = '\u001b';
                            pendingChars[charCount++] = '?';
                        } else {
                            pendingChars[charCount - 1] = lookupDoubleByte(pendingBytes[pendingCount - 1], b);
                        }
                        pendingBytes[pendingCount++] = b;
                    } else {
                        if (b == (byte) 27) {
                            pendingChars[charCount++] = '?';
                        } else if (b == (byte) 9 || b == (byte) 10 || b == (byte) 32) {
                            pendingChars[charCount++] = toAsciiChar(b);
                        } else if (b != (byte) 14 && b != (byte) 15) {
                            pendingChars[charCount++] = '?';
                        }
                        pendingBytes[pendingCount++] = b;
                    }
                }
            }

            // In double-byte mode a held ESC pairs with the new byte, and any other held byte is a
            // lead byte that forms one character with it.
            if (pendingCount == 1) {
                if (!ascii && pendingBytes[0] == (byte) 27) {
                    if (b == (byte) 27) {
                        pendingChars[charCount - 1] = '\u001b';
                        pendingChars[charCount++] = '?';
                        pendingBytes[pendingCount++] = b;
                    } else {
                        pendingChars[charCount - 1] = lookupDoubleByte(pendingBytes[pendingCount - 1], b);
                        pendingBytes[pendingCount++] = b;
                    }
                    continue;
                }
                if (ascii) {
                    if (pendingBytes[0] == (byte) 27) {
                        if (b != (byte) 14 && b != (byte) 15) {
                            pendingChars[charCount++] = toAsciiChar(b);
                        }
                        pendingBytes[pendingCount++] = b;
                    }
                } else {
                    // Example: 14, 0xB0, 0xA1 switches mode, holds 0xB0 with '?', then writes
                    // table entry 0xB0A1 and empties the buffer.
                    output[pos++] = lookupDoubleByte(pendingBytes[0], b);
                    this.pendingBytes = new byte[3];
                    this.pendingChars = new char[3];
                    this.pendingCount = 0;
                    this.charCount = 0;
                    continue;
                }
            }

            // 14 (SO) switches to double-byte mode, 15 (SI) back to single-byte mode
            if (b == (byte) 14) {
                // The mode flips even while bytes are held, so later stages can find 14 or 15
                // among the held bytes.
                this.ascii = false;
            } else if (b == (byte) 15) {
                this.ascii = true;
            } else if (this.pendingCount == 0) {
                // ESC is held with ESC as its character in single-byte mode, or with '?' in
                // double-byte mode.
                if (b == (byte) 27) {
                    pendingBytes[pendingCount++] = b;
                    if (ascii) {
                        pendingChars[charCount++] = toAsciiChar(b);
                    } else {
                        pendingChars[charCount++] = '?';
                    }
                    continue;
                }
                if (ascii) {
                    output[pos++] = toAsciiChar(b);
                } else if (b == (byte) 9 || b == (byte) 10 || b == (byte) 32) {
                    output[pos++] = toAsciiChar(b);
                } else {
                    // A lead byte is held with '?', which is what an end-of-input flush writes if
                    // its partner never arrives.
                    pendingBytes[pendingCount++] = b;
                    pendingChars[charCount++] = '?';
                }
            }
        }

        // Held bytes are written as their tentative characters, then all state resets.
        if (isEop) {
            for (int i = 0; i < charCount; i++) {
                output[pos++] = pendingChars[i];
            }
            flushResult();
        }

        return pos - outputIndex;
    }

    /**
     * Input is not marked as ended, so held bytes stay pending.
     */
    @Override
    public final int decodeLoop(byte[] bytes, int byteIndex, int byteCount, char[] output, int outputIndex) {
        return decodeInto(bytes, byteIndex, byteCount, output, outputIndex, false);
    }

    /**
     * Masks both bytes to 0–255 and uses lead times 256 plus trail, giving indices 0 to 65535; for
     * example, 0xB0 and 0xA1 give 0xB0A1.
     */
    private char lookupDoubleByte(byte b1, byte b2) {
        return table.codeToChar[((b1 & 0xFF) << 8) | (b2 & 0xFF)];
    }

    /**
     * Returns to single-byte mode with nothing held, as at the start of a stream; table is left
     * unchanged.
     */
    @Override
    public final void flushResult() {
        pendingBytes = new byte[3];
        pendingCount = 0;
        charCount = 0;
        ascii = true;
        pendingChars = new char[3];
        super.flushResult();
    }

}
