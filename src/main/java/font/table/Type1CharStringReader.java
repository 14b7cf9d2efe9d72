/*
 * Reads Type 1 charstring tokens from a byte stream at the cursor's current index. Callers ask
 * kind first: bytes 0 to 31 are operators, decoded by readOperatorName, and 32 to 255 start
 * numbers, decoded by readNumber. Both readers leave the index on the last byte they consumed and
 * never step past the token themselves.
 */
package font.table;

final class Type1CharStringReader extends IndexCursor {
    
    public Type1CharStringReader(final ByteStream byteStream) {
        super(byteStream);
    }
    
    /**
     * Looks only at the byte under the index and never moves it.
     */
    public final int kind() {
        final byte value = this.source.byteAt(this.index);
        final int numberValue = value & 0xFF;
        if (numberValue <= 31) {
            return 0;
        }
        return 1;
    }
    
    public final int readNumber() {
        int number = this.source.byteAt(this.index) & 0xFF;
        if (number <= 31) {
            throw new FontParseException("Unexpected PS object type in PS program.");
        }
        // One-byte form: 32 to 246 map to -107 to 107, so 139 gives 0 and 246 gives 107.
        if (number <= 246) {
            number -= 139;
            return number;
        }
        // Two-byte positive form is (b0 - 247) * 256 + b1 + 108, so 247,0 gives 108 and 250,255
        // gives 1131.
        if (number <= 250) {
            if (this.index + 1 < this.source.currentLength()) {
                final int b1 = this.source.byteAt(++this.index) & 0xFF;
                number -= 247;
                number = (number << 8) + b1 + 108;
                return number;
            }
            // A lead byte with no following byte yields 0 and leaves the index unchanged.
            return 0;
        }
        // Two-byte negative form mirrors the positive one: 251,0 gives -108 and 254,255 gives
        // -1131.
        if (number <= 254) {
            if (this.index + 1 < this.source.currentLength()) {
                final int b1 = this.source.byteAt(++this.index) & 0xFF;
                number -= 251;
                number = -(number << 8) - b1 - 108;
                return number;
            }
            return 0;
        }
        // Byte 255 is followed by a 32-bit big-endian integer built most significant byte first; a
        // value with its top bit set comes out negative.
        if (this.index + 4 < this.source.currentLength()) {
            number = (this.source.byteAt(++this.index) & 0xFF);
            number = (number << 8 | (this.source.byteAt(++this.index) & 0xFF));
            number = (number << 8 | (this.source.byteAt(++this.index) & 0xFF));
            number = (number << 8 | (this.source.byteAt(++this.index) & 0xFF));
            return number;
        }
        return 0;
    }
    
    public final String readOperatorName() {
        final byte value = this.source.byteAt(this.index);
        final int numberValue = value & 0xFF;
        if (numberValue > 31) {
            throw new FontParseException("Unexpected PS object type in PS program.");
        }
        // Switching on the signed byte still matches these cases because every value reaching here
        // is 0 to 31.
        switch (value) {
            case 21: {
                return "rmoveto";
            }
            case 4: {
                return "vmoveto";
            }
            case 22: {
                return "hmoveto";
            }
            case 5: {
                return "rlineto";
            }
            case 6: {
                return "hlineto";
            }
            case 7: {
                return "vlineto";
            }
            case 8: {
                return "rrcurveto";
            }
            case 30: {
                return "vhcurveto";
            }
            case 31: {
                return "hvcurveto";
            }
            case 9: {
                return "closepath";
            }
            case 11: {
                return "return";
            }
            case 14: {
                return "endchar";
            }
            case 13: {
                return "hsbw";
            }
            case 10: {
                return "callsubr";
            }
            case 3: {
                return "vstem";
            }
            case 1: {
                return "hstem";
            }
            case 12: {
                // Escape byte: the operator is selected by the following byte.
                if (this.index + 1 < this.source.currentLength()) {
                    // Reading the second byte moves the index onto it, so an escape consumes two
                    // bytes; unknown second bytes give N/A.
                    final int subOpcode = this.source.byteAt(++this.index) & 0xFF;
                    switch (subOpcode) {
                        case 0: {
                            return "dotsection";
                        }
                        case 1: {
                            return "vstem3";
                        }
                        case 2: {
                            return "hstem3";
                        }
                        case 6: {
                            return "seac";
                        }
                        case 7: {
                            return "sbw";
                        }
                        case 12: {
                            return "div";
                        }
                        case 16: {
                            return "callothersubr";
                        }
                        case 17: {
                            return "pop";
                        }
                        case 33: {
                            return "setcurrentpoint";
                        }
                        default: {
                            return "N/A";
                        }
                    }
                }
                // An escape byte at the end of the stream falls through to N/A without advancing.
                break;
            }
        }
        return "N/A";
    }
}
