/*
 * Decodes UTF-8 one sequence per decodeUnit call, branching on the signed lead byte to read one to
 * four bytes and checking each continuation byte for the 10xxxxxx pattern. A sequence cut off at
 * byteLimit is rewound to its lead byte and handed to stashRemaining. A bad sequence is replaced
 * through flushTail, leaving bytePos on the first byte not taken, which is read next as a new
 * lead. Code points above 0xFFFF become surrogate pairs.
 */
package codec.decode;

import app.encoding.EncoderFallback;
import psd.error.ArgumentOutOfRangeException;

public class Utf8Decoder extends BaseDecoder {
    public Utf8Decoder(EncoderFallback charset) {
        super(charset);
    }

    @Override
    public int maxCharCount(int byteCount) {
        if (byteCount < 0) throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
        return byteCount + 1;
    }

    @Override
    protected final void decodeUnit(DecodeBuffer buffer) {
        byte[] bytes = buffer.bytes;
        byte b1 = bytes[buffer.bytePos++];
        // segEnd is the index just after the lead; it is > byteLimit - 1 when that byte lies
        // outside this call's input.
        int segEnd = buffer.bytePos;
        if (b1 >= 0) {
            appendChar(buffer, (char)b1);
        }
        else if (b1 >> 5 == -2 && (b1 & 0x1E) != 0) {
            // This branch takes leads 0xC2-0xDF: a signed shift by 5 is -2 for 0xC0-0xDF, and the
            // 0x1E mask rejects C0 and C1, which could only encode values below 0x80.
            if (segEnd > buffer.byteLimit - 1) {
                buffer.bytePos = segEnd - 1;
                stashRemaining(buffer);
            }
            else {
                byte b2 = bytes[segEnd];
                if ((b2 & 0xC0) != 128) {
                    // Only the lead is replaced; bytePos already points at b2, so b2 is decoded
                    // next on its own.
                    flushTail(buffer, 1);
                }
                else {
                    // The XOR cancels the sign-extended and marker bits: C3 A9 gives 0xE9.
                    char c = (char)((b1 << 6) ^ b2 ^ 0xF80);
                    appendChar(buffer, c);
                    ++buffer.bytePos;
                }
            }
        }
        else if (b1 >> 4 == -2) {
            if (segEnd > buffer.byteLimit - 1) {
                buffer.bytePos = segEnd - 1;
                stashRemaining(buffer);
            }
            else {
                byte b2 = bytes[segEnd];
                if ((b2 & 0xC0) != 0x80) {
                    flushTail(buffer, 1);
                }
                // Overlong three-byte form.
                else if (b1 == -32 && (b2 & 0xE0) == 0x80) {
                    // Moves past b2 so that flushTail replaces the lead and b2 together.
                    buffer.bytePos = segEnd + 1;
                    flushTail(buffer, 2);
                }
                else {
                    ++buffer.bytePos;
                    segEnd = buffer.bytePos;
                    if (segEnd > buffer.byteLimit - 1) {
                        // Rewinds to the lead so both bytes are kept for the next call.
                        buffer.bytePos = segEnd - 2;
                        stashRemaining(buffer);
                    }
                    else {
                        byte b3 = bytes[segEnd];
                        if ((b3 & 0xC0) != 0x80) {
                            // The lead and b2 are replaced; bytePos still points at b3, which is
                            // read again as a lead.
                            flushTail(buffer, 2);
                        }
                        else {
                            // For example, E2 82 AC gives 0x20AC.
                            char c = (char)((b1 << 12) ^ (b2 << 6) ^ b3 ^ 0xFFFE1F80);
                            if (isIllegalChar(c)) {
                                flushTail(buffer, 2);
                            }
                            else {
                                appendChar(buffer, c);
                                ++buffer.bytePos;
                            }
                        }
                    }
                }
            }
        }
        else if (b1 >> 3 == -2 && (b1 & 0xF) <= 4) {
            // This branch takes leads 0xF0-0xF4; F5-F7 fail the low-nibble test and fall through
            // to the final branch.
            if (segEnd > buffer.byteLimit - 1) {
                buffer.bytePos = segEnd - 1;
                stashRemaining(buffer);
            }
            else {
                byte b2 = bytes[segEnd];
                if ((b2 & 0xC0) != 0x80) {
                    flushTail(buffer, 1);
                }
                else {
                    // Rejects overlong forms and code points above U+10FFFF.
                    int cBeyond = (b1 << 6 | b2 & 0x3F) & 0x1F0;
                    // cBeyond is the plane times 16: F0 9F gives 16 (plane 1, kept), and F4 90
                    // gives 272 (past plane 16, rejected).
                    if (cBeyond < 16 || cBeyond > 256) {
                        buffer.bytePos = segEnd + 1;
                        flushTail(buffer, 2);
                    }
                    else {
                        ++buffer.bytePos;
                        segEnd = buffer.bytePos;
                        if (segEnd > buffer.byteLimit - 1) {
                            buffer.bytePos = segEnd - 2;
                            stashRemaining(buffer);
                        }
                        else {
                            byte b3 = bytes[segEnd];
                            if ((b3 & 0xC0) != 0x80) {
                                flushTail(buffer, 2);
                            }
                            else {
                                ++buffer.bytePos;
                                segEnd = buffer.bytePos;
                                if (segEnd > buffer.byteLimit - 1) {
                                    // Rewinds three bytes to the lead so the whole partial
                                    // sequence is stashed.
                                    buffer.bytePos = segEnd - 3;
                                    stashRemaining(buffer);
                                }
                                else {
                                    byte b4 = bytes[segEnd];
                                    if ((b4 & 0xC0) != 0x80) {
                                        flushTail(buffer, 3);
                                    }
                                    else {
                                        // F0 9F 98 80 gives 0x1F600, which is written as 0xD83D
                                        // then 0xDE00.
                                        int cast = ((b1 << 18) ^ (b3 << 6) ^ (b2 << 12) ^ b4 ^ 0x381F80);
                                        appendChar(buffer, highSurrogate(cast));
                                        cast = lowSurrogate(cast);
                                        appendChar(buffer, (char)cast);
                                        ++buffer.bytePos;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            // Continuation bytes 0x80-0xBF, C0, C1 and F5-FF can't start a sequence and are
            // replaced one at a time.
            flushTail(buffer, 1);
        }
    }
}
