/*
 * A text region segment (ITU-T T.88, 7.4.10 and 6.4): symbols of the symbol dictionaries it
 * refers to, placed in strips on the region, each optionally refined. The values are coded with
 * the arithmetic integer decoders of the reader or with Huffman tables: standard ones or those of
 * the tables segments referred to, in the order the flags name them. decodeText is the text region
 * decoding procedure, which symbol dictionaries also use for refinement and aggregate coding.
 */
package app.codec.prefix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Decodes a text region segment: parseSegmentData reads the region flags, the Huffman table
 * selections, the refinement AT pixels and the instance count into a TextParams, and collects the
 * symbols of the referred MapEntry segments into one array. decodeRegion then prepares the
 * arithmetic or refinement decoder state of the shared SegmentReader and hands the parameters to
 * decodeText. decodeText reads strips of symbol instances and combines each symbol, refined by
 * refineSymbol when flagged, into a new bitmap at a position derived from the reference corner.
 * The static decodeText and decodeInteger take all state as arguments, so other decoders can call
 * them with their own TextParams.
 */
final class CharUtils extends FontSet {

    /** The parameters of the text region decoding procedure (6.4.2). */
    static final class TextParams {
        boolean huffman;
        boolean refine;
        int width;
        int height;
        int instances;
        int logStrips;
        /**
         * Symbols of all referred dictionaries, concatenated; a symbol ID is an index into this
         * array.
         */
        Bitmap2[] symbols;
        int symbolCodeLength;
        /**
         * Symbol ID prefix code table, set only in Huffman mode.
         */
        DecodeEntry symbolCodes;
        boolean defaultPixel;
        int combinationOperator;
        boolean transposed;
        int refCorner;
        /**
         * Signed five-bit offset added to every in-strip S increment, in -16..15.
         */
        int dsOffset;
        DecodeEntry fs;
        DecodeEntry ds;
        DecodeEntry dt;
        DecodeEntry rdw;
        DecodeEntry rdh;
        DecodeEntry rdx;
        DecodeEntry rdy;
        DecodeEntry rsize;
        int refinementTemplate;
        /**
         * AT pixel offsets, read only when refinement uses template 0.
         */
        byte[] refinementAtX = new byte[2];
        byte[] refinementAtY = new byte[2];
    }

    /**
     * Reference corner values as coded in bits 4 and 5 of the region flags.
     */
    private static final int BOTTOMLEFT = 0;
    private static final int TOPLEFT = 1;
    private static final int BOTTOMRIGHT = 2;
    private static final int TOPRIGHT = 3;

    /**
     * Set by parseSegmentData and read by decodeRegion, so parsing must happen before decoding.
     */
    private TextParams params;

    CharUtils(TableHeader segment) {
        super(segment);
    }

