/*
 * Converts between Java chars and GB18030 bytes. Decoding reads one, two or four bytes per
 * character: ASCII passes through, two-byte codes are looked up in row tables, and four-byte codes
 * are turned into a linear index that is mapped by fixed offsets, by tables, or to a surrogate
 * pair. Encoding reverses this, using a per-row lookup table for BMP chars and building four-byte
 * forms from a linear index. Every CodePage method builds a fresh encoder or decoder from the
 * current options, so no state carries between calls; only getDecoder hands a decoder object to
 * the caller, wrapped in Gb18030StreamDecoder.
 */
package app.codec.singlebyte;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.CharCategories;
import encoding.EncoderBuffer;
import encoding.SurrogateEncoder;
import app.arrays.encoding.ByteDecoder;
import app.arrays.encoding.CodecOptions;
import app.arrays.encoding.CodePage;
import app.arrays.encoding.CodingErrorAction2;
import app.runtime.system.text.core.codec.unicode.decoders.CodecBuffer;
import app.runtime.system.text.core.codec.unicode.decoders.DelegatingTranscoder;
import app.runtime.system.text.core.codec.unicode.decoders.AbstractValue;

public class Gb18030Encoding extends CodePage {

    public Gb18030Encoding() {
        super(54936);
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        return new Gb18030Encoder(getErrorAction()).getByteCount(chars, index, count);
    }

