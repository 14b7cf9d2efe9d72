/*
 * Lookup tables for the CCITT decoders, indexed by the bits that TileStripReader.readBits peeks:
 * the first bit of the code in bit 0. Each entry is a (FaxCodeType, code length, run length)
 * triple for MarkerInfo.fromArray. whiteCodes is indexed by 12 bits, blackCodes by 13 and
 * modeCodes (the two-dimensional mode codes of ITU-T T.4) by 7. The run codes come from the T.4
 * code strings of FaxCodeTables. A bit pattern that starts no code, and the end-of-line code,
 * read as EOL (type 12) so the decoders end the row there; only a real end-of-line is consumed.
 */
package app.drawing.filters;

import image.codec.strip.FaxCodeTables;

final class CodeTables {

    private static final int PASS = 1, HORIZONTAL = 2, V0 = 3, VR = 4, VL = 5, EOL = 12;
    private static final int TERM_WHITE = 7, TERM_BLACK = 8, MAKEUP_WHITE = 9, MAKEUP_BLACK = 10, MAKEUP = 11;

    private static final int[] WHITE = runTable(12, FaxCodeTables.whiteCodes(), TERM_WHITE, MAKEUP_WHITE);
    private static final int[] BLACK = runTable(13, FaxCodeTables.blackCodes(), TERM_BLACK, MAKEUP_BLACK);
    private static final int[] MODES = modeTable();

    private CodeTables() {
    }

    static int[] whiteCodes() {
        return WHITE;
    }

    static int[] blackCodes() {
        return BLACK;
    }

    static int[] modeCodes() {
        return MODES;
    }

    private static int[] runTable(int bits, int[] codes, int termType, int makeUpType) {
        int[] table = emptyTable(bits);
        // FaxCodeTables holds (length, code, run) triples: runs 0 to 63 terminate a run, longer
        // ones are make-up codes.
        for (int i = 0; i < codes.length; i += 3) {
            put(table, bits, codes[i], codes[i + 1], codes[i + 2] < 64 ? termType : makeUpType, codes[i + 2]);
        }
        int[] shared = FaxCodeTables.extendedMakeupCodes();
        for (int i = 0; i < shared.length; i += 3) {
            put(table, bits, shared[i], shared[i + 1], MAKEUP, shared[i + 2]);
        }
        put(table, bits, 12, 1, EOL, 0);
        return table;
    }

    private static int[] modeTable() {
        int[] table = emptyTable(7);
        put(table, 7, 4, 0x1, PASS, 0);
        put(table, 7, 3, 0x1, HORIZONTAL, 0);
        put(table, 7, 1, 0x1, V0, 0);
        put(table, 7, 3, 0x3, VR, 1);
        put(table, 7, 6, 0x3, VR, 2);
        put(table, 7, 7, 0x3, VR, 3);
        put(table, 7, 3, 0x2, VL, 1);
        put(table, 7, 6, 0x2, VL, 2);
        put(table, 7, 7, 0x2, VL, 3);
        return table;
    }

    private static int[] emptyTable(int bits) {
        int[] table = new int[(1 << bits) * 3];
        for (int i = 0; i < table.length; i += 3) {
            table[i] = EOL;
        }
        return table;
    }

    /**
     * Stores the triple at every index whose low length bits are the code read first bit first;
     * the code 0011 (length 4), for example, fills the indexes whose low 4 bits are 1100.
     */
    private static void put(int[] table, int bits, int length, int code, int type, int run) {
        int reversed = 0;
        for (int i = 0; i < length; i++) {
            reversed |= ((code >> (length - 1 - i)) & 1) << i;
        }
        for (int index = reversed; index < (1 << bits); index += 1 << length) {
            table[index * 3] = type;
            table[index * 3 + 1] = length;
            table[index * 3 + 2] = run;
        }
    }
}