    @Override
    protected void parseSegmentData() {
        // The superclass part of the segment data is read first; the text region flags follow it.
        super.parseSegmentData();
        TextParams p = new TextParams();
        int flags = readInt(2);
        p.huffman = (flags & 0x0001) != 0;
        p.refine = (flags & 0x0002) != 0;
        p.logStrips = (flags >> 2) & 0x03;
        p.refCorner = (flags >> 4) & 0x03;
        p.transposed = (flags & 0x0040) != 0;
        p.combinationOperator = (flags >> 7) & 0x03;
        p.defaultPixel = (flags & 0x0200) != 0;
        // Sign-extends the five-bit field: 0x1f becomes -1 after the shifts by 27, while 15 stays
        // 15.
        p.dsOffset = ((flags >> 10) & 0x1f) << 27 >> 27;
        p.refinementTemplate = (flags >> 15) & 0x01;
        // The Huffman selection word is present only in Huffman mode; otherwise no bits of it are
        // read.
        int huffmanFlags = p.huffman ? readInt(2) : 0;
        if (p.refine && p.refinementTemplate == 0) {
            p.refinementAtX[0] = (byte) readInt(1);
            p.refinementAtY[0] = (byte) readInt(1);
            p.refinementAtX[1] = (byte) readInt(1);
            p.refinementAtY[1] = (byte) readInt(1);
        }
        p.instances = readInt(4);
        p.width = getWidth();
        p.height = getHeight();

        List<Bitmap2> symbols = new ArrayList<>();
        // Referred segments that are not symbol dictionaries add no symbols. With dictionaries of
        // 3 and 5 symbols, IDs 0 to 2 name the first and 3 to 7 the second.
        for (int number : referredSegments()) {
            CodeNode segment = bitPos.findSegment(number);
            if (segment instanceof MapEntry) {
                for (Bitmap2 symbol : ((MapEntry) segment).getSymbols()) {
                    symbols.add(symbol);
                }
            }
        }
        p.symbols = symbols.toArray(new Bitmap2[0]);
        // Number of bits of an arithmetic symbol ID; 5 symbols give 3 bits, 0 or 1 symbol give 0.
        p.symbolCodeLength = codeLength(p.symbols.length);

        if (p.huffman) {
            // The pick calls consume custom tables in this fixed order, so the Nth custom
            // selection gets the Nth referred table.
            Iterator<DecodeEntry> custom = referredTables().iterator();
            p.fs = pick(huffmanFlags & 0x03, custom, 6, 7, 0);
            p.ds = pick((huffmanFlags >> 2) & 0x03, custom, 8, 9, 10);
            p.dt = pick((huffmanFlags >> 4) & 0x03, custom, 11, 12, 13);
            p.rdw = pick((huffmanFlags >> 6) & 0x03, custom, 14, 15, 0);
            p.rdh = pick((huffmanFlags >> 8) & 0x03, custom, 14, 15, 0);
            p.rdx = pick((huffmanFlags >> 10) & 0x03, custom, 14, 15, 0);
            p.rdy = pick((huffmanFlags >> 12) & 0x03, custom, 14, 15, 0);
            p.rsize = pick((huffmanFlags >> 14) & 0x01, custom, 1, 0, 0);
            // The symbol ID table follows in the data and is read only after the flags and tables
            // above.
            p.symbolCodes = readSymbolCodes(bitPos, p.symbols.length);
        }
        params = p;
    }

    /**
     * The table a two-bit Huffman selection names: 0, 1 or 2 a standard table, 3 the next table
     * of the tables segments referred to. For a one-bit selection, 1 means the next table.
     */
    private static DecodeEntry pick(int selection, Iterator<DecodeEntry> custom, int first, int second, int third) {
        // Any selection whose standard number comes out 0 takes the next custom table. For rsize,
        // selection 0 gives standard table 1 and selection 1 a custom table.
        int standard = selection == 0 ? first : selection == 1 ? second : selection == 2 ? third : 0;
        if (standard == 0) {
            // Running out of referred tables is an error rather than a default.
            if (!custom.hasNext()) {
                throw new app.arrays.SystemException("Missing Huffman table");
            }
            return custom.next();
        }
        return DecodeEntry.standard(standard);
    }

    /** Bits needed to number count symbols, ceil(log2(count)). */
    static int codeLength(int count) {
        int length = 0;
        // Uses a long shift so counts near Integer.MAX_VALUE cannot overflow the comparison.
        while ((1L << length) < count) {
            length++;
        }
        return length;
    }

    /**
     * Reads the symbol ID Huffman table (7.4.10.1.x): the prefix lengths of 35 run codes, then
     * the prefix length of every symbol, run-length coded with them.
     */
    private static DecodeEntry readSymbolCodes(SegmentReader reader, int count) {
        BitReader bits = reader.getBitReader();
        bits.reset();
        // Each run code line has range length 0 and range low i, so decoding it yields the run
        // code number itself.
        int[][] runCodes = new int[35][];
        for (int i = 0; i < 35; i++) {
            runCodes[i] = new int[] { (int) bits.readBits(4), 0, i, 0 };
        }
        DecodeEntry runTable = new DecodeEntry(runCodes);
        int[][] lines = new int[count][];
        int[] code = new int[1];
        int i = 0;
        while (i < count) {
            if (!bits.decodeValue(runTable, code)) {
                throw new app.arrays.SystemException("Invalid symbol ID table");
            }
            int repeat;
            int length;
            // Codes 0 to 31 give one symbol that prefix length; 32 repeats the previous length 3
            // to 6 times; 33 gives 3 to 10 zero lengths; 34 gives 11 to 138. Example: code 33
            // followed by bits 010 gives five symbols of length 0.
            if (code[0] < 32) {
                repeat = 1;
                length = code[0];
            } else if (code[0] == 32) {
                // A repeat needs a previous length, so it cannot come first.
                if (i == 0) {
                    throw new app.arrays.SystemException("Invalid symbol ID table");
                }
                repeat = 3 + (int) bits.readBits(2);
                length = lines[i - 1][0];
            } else if (code[0] == 33) {
                repeat = 3 + (int) bits.readBits(3);
                length = 0;
            } else {
                repeat = 11 + (int) bits.readBits(7);
                length = 0;
            }
            // Stops at count even if a run reaches further; each symbol line yields its own index
            // i, and a length of 0 gets no code.
            for (int j = 0; j < repeat && i < count; j++, i++) {
                lines[i] = new int[] { length, 0, i, 0 };
            }
        }
        bits.reset();
        return new DecodeEntry(lines);
    }

