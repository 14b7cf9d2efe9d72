/*
 * Encodes bilevel image rows with the CCITT fax codes that /CCITTFaxDecode reads: mode 3 is Group 3
 * one-dimensional coding (K 0, modified Huffman runs per row), mode 4 is Group 4 two-dimensional
 * coding (K -1, each row coded against the one above). Rows are packed at the set depth, most
 * significant bit first; a zero sample is black unless the rows are flipped, as DeviceGray reads
 * it. The data ends with the end-of-block codes and is padded to a whole byte.
 */
package pdf.writer;

import app.file.ByteStream;
import image.codec.strip.FaxCodeTables;

final class CcittFaxEncoder {
    private static final int EOL = 1;
    private static final int EOL_BITS = 12;

    private int depth = 1;
    private boolean compressed;
    private boolean flipped;

    private byte[] output;
    private int outLength;
    private int bitBuffer;
    private int bitCount;

    void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * When set, each row starts on a byte boundary (EncodedByteAlign); off by default.
     */
    void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    /**
     * When set, a one sample is black instead of a zero sample.
     */
    void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    /**
     * Encodes every whole row of data and writes the result to out.
     *
     * @param data  packed rows
     * @param mode  3 for Group 3 one-dimensional coding, 4 for Group 4
     * @param dpi   vertical resolution of the rows; the PDF filter reads none, so it is not coded
     * @param width pixels per row
     * @param out   destination of the coded bytes
     */
    void writeRows(byte[] data, int mode, float dpi, int width, ByteStream out) {
        int rowBytes = (width * depth + 7) / 8;
        int rows = rowBytes == 0 ? 0 : data.length / rowBytes;
        output = new byte[Math.max(64, data.length)];
        outLength = 0;
        bitBuffer = 0;
        bitCount = 0;
        boolean[] reference = new boolean[width];
        boolean[] line = new boolean[width];
        for (int row = 0; row < rows; row++) {
            for (int x = 0; x < width; x++) {
                line[x] = isBlack(data, row * rowBytes, x);
            }
            if (mode == 4) {
                encodeTwoDimensional(line, reference, width);
                boolean[] swap = reference;
                reference = line;
                line = swap;
            } else {
                encodeOneDimensional(line, width);
            }
            if (compressed) {
                flushByte();
            }
        }
        // Group 4 ends with two end-of-line codes (EOFB), Group 3 with six (RTC).
        int endCodes = mode == 4 ? 2 : 6;
        for (int i = 0; i < endCodes; i++) {
            putBits(EOL, EOL_BITS);
        }
        flushByte();
        out.write(output, 0, outLength);
    }

    private boolean isBlack(byte[] data, int rowStart, int x) {
        boolean dark;
        if (depth == 8) {
            dark = (data[rowStart + x] & 0xFF) < 128;
        } else {
            int bit = x * depth;
            int value = (data[rowStart + bit / 8] >> (8 - depth - bit % 8)) & ((1 << depth) - 1);
            dark = value < (1 << (depth - 1));
        }
        return dark != flipped;
    }

    /**
     * Codes a row as alternating white and black runs, starting with white.
     */
    private void encodeOneDimensional(boolean[] line, int width) {
        int position = 0;
        boolean black = false;
        while (position < width) {
            int end = nextChange(line, position, width, black);
            putRun(end - position, black);
            position = end;
            black = !black;
        }
        if (width == 0) {
            putRun(0, false);
        }
    }

    /**
     * Codes a row against the reference row with pass, vertical and horizontal modes.
     */
    private void encodeTwoDimensional(boolean[] line, boolean[] reference, int width) {
        int a0 = 0;
        boolean color = false;
        int a1 = line.length > 0 && line[0] ? 0 : nextChange(line, 0, width, false);
        int b1 = reference.length > 0 && reference[0] ? 0 : nextChange(reference, 0, width, false);
        while (true) {
            int b2 = b1 < width ? nextChange(reference, b1, width, reference[b1]) : width;
            if (b2 >= a1) {
                int d = b1 - a1;
                if (d < -3 || d > 3) {
                    // Horizontal mode: the two runs from a0 are coded one-dimensionally.
                    int a2 = a1 < width ? nextChange(line, a1, width, line[a1]) : width;
                    putBits(1, 3);
                    putRun(a1 - a0, color);
                    putRun(a2 - a1, !color);
                    a0 = a2;
                } else {
                    putVertical(d);
                    a0 = a1;
                    color = !color;
                }
            } else {
                // Pass mode: b2 lies before a1.
                putBits(1, 4);
                a0 = b2;
            }
            if (a0 >= width) {
                break;
            }
            boolean a0Color = line[a0];
            a1 = nextChange(line, a0, width, a0Color);
            b1 = nextChange(reference, a0, width, !a0Color);
            b1 = b1 < width ? nextChange(reference, b1, width, a0Color) : width;
            color = a0Color;
        }
    }

    /**
     * The first position at or after start whose colour is not the given one, or width.
     */
    private static int nextChange(boolean[] line, int start, int width, boolean color) {
        int position = start;
        while (position < width && line[position] == color) {
            position++;
        }
        return position;
    }

    /**
     * Vertical mode for a1 - b1 = -d: V0 is 1, VR1..3 are 011, 000011, 0000011 and VL1..3 are 010,
     * 000010, 0000010.
     */
    private void putVertical(int d) {
        switch (d) {
            case 0: putBits(1, 1); break;
            case -1: putBits(3, 3); break;
            case -2: putBits(3, 6); break;
            case -3: putBits(3, 7); break;
            case 1: putBits(2, 3); break;
            case 2: putBits(2, 6); break;
            default: putBits(2, 7); break;
        }
    }

    /**
     * A run as make-up codes for its multiples of 64 followed by one terminating code.
     */
    private void putRun(int run, boolean black) {
        int[] codes = black ? FaxCodeTables.blackCodes() : FaxCodeTables.whiteCodes();
        int[] extended = FaxCodeTables.extendedMakeupCodes();
        while (run >= 2624) {
            putCode(extended, 12);
            run -= 2560;
        }
        if (run >= 64) {
            int multiple = run / 64;
            if (multiple <= 27) {
                putCode(codes, 63 + multiple);
            } else {
                putCode(extended, multiple - 28);
            }
            run -= multiple * 64;
        }
        putCode(codes, run);
    }

    private void putCode(int[] triples, int index) {
        putBits(triples[3 * index + 1], triples[3 * index]);
    }

    private void putBits(int code, int length) {
        for (int i = length - 1; i >= 0; i--) {
            bitBuffer = (bitBuffer << 1) | ((code >> i) & 1);
            if (++bitCount == 8) {
                flushByte();
            }
        }
    }

    /**
     * Writes out a partly filled byte, padded with zero bits.
     */
    private void flushByte() {
        if (bitCount == 0) {
            return;
        }
        if (outLength == output.length) {
            output = java.util.Arrays.copyOf(output, output.length * 2);
        }
        output[outLength++] = (byte) (bitBuffer << (8 - bitCount));
        bitBuffer = 0;
        bitCount = 0;
    }
}
