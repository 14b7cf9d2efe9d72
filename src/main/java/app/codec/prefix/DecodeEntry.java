/*
 * A Huffman table of JBIG2 (ITU-T T.88, annex B), as BitReader.decodeValue reads codes from it.
 * The table is given by its lines, each { prefix length, range length, range low, kind }: kind 0
 * for a line whose value is range low plus the range-length bits that follow the code, 1 for the
 * lower range line whose following bits are subtracted from range low, and 2 for the out-of-band
 * line. The prefix codes are assigned from the prefix lengths as annex B.3 does it; lookup gives
 * the line whose code is the given bits, or null while the bits start no code yet.
 */
package app.codec.prefix;

import java.util.HashMap;
import java.util.Map;

final class DecodeEntry {

    /** One line of the table, as lookup gives it. */
    static final class DecodeResult {
        private final int kind;
        private final int bits;
        private final int value;

        DecodeResult(int kind, int bits, int value) {
            this.kind = kind;
            this.bits = bits;
            this.value = value;
        }

        /** 0 for a normal line, 1 for the lower range line, 2 for out of band. */
        int getKind() {
            return kind;
        }

        /** Number of bits that follow the code. */
        int getBits() {
            return bits;
        }

        /** Range low of the line. */
        int getValue() {
            return value;
        }
    }

    /** Lines by code length and code, the code in the low bits of the key. */
    private final Map<Long, DecodeResult> lines = new HashMap<>();

    DecodeEntry(int[][] tableLines) {
        int maxLength = 0;
        for (int[] line : tableLines) {
            maxLength = Math.max(maxLength, line[0]);
        }
        int[] lengthCount = new int[maxLength + 1];
        for (int[] line : tableLines) {
            lengthCount[line[0]]++;
        }
        // A prefix length of 0 means the line is not used and gets no code
        lengthCount[0] = 0;
        int[] firstCode = new int[maxLength + 1];
        for (int length = 1; length <= maxLength; length++) {
            firstCode[length] = (firstCode[length - 1] + lengthCount[length - 1]) << 1;
            int code = firstCode[length];
            for (int[] line : tableLines) {
                if (line[0] == length) {
                    lines.put(key(length, code), new DecodeResult(line[3], line[1], line[2]));
                    code++;
                }
            }
        }
    }

    private static Long key(int length, long code) {
        return ((long) length << 32) | (code & 0xFFFFFFFFL);
    }

    DecodeResult lookup(int length, long code) {
        return lines.get(key(length, code));
    }