    @Override
    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return new Gb18030Encoder(getErrorAction()).encode(chars, charIndex, charCount, bytes, byteIndex);
    }

    @Override
    public int decodeInto(byte[] bytes, int index, int count, char[] chars, int charIndex) {
        return new Gb18030Decoder(getOptions()).decode(bytes, index, count, chars, charIndex, true);
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        return new Gb18030Decoder(getOptions()).estimateSize(byteCount);
    }

    @Override
    public ByteDecoder getDecoder() {
        return new Gb18030StreamDecoder(getOptions());
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        return new Gb18030Decoder(getOptions()).countOutput(bytes, index, count, true);
    }

    @Override
    public int getMaxByteCount(int charCount) {
        return new Gb18030Encoder(getErrorAction()).getMaxByteCount(charCount);
    }

    /**
     * Decodes one character per decodeStep call, moving buffer.inputPos past the bytes it consumes
     * and stepping back when a sequence is cut short or broken.
     */
    static final class Gb18030Decoder extends AbstractValue {
        private final CodecOptions options;

        protected Gb18030Decoder(CodecOptions options) {
            super(options);
            this.options = options;
        }

        /**
         * Handles four-byte indices up to 39417 through the four-byte tables: bits 8 to 15 of the
         * index pick a row entry whose high bits name a table and whose low four bits name a
         * 256-char block, and the low byte picks the char in that block. If the bounds check
         * fails, the four raw bytes go to emitBytes.
         */
        private void decodeFourBytes(CodecBuffer buffer,
                                     int byte0,
                                     int byte1,
                                     int byte2,
                                     int byte3,
                                     int imgCodepoint) {
            int imgIndex = imgCodepoint >> 8 & 0xff;
            int bItem = imgCodepoint & 0xff;
            if (imgIndex >= '\0') {
                short[] rows = Gb18030Tables.singleRows;
                if (imgIndex <= 256 && bItem >= '\0' && bItem <= 255) {
                    int tableIndex = rows[imgIndex] >> 4;
                    // For example, a row entry of 0x23 selects table 2 and block 3, so a low byte
                    // of 5 reads char 3*256+5 = 773.
                    int charIndex = (rows[imgIndex] & 0xf) * 256 + bItem;
                    buffer.putChar(Gb18030Tables.singleTables[tableIndex].charAt(charIndex));
                    return;
                }
            }
            byte[] bytes = {(byte) byte0, (byte) byte1, (byte) byte2, (byte) byte3};
            emitBytes(buffer, bytes);
        }

        private static boolean isAsciiDigit(int b) {
            return b >= 48 && b <= 57;
        }

        private static boolean isLeadByte(int b) {
            return b >= 129 && b <= 254;
        }

        @Override
        protected final void decodeStep(CodecBuffer buffer) {
            // Masking with 255 turns the signed byte into 0..255.
            int b0 = buffer.input[buffer.inputPos++] & 255;
            // Values below 128 are ASCII and decode to the same char.
            if ((b0 & -128) == 0) {
                buffer.putChar((char) b0);
                return;
            }
            if (isLeadByte(b0)) {
                // A lead byte that is the last input byte is not consumed: inputPos is stepped
                // back onto it before reporting malformed input.
                if (!buffer.hasInput()) {
                    buffer.inputPos--;
                    handleTruncated(buffer);
                    return;
                }

                int b1 = buffer.input[buffer.inputPos] & 255;
                // Second bytes 0x40..0x7E or 0x80..0xFE complete a two-byte code.
                if (b1 >= 64 && b1 <= 126 || b1 >= 128 && b1 <= 254) {
                    buffer.inputPos++;
                    if (b0 >= '\0') {
                        short[] rows = Gb18030Tables.doubleRows;
                        if (b0 <= 256 && b1 >= 64 && b1 <= 254) {
                            int tableIndex = rows[b0] >> 4;
                            // Each row holds 191 chars, one per second byte 0x40 through 0xFE;
                            // 0x40 reads the first char of the row and 0xFE the 191st.
                            int charIndex = (rows[b0] & 0xf) * 191 + (b1 - 64);
                            buffer.putChar(Gb18030Tables.doubleTables[tableIndex].charAt(charIndex));
                            return;
                        }
                    }

                    emitBytes(buffer, new byte[]{(byte) b0, (byte) b1});
                    return;
                }

                int byte2;
                // A second byte that is neither a trail byte nor an ASCII digit is left
                // unconsumed, so only the lead byte is reported and decoding resumes at b1.
                if (!isAsciiDigit(b1)) {
                    emitBytes(buffer, new byte[]{(byte) b0});
                    return;
                }

                ++buffer.inputPos;
                // A four-byte form needs two more bytes; without them inputPos goes back to the
                // lead byte before reporting malformed input.
                if (!buffer.hasAvailable(2)) {
                    buffer.inputPos -= 2;
                    handleTruncated(buffer);
                    return;
                }

                byte2 = buffer.input[buffer.inputPos] & 255;
                int b3 = buffer.input[buffer.inputPos + 1] & 255;
                if (isLeadByte(byte2) && isAsciiDigit(b3)) {
                    buffer.inputPos += 2;
                    // The linear index is (((b0-0x81)*10 + (b1-0x30))*126 + (b2-0x81))*10 +
                    // (b3-0x30); for example 0x81 0x30 0x81 0x30 gives 0 and 0x90 0x30 0x81 0x30
                    // gives 189000.
                    int imgCodepoint = ((b0 - 129) * 10 + (b1 - 48)) * 126 + byte2 - 129;
                    imgCodepoint = imgCodepoint * 10 + b3 - 48;
                    // Linear ranges map directly onto BMP code points by a fixed offset.
                    if (imgCodepoint > 19042 && imgCodepoint <= 33468) {
                        // For example, index 19043 gives 40870 (U+9FA6) and 33468 gives 55295
                        // (U+D7FF).
                        buffer.putChar((char) (imgCodepoint + 21827));
                        return;
                    }

                    if (imgCodepoint > 33549 && imgCodepoint <= 37800) {
                        // Indices 33550..37800 give 59493..63743, that is U+E865..U+F8FF.
                        buffer.putChar((char) (imgCodepoint + 25943));
                        return;
                    }

                    // Remaining indices up to 39417, including those between the two linear
                    // ranges, go through the tables.
                    if (imgCodepoint <= 39417) {
                        decodeFourBytes(buffer, b0, b1, byte2, b3, imgCodepoint);
                        return;
                    }

                    // Remaining valid four-byte sequences encode supplementary code points.
                    if (imgCodepoint >= 189000 && imgCodepoint < 1237576) {
                        if (imgCodepoint >= 1237576) {
                            emitBytes(buffer, new byte[]{(byte) b0, (byte) b1, (byte) byte2, (byte) b3});
                            return;
                        }

                        // Subtracting 123464 yields the code point and the further 65536 the
                        // offset into the supplementary planes; index 189000 gives offset 0,
                        // written as U+D800 U+DC00, which is U+10000, and the upper bound 1237576
                        // corresponds to 0x110000.
                        imgCodepoint = imgCodepoint - 123464 - 65536;
                        int isH = imgCodepoint / 1024;
                        int isL = imgCodepoint % 1024;
                        buffer.putChar((char) ('\ud800' + isH));
                        buffer.putChar((char) ('\udc00' + isL));
                        return;
                    }

                    // Indices from 39418 to 188999, and from 1237576 up, are reported as their
                    // four raw bytes.
                    emitBytes(buffer, new byte[]{(byte) b0, (byte) b1, (byte) byte2, (byte) b3});
                    return;
                }

                // When the third or fourth byte is out of range, only the lead byte stays
                // consumed, so decoding resumes at b1.
                --buffer.inputPos;
                emitBytes(buffer, new byte[]{(byte) b0});
                return;
            }

            // Bytes 0x80 and 0xFF are neither ASCII nor lead bytes.
            emitBytes(buffer, new byte[]{(byte) b0});
        }

        @Override
        public final int estimateSize(int byteCount) {
            // The bound is (byteCount + 3), multiplied by LOCK.maxBytesPerChar() when that exceeds
            // 1; for example 10 bytes with a factor of 1 gives 13, and long arithmetic catches
            // results above Integer.MAX_VALUE.
            if (byteCount < 0) {
                throw new ArgumentOutOfRangeException("byteCount", "ArgumentOutOfRange_NeedNonNegNum");
            } else {
                long nd = (long) byteCount + 3L;
                if (options.length() > 1) {
                    nd *= (long) options.length();
                }

                if (nd > 2147483647L) {
                    throw new ArgumentOutOfRangeException("byteCount", "ArgumentOutOfRange_GetCharCountOverflow");
                } else {
                    return (int) nd;
                }
            }
        }
    }

    /**
     * Supplementary chars arrive as pairs in encodeSurrogatePair; all other chars are handled by
     * encodeChar.
     */
    static final class Gb18030Encoder extends SurrogateEncoder {

        protected Gb18030Encoder(CodingErrorAction2 errorFallback) {
            super(errorFallback);
        }

        /**
         * Splits a linear index into the four bytes the decoder reads, peeling the last byte off
         * first; for example 189000 yields 0x90 0x30 0x81 0x30.
         */
        private static void writeFourBytes(EncoderBuffer buffer, int imgCodepoint) {
            int byte0 = imgCodepoint % 10 + 48;
            imgCodepoint /= 10;
            int byte1 = imgCodepoint % 126 + 129;
            imgCodepoint /= 126;
            int byte2 = imgCodepoint % 10 + 48;
            imgCodepoint /= 10;
            int byte3 = imgCodepoint + 129;
            buffer.putByte((byte) byte3);
            buffer.putByte((byte) byte2);
            buffer.putByte((byte) byte1);
            buffer.putByte((byte) byte0);
        }

        @Override
        protected final int getMaxByteCount(int charCount) {
            // The bound is (charCount + 1) times the per-char factor when above 1, times 4; for
            // example 10 chars with a factor of 1 gives 44.
            long nd = (long) charCount + 1L;
            if (context.length() > 1) {
                nd *= (long) context.length();
            }

            nd <<= 2;
            if (nd > 2147483647L) {
                throw new ArgumentOutOfRangeException("charCount", "ArgumentOutOfRange_GetByteCountOverflow");
            } else {
                return (int) nd;
            }
        }

        @Override
        protected final void encodeSurrogatePair(EncoderBuffer buffer, char high, char low) {
            int source = Character.toCodePoint(high, low);
            // Adding 123464 reverses the decoder's offset, so U+10000 becomes index 189000.
            int imgCodepoint = source + 123464;
            writeFourBytes(buffer, imgCodepoint);
        }

        @Override
        protected final void encodeCodePoint(EncoderBuffer buffer, int codepoint) {
            char ch = (char) codepoint;
            if (CharCategories.isSurrogate(ch)) {
                this.encodeSurrogate(buffer, ch);
            } else {
                this.encodeChar(buffer, ch);
            }

        }

        @Override
        protected final void encodeChar(EncoderBuffer buffer, char ch) {
            if (ch >= 0 && ch <= '\u007f') {
                buffer.putByte((byte) ch);
                return;
            }

            // Chars 42183..55295 are written as four bytes with index ch - 21827, the inverse of
            // the decoder's first linear range; for example 42183 gives index 20356.
            if (ch > 42182 && ch < 57344) {
                if (ch >= 42183 && ch <= 55295) {
                    writeFourBytes(buffer, ch - 21827);
                }
                return;
            }

            short[] rows = Gb18030EncodeTables.rowIndex;
            String[] table = Gb18030EncodeTables.rowTables;
            // The row entry shifted left by 8 holds the string table number above bit 12 and the
            // start of a 256-char block in its low 12 bits; the low byte of ch then picks the
            // entry.
            int imgIndex = rows[ch >> 8 & 0xff] << 8;
            int tableIndex = imgIndex >> 12;
            imgIndex &= 0xfff;
            int bItem = table[tableIndex].charAt(imgIndex + (ch & 0xff));
            // A table value of 65533 (U+FFFD) marks a char with no mapping, and encodeFallback
            // receives the index charPos - 1.
            if (bItem == 65533) {
                encodeFallback(buffer, ch, buffer.charPos - 1);
                return;
            }

            int byte0 = bItem >> 8 & 0xff;
            int byte1 = bItem & 0xff;
            // A high byte above 128 means the entry is already a two-byte code.
            if (byte0 > 128) {
                buffer.putByte((byte) byte0);
                buffer.putByte((byte) byte1);
                return;
            }

            // Otherwise the high byte minus 32 together with the low byte forms a four-byte index,
            // shifted by 33469 for U+E000..U+F8FF and by 37801 from U+F900 up.
            byte0 -= 32;
            int imgCodepoint = (byte0 << 8) + byte1;
            if (ch >= 57344 && ch < 63744) {
                imgCodepoint += 33469;
            } else if (ch >= '\uf900') {
                imgCodepoint += 37801;
            }

            writeFourBytes(buffer, imgCodepoint);
        }
    }

    /**
     * Streams through a Gb18030Decoder built from the same options.
     */
    static final class Gb18030StreamDecoder extends DelegatingTranscoder {
        protected Gb18030StreamDecoder(CodecOptions options) {
            super(new Gb18030Decoder(options));
        }
    }
}
