/*
 * Turns a byte stream, in which marked lead bytes start two-byte sequences, into chars through a
 * CodeTable, and counts how many chars a byte range would yield. Counting (decode, decodeChunk)
 * and decoding (decodeLoop, decodeInto) keep separate carry-over state in skipNext and
 * pairPending. A sequence split across calls is therefore finished by the next call of the same
 * kind. A call with flush true, or a call to flushResult, ends the stream and clears both flags.
 */
package app.codec.singlebyte;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.encoding.ByteDecoder;

final class DoubleByteDecoder extends ByteDecoder {
    private CodeTable table;
    // Marks byte values that start a two-byte sequence
    private boolean[] leadBytes;
    /**
     * Lead byte held back while pairPending is set, waiting for its trail byte in this or a later
     * decodeInto call.
     */
    private byte leadByte;
    private boolean pairPending;
    /**
     * Counting-side flag set after a lead byte. The following byte, whatever its value, is not
     * tested as a lead; it closes the pair, and that is when the pair's one char is counted.
     */
    private boolean skipNext = false;

    public DoubleByteDecoder(CodeTable table, boolean[] leadBytes) {
        this.pairPending = false;
        this.table = table;
        this.leadBytes = leadBytes;
    }

    private static int combineBytes(byte hi, byte lo) {
        // Masks both bytes before shifting so that a negative byte does not sign-extend. Lead 0x81
        // and trail 0x40 give 0x8140, and a single byte passed with hi 0 keeps its key in 0 to
        // 255.
        return (hi & 0xFF) << 8 | (lo & 0xFF);
    }

    @Override
    public final int decode(byte[] bytes, int index, int count, boolean flush) {
        if (bytes == null) {
            throw new NullArgumentException("bytes");
        } else if (index >= 0 && index <= bytes.length) {
            if (count >= 0 && count <= bytes.length - index) {
                int charCount = 0;
                int end = index + count;

                // leadBytes is indexed by the unsigned byte, so it needs 256 entries. With a lead
                // L, the bytes L, 0x41, 0x42 count 2. A trailing L without flush counts nothing
                // now but carries into the next call.
                for (int i = index; i < end; ++i) {
                    if (skipNext) {
                        skipNext = false;
                    } else {
                        byte b = bytes[i];
                        if (leadBytes[b & 0xFF]) {
                            skipNext = true;
                            continue;
                        }
                    }
                    ++charCount;
                }

                if (flush) {
                    // A dangling lead byte still yields one character
                    if (skipNext) {
                        ++charCount;
                    }

                    skipNext = false;
                    pairPending = false;
                }

                return charCount;
            } else {
                throw new ArgumentOutOfRangeException("count");
            }
        } else {
            throw new ArgumentOutOfRangeException("index");
        }
    }

    @Override
    public final int decodeChunk(byte[] bytes, int index, int count) {
        return decode(bytes, index, count, false);
    }

    @Override
    public final int decodeLoop(byte[] bytes, int index, int count, char[] chars, int charIndex) {
        return decodeInto(bytes, index, count, chars, charIndex, false);
    }

    @Override
    public final int decodeInto(byte[] bytes, int index, int count, char[] chars, int charIndex, boolean flush) {
        if (bytes == null) {
            throw new NullArgumentException("bytes");
        } else if (chars == null) {
            throw new NullArgumentException("chars");
        } else if (index >= 0 && index <= bytes.length) {
            if (count >= 0 && count + index <= bytes.length) {
                if (charIndex >= 0 && charIndex <= chars.length) {
                    int charCount = 0;
                    int end = index + count;

                    // Each char is written at charIndex with no room check beyond the starting
                    // index. chars must therefore hold every char this range can produce, or the
                    // write throws ArrayIndexOutOfBoundsException.
                    for (int i = index; i < end; ++i) {
                        int key;
                        if (pairPending) {
                            byte lo = bytes[i];
                            key = combineBytes(leadByte, lo);
                            chars[charIndex++] = table.codeToChar[key];
                            ++charCount;
                            pairPending = false;
                        } else {
                            byte b = bytes[i];
                            if (leadBytes[b & 0xFF]) {
                                pairPending = true;
                                leadByte = b;
                                continue;
                            }

                            key = combineBytes((byte) 0, b);
                            chars[charIndex++] = table.codeToChar[key];
                            ++charCount;
                        }
                    }

                    if (flush) {
                        // Decode a dangling lead byte on its own
                        if (pairPending) {
                            // The lone lead byte is looked up as if it were a single byte, so it
                            // yields one char and is not dropped.
                            chars[charIndex] = table.codeToChar[combineBytes((byte) 0, leadByte)];
                            ++charCount;
                        }

                        skipNext = false;
                        pairPending = false;
                    }

                    return charCount;
                } else {
                    throw new ArgumentOutOfRangeException("charIndex");
                }
            } else {
                throw new ArgumentOutOfRangeException("byteCount");
            }
        } else {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
    }

    @Override
    public final void flushResult() {
        skipNext = false;
        pairPending = false;
    }
}