    /**
     * The standard tables B.1 to B.15 of annex B, as lines { prefix length, range length, range
     * low, kind }; the lower and upper range lines take 32 bits.
     */
    private static final int[][][] STANDARD = {
        // B.1
        { {1, 4, 0, 0}, {2, 8, 16, 0}, {3, 16, 272, 0}, {3, 32, 65808, 0} },
        // B.2
        { {1, 0, 0, 0}, {2, 0, 1, 0}, {3, 0, 2, 0}, {4, 3, 3, 0}, {5, 6, 11, 0}, {6, 32, 75, 0}, {6, 0, 0, 2} },
        // B.3
        { {8, 8, -256, 0}, {1, 0, 0, 0}, {2, 0, 1, 0}, {3, 0, 2, 0}, {4, 3, 3, 0}, {5, 6, 11, 0},
          {8, 32, -257, 1}, {7, 32, 75, 0}, {6, 0, 0, 2} },
        // B.4
        { {1, 0, 1, 0}, {2, 0, 2, 0}, {3, 0, 3, 0}, {4, 3, 4, 0}, {5, 6, 12, 0}, {5, 32, 76, 0} },
        // B.5
        { {7, 8, -255, 0}, {1, 0, 1, 0}, {2, 0, 2, 0}, {3, 0, 3, 0}, {4, 3, 4, 0}, {5, 6, 12, 0},
          {7, 32, -256, 1}, {6, 32, 76, 0} },
        // B.6
        { {5, 10, -2048, 0}, {4, 9, -1024, 0}, {4, 8, -512, 0}, {4, 7, -256, 0}, {5, 6, -128, 0},
          {5, 5, -64, 0}, {4, 5, -32, 0}, {2, 7, 0, 0}, {3, 7, 128, 0}, {3, 8, 256, 0}, {4, 9, 512, 0},
          {4, 10, 1024, 0}, {6, 32, -2049, 1}, {6, 32, 2048, 0} },
        // B.7
        { {4, 9, -1024, 0}, {3, 8, -512, 0}, {4, 7, -256, 0}, {5, 6, -128, 0}, {5, 5, -64, 0},
          {4, 5, -32, 0}, {4, 5, 0, 0}, {5, 5, 32, 0}, {5, 6, 64, 0}, {4, 7, 128, 0}, {3, 8, 256, 0},
          {3, 9, 512, 0}, {3, 10, 1024, 0}, {5, 32, -1025, 1}, {5, 32, 2048, 0} },
        // B.8
        { {8, 3, -15, 0}, {9, 1, -7, 0}, {8, 1, -5, 0}, {9, 0, -3, 0}, {7, 0, -2, 0}, {4, 0, -1, 0},
          {2, 1, 0, 0}, {5, 0, 2, 0}, {6, 0, 3, 0}, {3, 4, 4, 0}, {6, 1, 20, 0}, {4, 4, 22, 0},
          {4, 5, 38, 0}, {5, 6, 70, 0}, {5, 7, 134, 0}, {6, 7, 262, 0}, {7, 8, 390, 0}, {6, 10, 646, 0},
          {9, 32, -16, 1}, {9, 32, 1670, 0}, {2, 0, 0, 2} },
        // B.9
        { {8, 4, -31, 0}, {9, 2, -15, 0}, {8, 2, -11, 0}, {9, 1, -7, 0}, {7, 1, -5, 0}, {4, 1, -3, 0},
          {3, 1, -1, 0}, {3, 1, 1, 0}, {5, 1, 3, 0}, {6, 1, 5, 0}, {3, 5, 7, 0}, {6, 2, 39, 0},
          {4, 5, 43, 0}, {4, 6, 75, 0}, {5, 7, 139, 0}, {5, 8, 267, 0}, {6, 8, 523, 0}, {7, 9, 779, 0},
          {6, 11, 1291, 0}, {9, 32, -32, 1}, {9, 32, 3339, 0}, {2, 0, 0, 2} },
        // B.10
        { {7, 4, -21, 0}, {8, 0, -5, 0}, {7, 0, -4, 0}, {5, 0, -3, 0}, {2, 2, -2, 0}, {5, 0, 2, 0},
          {6, 0, 3, 0}, {7, 0, 4, 0}, {8, 0, 5, 0}, {2, 6, 6, 0}, {5, 5, 70, 0}, {6, 5, 102, 0},
          {6, 6, 134, 0}, {6, 7, 198, 0}, {6, 8, 326, 0}, {6, 9, 582, 0}, {6, 10, 1094, 0}, {7, 11, 2118, 0},
          {8, 32, -22, 1}, {8, 32, 4166, 0}, {2, 0, 0, 2} },
        // B.11
        { {1, 0, 1, 0}, {2, 1, 2, 0}, {4, 0, 4, 0}, {4, 1, 5, 0}, {5, 1, 7, 0}, {5, 2, 9, 0}, {6, 2, 13, 0},
          {7, 2, 17, 0}, {7, 3, 21, 0}, {7, 4, 29, 0}, {7, 5, 45, 0}, {7, 6, 77, 0}, {7, 32, 141, 0} },
        // B.12
        { {1, 0, 1, 0}, {2, 0, 2, 0}, {3, 1, 3, 0}, {5, 0, 5, 0}, {5, 1, 6, 0}, {6, 1, 8, 0}, {7, 0, 10, 0},
          {7, 1, 11, 0}, {7, 2, 13, 0}, {7, 3, 17, 0}, {7, 4, 25, 0}, {8, 5, 41, 0}, {8, 32, 73, 0} },
        // B.13
        { {1, 0, 1, 0}, {3, 0, 2, 0}, {4, 0, 3, 0}, {5, 0, 4, 0}, {4, 1, 5, 0}, {3, 3, 7, 0}, {6, 1, 15, 0},
          {6, 2, 17, 0}, {6, 3, 21, 0}, {6, 4, 29, 0}, {6, 5, 45, 0}, {7, 6, 77, 0}, {7, 32, 141, 0} },
        // B.14
        { {3, 0, -2, 0}, {3, 0, -1, 0}, {1, 0, 0, 0}, {3, 0, 1, 0}, {3, 0, 2, 0} },
        // B.15
        { {7, 4, -24, 0}, {6, 2, -8, 0}, {5, 1, -4, 0}, {4, 0, -2, 0}, {3, 0, -1, 0}, {1, 0, 0, 0},
          {3, 0, 1, 0}, {4, 0, 2, 0}, {5, 1, 3, 0}, {6, 2, 5, 0}, {7, 4, 9, 0}, {7, 32, -25, 1},
          {7, 32, 25, 0} },
    };

    private static final DecodeEntry[] STANDARD_TABLES = new DecodeEntry[STANDARD.length];

    /** Standard table B.n of annex B, n from 1 to 15. */
    static synchronized DecodeEntry standard(int n) {
        if (STANDARD_TABLES[n - 1] == null) {
            STANDARD_TABLES[n - 1] = new DecodeEntry(STANDARD[n - 1]);
        }
        return STANDARD_TABLES[n - 1];
    }
}
