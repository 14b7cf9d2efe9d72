/*
 * Code tables of ITU-T T.4 and T.6 for MmrDecoder.readTableCode. A table for codes of up to
 * maxLength bits is indexed by the code read so far, shifted left to maxLength bits, less the
 * table's offset; each entry is { code length, value }, and an entry whose length differs from the
 * number of bits read matches nothing. The run-length tables are split the way readRunLength
 * looks them up: white runs in BLACK_TERM (codes of 1 to 9 bits) and BLACK_MAKEUP (the 11 and 12
 * bit codes that begin with seven zeros), black runs in WHITE_TERM (2 to 6 bits), WHITE_MAKEUP
 * (7 to 12 bits, offset 64, for codes that do not begin with six zeros) and EXTENDED_MAKEUP (10 to
 * 13 bits that begin with six zeros). MODE holds the two-dimensional mode codes with the values
 * MmrDecoder switches on: 0 pass, 1 horizontal, 2 vertical 0, 3 and 4 vertical right and left 1,
 * 5 and 6 by 2, 7 and 8 by 3. The run codes come from the code strings of FaxCodeTables.
 */
package app.codec.prefix;

import image.codec.strip.FaxCodeTables;

final class CodeTables {

    static final short[][] MODE = modeTable();

    static final short[][] BLACK_TERM = runTable(9, 1, 9, 0, FaxCodeTables.whiteCodes(), FaxCodeTables.extendedMakeupCodes());

    static final short[][] BLACK_MAKEUP = runTable(12, 11, 5, 0, FaxCodeTables.whiteCodes(), FaxCodeTables.extendedMakeupCodes());

    static final short[][] WHITE_TERM = runTable(6, 2, 6, 0, FaxCodeTables.blackCodes(), FaxCodeTables.extendedMakeupCodes());

    static final short[][] WHITE_MAKEUP = runTable(12, 7, 8, 64, FaxCodeTables.blackCodes(), FaxCodeTables.extendedMakeupCodes());

    static final short[][] EXTENDED_MAKEUP = runTable(13, 10, 7, 0, FaxCodeTables.blackCodes(), FaxCodeTables.extendedMakeupCodes());

    private CodeTables() {
    }

    private static short[][] modeTable() {
        short[][] table = new short[1 << 7][2];
        put(table, 7, 0, 4, 0x1, 0);
        put(table, 7, 0, 3, 0x1, 1);
        put(table, 7, 0, 1, 0x1, 2);
        put(table, 7, 0, 3, 0x3, 3);
        put(table, 7, 0, 3, 0x2, 4);
        put(table, 7, 0, 6, 0x3, 5);
        put(table, 7, 0, 6, 0x2, 6);
        put(table, 7, 0, 7, 0x3, 7);
        put(table, 7, 0, 7, 0x2, 8);
        return table;
    }

    /**
     * Holds the codes of the (length, code, run) triples whose length lies in first..maxLength
     * and whose index falls in the table.
     */
    private static short[][] runTable(int maxLength, int first, int indexBits, int offset, int[] codes, int[] shared) {
        short[][] table = new short[1 << indexBits][2];
        int[][] sets = { codes, shared };
        for (int[] set : sets) {
            for (int i = 0; i < set.length; i += 3) {
                int length = set[i];
                if (length >= first && length <= maxLength) {
                    int index = (set[i + 1] << (maxLength - length)) - offset;
                    if (index >= 0 && index < table.length) {
                        put(table, maxLength, offset, length, set[i + 1], set[i + 2]);
                    }
                }
            }
        }
        return table;
    }

    private static void put(short[][] table, int maxLength, int offset, int length, int code, int value) {
        int index = (code << (maxLength - length)) - offset;
        table[index][0] = (short) length;
        table[index][1] = (short) value;
    }
}
