/*
 * Decodes CFF DICT data one token at a time from the source and index inherited from
 * IndexCursor. tokenSize sorts the byte at index into integer operand, real operand or
 * operator, and readInteger, readReal or readOperatorName then decodes that token. Each reader
 * leaves index on the last byte it consumed, not past it. encodeInt builds the five-byte integer
 * form that the byte-29 branch of readInteger reads back.
 */
package font.table;

import app.arrays.DoubleUtil;
import app.text.collation.CultureInfo;
import app.arrays.encoding.TextBuffer;

import java.util.ArrayList;
import java.util.List;

final class CffDictReader extends IndexCursor {
    /**
     * Raw bytes of every token read so far, operands and operators alike, in stream order.
     */
    private final List<byte[]> operands = new ArrayList<>();
    /**
     * Index of the first byte of the token that tokenSize last classified, or -1 once its bytes
     * are recorded.
     */
    private int tokenStart = -1;

    public CffDictReader(ByteStream i) {
        super(i);
    }

    /**
     * Records the token begun at tokenStart, which the read methods leave index on the last byte
     * of.
     */
    private void closeToken() {
        if (this.tokenStart >= 0 && this.index >= this.tokenStart) {
            byte[] token = new byte[this.index - this.tokenStart + 1];
            for (int k = 0; k < token.length; k++) {
                token[k] = this.source.byteAt(this.tokenStart + k);
            }
            this.operands.add(token);
        }
        this.tokenStart = -1;
    }

    /** The number of tokens read so far, including the one just read. */
    public final int getCount() {
        closeToken();
        return this.operands.size();
    }

    /** The raw bytes of each token read so far. */
    public final List<byte[]> getOperands() {
        closeToken();
        return this.operands;
    }