    @Override
    protected Bitmap2 decodeRegion() {
        TextParams p = params;
        // Arithmetic mode resets the integer contexts, the symbol ID ones sized by the ID length,
        // and starts the arithmetic decoder bounded by the data end.
        if (!p.huffman) {
            bitPos.resetContexts(p.symbolCodeLength);
            bitPos.getCharTree().start(dataEnd());
        }
        if (p.refine) {
            bitPos.setTableB(p.refinementTemplate, null);
        }
        return decodeText(bitPos, p, dataEnd());
    }

    /** One integer, or null for out of band. */
    static Integer decodeInteger(SegmentReader reader, boolean huffman, DecodeEntry table,
                                 CharStringTree.RangeIterator contexts) {
        // Out of band arises only as a false return from the Huffman or the arithmetic integer
        // decoder.
        int[] value = new int[1];
        boolean present = huffman
                ? reader.getBitReader().decodeValue(table, value)
                : reader.getCharTree().decodeInt(contexts, value);
        return present ? Integer.valueOf(value[0]) : null;
    }

    private static int decodeValue(SegmentReader reader, boolean huffman, DecodeEntry table,
                                   CharStringTree.RangeIterator contexts) {
        Integer value = decodeInteger(reader, huffman, table, contexts);
        if (value == null) {
            throw new app.arrays.SystemException("Unexpected out-of-band value");
        }
        return value;
    }

