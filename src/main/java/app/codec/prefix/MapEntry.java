/*
 * A symbol dictionary segment (ITU-T T.88, 7.4.3 and 6.5): new symbols decoded height class by
 * height class, each as a generic region, as a refinement of an earlier symbol or as an aggregate
 * of earlier symbols, or (Huffman coding without refinement) cut from one collective bitmap per
 * height class; then the flags saying which of the input and new symbols the dictionary exports.
 * The input symbols are the exported symbols of the symbol dictionaries referred to. When the
 * flags ask for it, the arithmetic contexts are taken over from the last dictionary referred to,
 * and kept for a later one.
 */
package app.codec.prefix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class MapEntry extends CodeNode {

    /**
     * Holds the symbols chosen by the export flags, in symbol-index order. Later dictionaries read
     * them through getSymbols as their input symbols.
     */
    private final Bitmap2[] exported;
    /**
     * These stay null unless the context-retained flag is set. They then hold copy() of tableA and
     * tableB, taken after this dictionary is decoded, for a later dictionary that refers to this
     * one last.
     */
    private CharStringTree.RangeIterator genericContexts;
    private CharStringTree.RangeIterator refinementContexts;

    MapEntry(TableHeader segment) {
        super(segment);
        // The flag bits are: 0 for Huffman, 1 for refinement/aggregate, 2-3 for the height table,
        // 4-5 for the width table, 6 for the bitmap-size table, 7 for the aggregate-instance
        // table, 8 for context used, 9 for context retained, 10-11 for the template and 12 for the
        // refinement template. For example, 0x0C00 gives template 3.
        int flags = readInt(2);
        boolean huffman = (flags & 0x0001) != 0;
        boolean refAgg = (flags & 0x0002) != 0;
        int template = (flags >> 10) & 0x03;
        int refinementTemplate = (flags >> 12) & 0x01;
        boolean contextUsed = (flags & 0x0100) != 0;
        boolean contextRetained = (flags & 0x0200) != 0;
        byte[] atX = new byte[4];
        byte[] atY = new byte[4];
        if (!huffman) {
            // Template 0 has four adaptive pixels and the others have one. Huffman dictionaries
            // carry none, so no bytes are read for them. Unused entries stay 0.
            for (int i = 0; i < (template == 0 ? 4 : 1); i++) {
                atX[i] = (byte) readInt(1);
                atY[i] = (byte) readInt(1);
            }
        }
        byte[] refinementAtX = new byte[2];
        byte[] refinementAtY = new byte[2];
        // Only refinement template 0 has adaptive pixels, two of them. With template 1 the arrays
        // stay 0 and no bytes are read.
        if (refAgg && refinementTemplate == 0) {
            refinementAtX[0] = (byte) readInt(1);
            refinementAtY[0] = (byte) readInt(1);
            refinementAtX[1] = (byte) readInt(1);
            refinementAtY[1] = (byte) readInt(1);
        }
        int exportCount = readInt(4);
        int newCount = readInt(4);

        List<Bitmap2> input = new ArrayList<>();
        MapEntry last = null;
        // The input symbols are the exports of every referred MapEntry, appended in referral
        // order. Other referred segment types are skipped. last ends as the final dictionary
        // referred to.
        for (int number : referredSegments()) {
            CodeNode referred = bitPos.findSegment(number);
            if (referred instanceof MapEntry) {
                last = (MapEntry) referred;
                for (Bitmap2 symbol : last.getSymbols()) {
                    input.add(symbol);
                }
            }
        }
        DecodeEntry dh = null;
        DecodeEntry dw = null;
        DecodeEntry bmSize = null;
        DecodeEntry aggInst = null;
        if (huffman) {
            // Custom tables are taken from the referred tables in the fixed order height, width,
            // bitmap size, aggregate instances. Reordering these calls would give a table to the
            // wrong field.
            Iterator<DecodeEntry> custom = referredTables().iterator();
            dh = table((flags >> 2) & 0x03, custom, 4, 5);
            dw = table((flags >> 4) & 0x03, custom, 2, 3);
            bmSize = table((flags >> 6) & 0x01, custom, 1, 0);
            aggInst = table((flags >> 7) & 0x01, custom, 1, 0);
        }

        // Index i in symbols is symbol ID i: input symbols come first, then new symbols in decode
        // order. codeLength is the bit count used to read these IDs.
        int total = input.size() + newCount;
        int codeLength = CharUtils.codeLength(total);
        Bitmap2[] symbols = new Bitmap2[total];
        for (int i = 0; i < input.size(); i++) {
            symbols[i] = input.get(i);
        }
        // The arithmetic decoder is set up only for non-Huffman dictionaries, and before the first
        // decodeBit. Earlier generic contexts are reused only when context-used is set and some
        // dictionary was referred to.
        if (!huffman) {
            bitPos.resetContexts(codeLength);
            bitPos.setTableA(template, contextUsed && last != null ? last.genericContexts : null);
            bitPos.getCharTree().start(dataEnd());
        }
        // Refinement contexts are set even in Huffman mode, because a refinement inside an
        // aggregate is still arithmetic coded.
        if (refAgg) {
            bitPos.setTableB(refinementTemplate, contextUsed && last != null ? last.refinementContexts : null);
        }

        int height = 0;
        int decoded = 0;
        int[] widths = new int[newCount];
        while (decoded < newCount) {
            // The height is cumulative across height classes. Deltas 5 then 2 give classes of
            // height 5 and then 7.
            height += value(huffman, dh, bitPos.IADH);
            if (height < 0) {
                throw new app.arrays.SystemException("Invalid symbol height");
            }
            int width = 0;
            int totalWidth = 0;
            int first = decoded;
            // Width deltas are read until an out-of-band value ends the height class. width
            // restarts at 0 for each class, and totalWidth sums the widths for the collective
            // bitmap. Deltas 3 and 1 followed by out-of-band give widths 3 and 4, with totalWidth
            // 7.
            while (true) {
                Integer dwValue = CharUtils.decodeInteger(bitPos, huffman, dw, bitPos.IADW);
                if (dwValue == null) {
                    break;
                }
                // This check comes after the out-of-band test, so a class that ends exactly at
                // newCount passes, and only an extra symbol fails.
                if (decoded >= newCount) {
                    throw new app.arrays.SystemException("Too many symbols in a symbol dictionary");
                }
                width += dwValue;
                totalWidth += width;
                if (width < 0) {
                    throw new app.arrays.SystemException("Invalid symbol width");
                }
                // The slot index input.size() + decoded is passed to aggregate decoding as the
                // number of known symbols. A refinement or aggregate can therefore use only
                // symbols decoded before it.
                if (!huffman || refAgg) {
                    Bitmap2 symbol;
                    if (!refAgg) {
                        symbol = GenericRegionDecoder.decode(bitPos, false, width, height, template, false,
                                false, null, atX, atY, 0);
                    } else {
                        symbol = decodeAggregate(huffman, aggInst, symbols, input.size() + decoded, codeLength,
                                width, height, refinementTemplate, refinementAtX, refinementAtY);
                    }
                    symbols[input.size() + decoded] = symbol;
                } else {
                    // In Huffman mode without refinement, only the width is kept here. The bitmap
                    // is cut from the collective bitmap once the class ends.
                    widths[decoded] = width;
                }
                decoded++;
            }
            if (huffman && !refAgg) {
                // first..decoded covers exactly the symbols of the class just ended.
                readCollective(bmSize, symbols, input.size(), first, decoded, widths, totalWidth, height);
            }
        }

        // export flags: runs of symbols alternately not exported and exported
        List<Bitmap2> exports = new ArrayList<>();
        // Runs alternate, starting with not exported. With total 5 and runs 2 and 3, symbols 0 and
        // 1 are skipped and symbols 2 to 4 are exported. A run of 0 just flips the state.
        int index = 0;
        boolean export = false;
        DecodeEntry runTable = huffman ? DecodeEntry.standard(1) : null;
        while (index < total) {
            int run = value(huffman, runTable, bitPos.IAEX);
            if (run < 0 || index + run > total) {
                throw new app.arrays.SystemException("Invalid export run");
            }
            if (export) {
                for (int i = index; i < index + run; i++) {
                    exports.add(symbols[i]);
                }
            }
            index += run;
            export = !export;
        }
        // The declared export count must match the count the runs produced.
        if (exports.size() != exportCount) {
            throw new app.arrays.SystemException("Invalid count of exported symbols");
        }
        exported = exports.toArray(new Bitmap2[0]);
        // copy() is stored rather than the live tables, which the next segment resets.
        if (contextRetained) {
            if (!huffman) {
                genericContexts = bitPos.tableA.copy();
            }
            if (refAgg) {
                refinementContexts = bitPos.tableB.copy();
            }
        }
    }

    /** The exported symbols. */
    Bitmap2[] getSymbols() {
        return exported;
    }

    /**
     * Selection 0 picks first and selection 1 picks second. A standard number of 0, which comes
     * from any higher selection or from second being 0, takes the next custom table. For example,
     * height selection 1 gives standard table 5, and bitmap-size selection 1 takes a custom table.
     */
    private static DecodeEntry table(int selection, Iterator<DecodeEntry> custom, int first, int second) {
        int standard = selection == 0 ? first : selection == 1 ? second : 0;
        if (standard == 0) {
            if (!custom.hasNext()) {
                throw new app.arrays.SystemException("Missing Huffman table");
            }
            return custom.next();
        }
        return DecodeEntry.standard(standard);
    }

    /**
     * An out-of-band value is refused wherever a plain integer is expected.
     */
    private int value(boolean huffman, DecodeEntry table, CharStringTree.RangeIterator contexts) {
        Integer value = CharUtils.decodeInteger(bitPos, huffman, table, contexts);
        if (value == null) {
            throw new app.arrays.SystemException("Unexpected out-of-band value");
        }
        return value;
    }

    /** Refinement and aggregate coding of one symbol (6.5.8.2). */
    private Bitmap2 decodeAggregate(boolean huffman, DecodeEntry aggInst, Bitmap2[] symbols, int known,
                                    int codeLength, int width, int height, int refinementTemplate,
                                    byte[] refinementAtX, byte[] refinementAtY) {
        // A count of 1 is decoded as one refinement of an existing symbol. Any other count is
        // decoded as a small text region built from the known symbols.
        int instances = value(huffman, aggInst, bitPos.IAAI);
        Bitmap2[] available = java.util.Arrays.copyOf(symbols, known);
        if (instances == 1) {
            int id;
            int rdx;
            int rdy;
            long next = -1L;
            // Huffman path: the ID is read as codeLength raw bits, rdx and rdy come from standard
            // table 15, and the data size from table 1. After byte alignment, the arithmetic
            // refinement data starts at the current position and next marks its end.
            if (huffman) {
                id = (int) bitPos.getBitReader().readBits(codeLength);
                rdx = value(true, DecodeEntry.standard(15), null);
                rdy = value(true, DecodeEntry.standard(15), null);
                int size = value(true, DecodeEntry.standard(1), null);
                bitPos.getBitReader().reset();
                next = bitPos.getPosition() + size;
                bitPos.getCharTree().start(next);
            } else {
                id = bitPos.getCharTree().decodeIaid(bitPos.IAID, codeLength);
                rdx = value(false, null, bitPos.IARDX);
                rdy = value(false, null, bitPos.IARDY);
            }
            if (id < 0 || id >= known) {
                throw new app.arrays.SystemException("Invalid symbol ID");
            }
            Bitmap2 symbol = AbstractValue.decodeRefinement(bitPos, width, height, refinementTemplate, available[id],
                    rdx, rdy, false, refinementAtX, refinementAtY);
            if (next >= 0) {
                // Skipping to next puts Huffman reading right after the refinement data, however
                // many bytes the arithmetic decoder consumed. next stays -1 in the arithmetic
                // path.
                skipTo(next);
            }
            return symbol;
        }
        // These are fixed text-region settings: refinement on, one strip, corner 1, background 0,
        // operator 0, not transposed, no ds offset. Only the known symbols are available.
        CharUtils.TextParams p = new CharUtils.TextParams();
        p.huffman = huffman;
        p.refine = true;
        p.width = width;
        p.height = height;
        p.instances = instances;
        p.logStrips = 0;
        p.symbols = available;
        p.symbolCodeLength = codeLength;
        if (huffman) {
            // Each known symbol gets a line with prefix length codeLength and range length 0 for
            // value i, so every ID takes the same number of bits.
            int[][] lines = new int[known][];
            for (int i = 0; i < known; i++) {
                lines[i] = new int[] { codeLength, 0, i, 0 };
            }
            p.symbolCodes = new DecodeEntry(lines);
            p.fs = DecodeEntry.standard(6);
            p.ds = DecodeEntry.standard(8);
            p.dt = DecodeEntry.standard(11);
            p.rdw = DecodeEntry.standard(15);
            p.rdh = DecodeEntry.standard(15);
            p.rdx = DecodeEntry.standard(15);
            p.rdy = DecodeEntry.standard(15);
            p.rsize = DecodeEntry.standard(1);
        }
        p.defaultPixel = false;
        p.combinationOperator = 0;
        p.transposed = false;
        p.refCorner = 1;
        p.dsOffset = 0;
        p.refinementTemplate = refinementTemplate;
        p.refinementAtX = refinementAtX;
        p.refinementAtY = refinementAtY;
        return CharUtils.decodeText(bitPos, p, dataEnd());
    }

    /**
     * Reads the collective bitmap of one height class (6.5.9), stored plain when its size is 0 and
     * MMR coded otherwise, and cuts it into the symbols first to end by their widths.
     */
    private void readCollective(DecodeEntry bmSize, Bitmap2[] symbols, int offset, int first, int end,
                                int[] widths, int totalWidth, int height) {
        // The bit reader is reset after reading the size so that the bitmap data starts on a byte
        // boundary.
        int size = value(true, bmSize, null);
        bitPos.getBitReader().reset();
        Bitmap2 collective;
        if (size == 0) {
            collective = new Bitmap2(totalWidth, height);
            // Each row is a whole number of bytes: a width of 7 gives 1 byte and a width of 17
            // gives 3.
            int stride = (totalWidth + 7) >> 3;
            byte[] data = collective.getData();
            for (int y = 0; y < height; y++) {
                byte[] row = bitPos.readBytes(stride);
                bitPos.ensureData();
                System.arraycopy(row, 0, data, y * stride, stride);
            }
        } else {
            long next = bitPos.getPosition() + size;
            collective = MmrDecoder.decode(bitPos, totalWidth, height, size);
            // Skipping to next continues reading size bytes after the data start, whatever the MMR
            // decoder consumed.
            skipTo(next);
        }
        int x = 0;
        // The symbols are sliced left to right. Widths 3 and 4 give columns 0 to 2 and 3 to 6.
        for (int i = first; i < end; i++) {
            symbols[offset + i] = collective.subBitmap(x, 0, widths[i], height);
            x += widths[i];
        }
    }
}