    /**
     * Always emits the five-byte form, whatever the magnitude: lead byte 29, then the value
     * big-endian. For example, 1000 gives 29, 0, 0, 3, 232.
     */
    public static byte[] encodeInt(int i) {
        return new byte[]{29, (byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i};
    }

    public final int tokenSize() {
        closeToken();
        this.tokenStart = this.index;
        byte by = this.source.byteAt(this.index);
        int iUnsigned = by & 255;
        // Returns 1 for the integer lead bytes 28, 29 and 32–254, and 2 for the real-number lead
        // byte 30. Every other byte returns 0: the operator bytes 0–27 and 31, plus 255.
        if ((iUnsigned < 28 || iUnsigned > 29) && (iUnsigned < 32 || iUnsigned > 254)) {
            return by == 30 ? 2 : 0;
        }
        return 1;
    }

    public final int readInteger() {
        // Stays 0 when a multi-byte operand would run past currentLength, and index is then left
        // where it was.
        int i = 0;
        byte by = this.source.byteAt(this.index);
        if (by != 28) {
            if (by != 29) {
                int iUnsigned = by & 255;
                // Single-byte form: 32–246 maps to −107..107, so 139 gives 0 and 246 gives 107.
                if (iUnsigned <= 246) {
                    return iUnsigned - 139;
                }
                // Two-byte positive form covering 108..1131. Lead 247 with next byte 0 gives 108;
                // lead 250 with next byte 255 gives 3*256+255+108 = 1131.
                if (iUnsigned <= 250) {
                    if (this.index + 1 < this.source.currentLength()) {
                        int iByteAt = this.source.byteAt(this.index + 1) & 255;
                        // Index ends on the second byte, the last one consumed.
                        this.index++;
                        return ((iUnsigned - 247) << 8) + iByteAt + 108;
                    }
                } else if (iUnsigned <= 254 && this.index + 1 < this.source.currentLength()) {
                    int iByteAt2 = this.source.byteAt(this.index + 1) & 255;
                    this.index++;
                    return (-((iUnsigned - 251) << 8)) - iByteAt2 - 108;
                }
            } else if (this.index + 4 < this.source.currentLength()) {
                ByteStream i2 = this.source;
                int i3 = this.index + 1;
                this.index = i3;
                int iByteAt3 = (i2.byteAt(i3) & 255) << 24;
                ByteStream i4 = this.source;
                int i5 = this.index + 1;
                this.index = i5;
                int iByteAt4 = iByteAt3 | ((i4.byteAt(i5) & 255) << 16);
                ByteStream i6 = this.source;
                int i7 = this.index + 1;
                this.index = i7;
                int iByteAt5 = ((i6.byteAt(i7) & 255) << 8) | iByteAt4;
                ByteStream i8 = this.source;
                int i9 = this.index + 1;
                this.index = i9;
                return iByteAt5 | (i8.byteAt(i9) & 255);
            }
        } else if (this.index + 2 < this.source.currentLength()) {
            ByteStream i10 = this.source;
            int i11 = this.index + 1;
            this.index = i11;
            int iByteAt6 = (i10.byteAt(i11) & 255) << 8;
            ByteStream i12 = this.source;
            int i13 = this.index + 1;
            this.index = i13;
            i = (short) (iByteAt6 | (i12.byteAt(i13) & 255));
        }
        return i;
    }

    public final String readOperatorName() {
        byte by = this.source.byteAt(this.index);
        // Only bytes 0–31 are treated as operators; anything larger is an operand, and meeting one
        // here is a format error.
        if ((by & 255) > 31) {
            throw new FontFormatException("Unexpected PS object type in PS program.");
        }
        switch (by) {
            case 0:
                return "version";
            case 1:
                return "Notice";
            case 2:
                return "FullName";
            case 3:
                return "FamilyName";
            case 4:
                return "Weight";
            case 5:
                return "FontBBox";
            case 12:
                // two-byte operator: the second byte selects the name
                if (this.index + 1 < this.source.currentLength()) {
                    // The pre-increment leaves index on the second byte, so the escape pair is
                    // consumed as one token, even when the second byte is unknown.
                    int escaped = this.source.byteAt(++this.index) & 255;
                    switch (escaped) {
                        case 0:
                            return "Copyright";
                        case 1:
                            return "isFixedPitch";
                        case 2:
                            return "ItalicAngle";
                        case 3:
                            return "UnderlinePosition";
                        case 4:
                            return "UnderlineThickness";
                        case 5:
                            return "PaintType";
                        case 6:
                            return "CharstringType";
                        case 7:
                            return "FontMatrix";
                        case 8:
                            return "StrokeWidth";
                        case 20:
                            return "SyntheticBase";
                        case 21:
                            return "PostScript";
                        case 22:
                            return "BaseFontName";
                        case 23:
                            return "BaseFontBlend";
                        case 30:
                            return "ROS";
                        case 31:
                            return "CIDFontVersion";
                        case 32:
                            return "CIDFontRevision";
                        case 33:
                            return "CIDFontType";
                        case 34:
                            return "CIDCount";
                        case 35:
                            return "UIDBase";
                        case 36:
                            return "FDArray";
                        case 37:
                            return "FDSelect";
                        case 38:
                            return "FontName";
                        default:
                            return "N/A";
                    }
                }
                // A trailing 12 with no second byte yields N/A and does not move index.
                return "N/A";
            case 13:
                return "UniqueID";
            case 14:
                return "XUID";
            case 15:
                return "charset";
            case 16:
                return "Encoding";
            case 17:
                return "CharStrings";
            case 18:
                return "Private";
            // Unlisted one-byte operators, 6–11 and 19–31, map to N/A.
            default:
                return "N/A";
        }
    }

    public final double readReal() {
        // The pre-increment skips the lead byte 30; the nibbles start in the following byte.
        byte by = this.source.byteAt(++this.index);
        TextBuffer textBuffer = new TextBuffer();
        boolean done = false;
        boolean highNibble = true;
        // each byte holds two nibbles, high one first; nibble 15 ends the number
        while (!done) {
            int iUnsigned = by & 255;
            byte b = (byte) (highNibble ? iUnsigned >> 4 : iUnsigned & 15);
            int iUnsigned2 = b & 255;
            if (iUnsigned2 >= 0 && iUnsigned2 <= 9) {
                // Nibbles 0–9 are handed to appendByte as their numeric value.
                textBuffer.appendByte(b);
            } else {
                switch (b) {
                    case 10:
                        // Uses the current culture's decimal separator, so that parseDouble, given
                        // the same culture below, reads it as the decimal point.
                        textBuffer.appendString(CultureInfo.current().getNumberFormat().getDecimalSeparator());
                        break;
                    case 11:
                        textBuffer.appendString("E");
                        break;
                    case 12:
                        textBuffer.appendString("E-");
                        break;
                    case 14:
                        textBuffer.appendString("-");
                        break;
                    case 15:
                        done = true;
                        break;
                    // Nibble 13 lands here and adds nothing.
                    default:
                        break;
                }
            }
            if (done) {
                break;
            }
            highNibble = !highNibble;
            // A new byte is fetched only after both of its nibbles are used. Index therefore ends
            // on the byte that holds the terminating 15, even when 15 is its high nibble.
            if (highNibble) {
                by = this.source.byteAt(++this.index);
            }
        }
        // Example: bytes 1A 5F give nibbles 1, 10, 5, 15, so the text is 1, separator, 5, and the
        // result is 1.5.
        return DoubleUtil.parseDouble(textBuffer.toString(), CultureInfo.current());
    }
}