    /** The text region decoding procedure (6.4.5); end is where the segment data ends. */
    static Bitmap2 decodeText(SegmentReader r, TextParams p, long end) {
        Bitmap2 region = new Bitmap2(p.width, p.height);
        if (p.defaultPixel) {
            region.fillOnes();
        } else {
            region.clear();
        }
        int strips = 1 << p.logStrips;
        // Starts one strip step below zero, so the first strip's DT brings it to its real value.
        // Example: 4 strips, first DT 2 gives -8; a following DT of 3 gives stripT 4.
        int stripT = -decodeValue(r, p.huffman, p.dt, r.IADT) * strips;
        int firstS = 0;
        int instances = 0;
        while (instances < p.instances) {
            stripT += decodeValue(r, p.huffman, p.dt, r.IADT) * strips;
            // First S accumulates across strips, each strip's value relative to the previous one.
            firstS += decodeValue(r, p.huffman, p.fs, r.IAFS);
            int curS = firstS;
            while (true) {
                int curT = 0;
                if (strips > 1) {
                    // In Huffman mode the T offset within the strip is logStrips raw bits, not a
                    // coded value.
                    curT = p.huffman ? (int) r.getBitReader().readBits(p.logStrips) : decodeValue(r, false, null, r.IAIT);
                }
                int t = stripT + curT;
                int id;
                if (p.huffman) {
                    int[] code = new int[1];
                    if (!r.getBitReader().decodeValue(p.symbolCodes, code)) {
                        throw new app.arrays.SystemException("Invalid symbol ID");
                    }
                    id = code[0];
                } else {
                    id = r.getCharTree().decodeIaid(r.IAID, p.symbolCodeLength);
                }
                // Rejects IDs outside the concatenated symbol array, including those a malformed
                // table could give.
                if (id < 0 || id >= p.symbols.length) {
                    throw new app.arrays.SystemException("Invalid symbol ID");
                }
                int refine = 0;
                if (p.refine) {
                    // Huffman mode reads the refinement flag as one raw bit.
                    refine = p.huffman ? (int) r.getBitReader().readBits(1) : decodeValue(r, false, null, r.IARI);
                }
                Bitmap2 symbol = p.symbols[id];
                if (refine != 0) {
                    symbol = refineSymbol(r, p, symbol, end);
                }
                int w = symbol.getWidth();
                int h = symbol.getHeight();
                // For right corners, curS is moved to the symbol's far edge before placement.
                // Example: TOPRIGHT, curS 10, width 5 gives curS 14 and x 10.
                if (!p.transposed && (p.refCorner == TOPRIGHT || p.refCorner == BOTTOMRIGHT)) {
                    curS += w - 1;
                } else if (p.transposed && (p.refCorner == BOTTOMLEFT || p.refCorner == BOTTOMRIGHT)) {
                    curS += h - 1;
                }
                int s = curS;
                int x;
                int y;
                if (!p.transposed) {
                    // Converts the reference corner coordinate to the top-left position that
                    // combine expects.
                    x = p.refCorner == TOPRIGHT || p.refCorner == BOTTOMRIGHT ? s - w + 1 : s;
                    y = p.refCorner == BOTTOMLEFT || p.refCorner == BOTTOMRIGHT ? t - h + 1 : t;
                } else {
                    x = p.refCorner == TOPRIGHT || p.refCorner == BOTTOMRIGHT ? t - w + 1 : t;
                    y = p.refCorner == BOTTOMLEFT || p.refCorner == BOTTOMRIGHT ? s - h + 1 : s;
                }
                region.combine(symbol, x, y, p.combinationOperator);
                // For left corners, curS moves to the far edge after placement. Either way, the
                // next increment counts from the far edge.
                if (!p.transposed && (p.refCorner == TOPLEFT || p.refCorner == BOTTOMLEFT)) {
                    curS += w - 1;
                } else if (p.transposed && (p.refCorner == TOPLEFT || p.refCorner == TOPRIGHT)) {
                    curS += h - 1;
                }
                instances++;
                Integer ds = decodeInteger(r, p.huffman, p.ds, r.IADS);
                // An out-of-band DS ends the strip; the outer loop then reads the next strip's DT
                // and first S.
                if (ds == null || instances >= p.instances) {
                    break;
                }
                curS += ds + p.dsOffset;
            }
        }
        return region;
    }

    /** Decodes the refinement of one symbol instance (6.4.11). */
    private static Bitmap2 refineSymbol(SegmentReader r, TextParams p, Bitmap2 symbol, long end) {
        // The four size and offset deltas are always read in this order, whatever the coding mode.
        int rdw = decodeValue(r, p.huffman, p.rdw, r.IARDW);
        int rdh = decodeValue(r, p.huffman, p.rdh, r.IARDH);
        int rdx = decodeValue(r, p.huffman, p.rdx, r.IARDX);
        int rdy = decodeValue(r, p.huffman, p.rdy, r.IARDY);
        long next = -1L;
        if (p.huffman) {
            // In Huffman mode the refinement data is a separately sized, byte-aligned block coded
            // arithmetically; next is where it ends.
            int size = decodeValue(r, true, p.rsize, null);
            r.getBitReader().reset();
            next = r.getPosition() + size;
            r.setTableB(p.refinementTemplate, null);
            r.getCharTree().start(next);
        }
        int width = symbol.getWidth() + rdw;
        int height = symbol.getHeight() + rdh;
        // A width or height of 0 is accepted; only negative sizes fail.
        if (width < 0 || height < 0) {
            throw new app.arrays.SystemException("Invalid refinement size");
        }
        Bitmap2 refined = AbstractValue.decodeRefinement(r, width, height, p.refinementTemplate, symbol,
                Math.floorDiv(rdw, 2) + rdx, Math.floorDiv(rdh, 2) + rdy, false, p.refinementAtX, p.refinementAtY);
        // Skips any unread bytes of the refinement block, so Huffman decoding resumes right after
        // it.
        if (next >= 0 && r.getPosition() < next) {
            r.readBytes((int) (next - r.getPosition()));
        }
        return refined;
    }
}
