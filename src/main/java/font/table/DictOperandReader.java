/*
 * Decodes operands and operators from a compact dictionary byte encoding, reading the shared
 * source stream at the inherited index. operandSize tells whether the byte at index starts an
 * integer, a packed real or an operator, and readNumber, readReal and readOperatorName decode each
 * of those. Each read method leaves index on the last byte it consumed, not past it, so the next
 * token starts one byte further on.
 */
package font.table;

import app.arrays.DoubleUtil;
import app.text.collation.CultureInfo;
import app.arrays.encoding.TextBuffer;

final class DictOperandReader extends IndexCursor {

    public DictOperandReader(ByteStream source) {
        super(source);
    }

    /**
     * Classifies the byte at index without moving it. It returns 1 for an integer lead byte (28,
     * 29 or 32 to 254) and 2 for the byte 30 that begins a packed real. It returns 0 for anything
     * else, which includes 0 to 27, 31 and 255.
     */
    public final int operandSize() {
        byte b0 = source.byteAt(index);
        int b0FirstByte = b0 & 0xFF;
        if ((b0FirstByte >= 28 && b0FirstByte <= 29)
                || (b0FirstByte >= 32 && b0FirstByte <= 254)) {
            return 1;
        }
        if (b0 == 30) {
            return 2;
        }
        return 0;
    }

    /**
     * Decodes the integer whose lead byte sits at index and moves index over any extra bytes it
     * reads. When the stream is too short for those bytes, it returns 0 and leaves index
     * unchanged.
     */
    public final int readNumber() {
        byte b0 = source.byteAt(index);
        if (b0 == 28) {
            if (index + 2 < source.currentLength()) {
                byte b1 = source.byteAt(++index);
                byte b2 = source.byteAt(++index);
                // Big-endian 16-bit value, sign-extended through the short cast: bytes 0xFF 0x38
                // give -200.
                return (short) (((b1 & 0xFF) << 8) | (b2 & 0xFF));
            }
            return 0;
        }
        if (b0 == 29) {
            if (index + 4 < source.currentLength()) {
                byte b1 = source.byteAt(++index);
                byte b2 = source.byteAt(++index);
                byte b3 = source.byteAt(++index);
                byte b4 = source.byteAt(++index);
                return ((b1 & 0xFF) << 24) | ((b2 & 0xFF) << 16) | ((b3
                        & 0xFF) << 8) | (b4 & 0xFF);
            }
            return 0;
        }
        int b0SecondByte = b0 & 0xFF;
        // Single-byte form covering -107 to 107, so lead byte 139 gives 0.
        if (b0SecondByte <= 246) {
            return b0SecondByte - 139;
        }
        if (b0SecondByte <= 250) {
            if (index + 1 < source.currentLength()) {
                byte b1 = source.byteAt(++index);
                // Positive two-byte form covering 108 to 1131: lead 247 with next byte 0 gives
                // 108, and lead 250 with 255 gives 768 + 255 + 108 = 1131.
                return ((b0SecondByte - 247) << 8) + (b1 & 0xFF) + 108;
            }
            return 0;
        }
        if (b0SecondByte <= 254) {
            if (index + 1 < source.currentLength()) {
                byte b1 = source.byteAt(++index);
                // Negative mirror of the form above, covering -108 to -1131.
                return -((b0SecondByte - 251) << 8) - (b1 & 0xFF) - 108;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Maps the operator code at index to its key name. A byte above 31, read unsigned, raises
     * FontParseException, and an unrecognised code yields the string N/A.
     */
    public final String readOperatorName() {
        byte b0 = source.byteAt(index);
        if ((b0 & 0xFF) > 31) {
            throw new FontParseException(
                    "Unexpected PS object type in PS program.");
        }
        switch (b0) {
            case 6:
                return "BlueValues";
            case 7:
                return "OtherBlues";
            case 8:
                return "FamilyBlues";
            case 9:
                return "FamilyOtherBlues";
            case 10:
                return "StdHW";
            case 11:
                return "StdVW";
            case 12:
                // Code 12 is an escape: the next byte selects the operator, and index moves onto
                // it only when that byte exists.
                if (index + 1 < source.currentLength()) {
                    byte b1 = source.byteAt(++index);
                    switch (b1 & 0xFF) {
                        case 9:
                            return "BlueScale";
                        case 10:
                            return "BlueShift";
                        case 11:
                            return "BlueFuzz";
                        case 12:
                            return "StemSnapH";
                        case 13:
                            return "StemSnapV";
                        case 14:
                            return "ForceBold";
                        case 17:
                            return "LanguageGroup";
                        case 18:
                            return "ExpansionFactor";
                        case 19:
                            return "initialRandomSeed";
                    }
                    return "N/A";
                }
                return "N/A";
            case 19:
                return "Subrs";
            case 20:
                return "defaultWidthX";
            case 21:
                return "nominalWidthX";
        }
        return "N/A";
    }

    /**
     * Builds a text form of the packed real that follows the prefix byte at index and parses it
     * with the invariant culture. Index first moves onto the byte after the prefix and ends on the
     * byte that holds the terminating nibble.
     */
    public final double readReal() {
        // Packed real number: two nibbles per byte, terminated by nibble 15.
        byte nextByte = source.byteAt(++index);
        TextBuffer sb = new TextBuffer();
        boolean endLoop = false;
        boolean firstNibble = true;
        while (true) {
            if (endLoop) {
                break;
            }
            byte b0 = nextByte;
            int b0ResultByte = b0 & 0xFF;
            // The high nibble is read first, then the low one, so byte 0x2A yields nibble 2 and
            // then nibble 10.
            byte nibble = (byte) (firstNibble ? (b0ResultByte >> 4)
                    : (b0ResultByte & 0x0F));
            int nibbleResultByte = nibble & 0xFF;
            if (nibbleResultByte >= 0 && nibbleResultByte <= 9) {
                sb.appendByte(nibble);
            } else {
                String toAdd;
                // Nibble 13 has no case and is skipped without output.
                switch (nibble) {
                    case 10:
                        toAdd = CultureInfo.getInvariantCulture()
                                .getNumberFormat().getDecimalSeparator();
                        sb.appendString(toAdd);
                        break;
                    case 11:
                        toAdd = "E";
                        sb.appendString(toAdd);
                        break;
                    case 12:
                        toAdd = "E-";
                        sb.appendString(toAdd);
                        break;
                    case 14:
                        toAdd = "-";
                        sb.appendString(toAdd);
                        break;
                    case 15:
                        endLoop = true;
                        break;
                    default:
                        break;
                }
            }
            if (endLoop) {
                break;
            }
            firstNibble = !firstNibble;
            // A new byte is fetched only after both nibbles of the current one have been used.
            if (firstNibble) {
                nextByte = source.byteAt(++index);
            }
        }
        return DoubleUtil.parseDouble(sb.toString(),
                CultureInfo.getInvariantCulture());
    }
}
