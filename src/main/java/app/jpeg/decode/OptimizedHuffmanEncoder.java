/*
 * Gathers symbol statistics over a scan's blocks, then writes the scan with Huffman tables built
 * from those statistics, so each table fits the data actually coded. The calls run in order:
 * startStatistics allocates per-table counters, encodeStatistics tallies DC size categories and AC
 * run/size symbols block by block, and createTables turns each counter into a table. After that,
 * resetState picks the scan components' tables out of the encoder state, encodeBlocks emits codes
 * and magnitude bits, and flushBlocks pads out the last byte. Both passes share lastDcValues, the
 * previous DC per slot, because DC values are coded as differences.
 */
package app.jpeg.decode;

import app.jpeg.ZigZag;
import psd.error.NotSupportedException;
import app.jpeg.segment.BitWriter;
import app.jpeg.segment.FrameComponent;
import app.jpeg.segment.HuffmanTable;
import app.jpeg.segment.JpegFrameState;
import app.jpeg.segment.ScanHeader;
import app.arrays.Disposable;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import app.errors2.CacheRuntimeException;

import java.util.Arrays;

public class OptimizedHuffmanEncoder extends EntropyEncoder {
    /**
     * encodeBlocks writes a restart marker only while this is zero; startStatistics and resetState
     * load it from getBlockRows().
     */
    private int restartMarker;
    /**
     * Cycles through 0..7 and is added to 208 (0xD0) to form the RST byte.
     */
    private int restartIndex;
    /**
     * encodeBlocks and encodeStatistics both index this by component index; clearing it restarts
     * every difference chain from zero.
     */
    private final int[] lastDcValues = new int[10];
    /**
     * Indexed by AC table id; each row has 257 entries: 256 run/size symbols plus the reserved
     * slot that buildHuffmanTable sets.
     */
    private final long[][] acFrequencies = new long[4][];
    /**
     * Filled by resetState and read by encodeBlocks, indexed by AC table id.
     */
    private final HuffmanTable[] acTables = new HuffmanTable[4];
    private final long[][] dcFrequencies = new long[4][];
    private final HuffmanTable[] dcTables = new HuffmanTable[4];
    /**
     * Largest DC size category allowed: 11 for 8-bit samples, 15 for 12-bit.
     */
    private int maxDcBits;
    private int maxAcBits;

    /**
     * Sample precision comes from the output when one is set and defaults to 8 otherwise; any
     * precision other than 8 or 12 is rejected before the bit limits are chosen.
     */
    public OptimizedHuffmanEncoder(JpegFrameState encoderState, BitWriter rawDataWriter) {
        super(encoderState, rawDataWriter);
        int precision;
        if (encoderState.getOutput() != null) {
            precision = 0xFF & encoderState.getOutput().getPrecision();
        } else {
            precision = 8;
        }

        int acBits;
        if (precision == 8) {
            this.maxDcBits = maxDcBits8;
            acBits = maxAcBits8;
        } else {
            if (precision != 12)
                throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");

            this.maxDcBits = maxDcBits12;
            acBits = maxAcBits12;
        }

        this.maxAcBits = acBits;
    }

    /**
     * Builds one table per distinct DC id and per distinct AC id in the current scan, in first-use
     * order, with each component's DC table before its AC table. The frequency rows are only
     * allocated in startStatistics, so it and encodeStatistics must run first, and
     * buildHuffmanTable overwrites the counts it is given.
     */
    @Override
    public HuffmanTable[] createTables() {
        ResizableList tables = new ResizableList();
        boolean[] dcSeen = new boolean[4];
        boolean[] acSeen = new boolean[4];
        ScanHeader scanHeader = this.getEncoderState().getCurrentComponent();

        for (int i = 0; i < scanHeader.componentIndices.length; ++i) {
            byte dcTableId = this.getEncoderState().getHeaderInfo().getComponents()[scanHeader.componentIndices[i]].getDcTableId();
            byte acTableId = this.getEncoderState().getHeaderInfo().getComponents()[scanHeader.componentIndices[i]].getAcTableId();
            // The masked id indexes the four-entry seen and frequency arrays, so ids must lie in
            // 0..3.
            int dc = 0xFF & dcTableId;
            if (!dcSeen[dc]) {
                HuffmanTable dcTable = EntropyEncoder.buildHuffmanTable(this.dcFrequencies[dc]);
                // Class 0 marks a DC table, class 1 an AC table.
                dcTable.setTableClass((byte) 0);
                dcTable.setId(dcTableId);
                tables.addItem(dcTable);
                dcSeen[dc] = true;
            }

            int ac = 0xFF & acTableId;
            if (!acSeen[ac]) {
                HuffmanTable acTable = EntropyEncoder.buildHuffmanTable(this.acFrequencies[ac]);
                acTable.setId(acTableId);
                acTable.setTableClass((byte) 1);
                tables.addItem(acTable);
                acSeen[ac] = true;
            }
        }

        return (HuffmanTable[]) tables.toArray(new HuffmanTable[0]);
    }

    /**
     * Makes the same symbol choices as encodeBlocks without writing any bits, so the statistics
     * describe exactly the symbols that will later be coded.
     */
    public final void countBlockFrequencies(short[] block, int previousDc, long[] dcFreq, long[] acFreq) {
        int diff = block[0] - previousDc;
        if (diff < 0) {
            diff = -diff;
        }

        int dcBits;
        // The DC size category is the bit length of |diff|: no change gives 0, and 5 (binary 101)
        // gives 3.
        for (dcBits = 0; diff != 0; diff >>= 1) {
            ++dcBits;
        }

        if (dcBits > this.maxDcBits) {
            throw new CacheRuntimeException(StringUtils2.concatStrings("The DC coefficient is not valid. The maximum number of bits for DC coefficient is ", NumberOps.toRadixString(this.maxDcBits)));
        }

        ++dcFreq[dcBits];
        int zeroRun = 0;

        for (int coefIndex = 1; coefIndex < 64; ++coefIndex) {
            int coef = block[ZigZag.ZIGZAG[coefIndex]];
            if (coef == 0) {
                ++zeroRun;
            } else {
                // Runs longer than 15 zeros are split off as ZRL symbols 240 (0xF0), each standing
                // for 16 zeros; a run of 20 gives one ZRL and leaves a run of 4.
                while (zeroRun > 15) {
                    acFreq[240] += 1L;
                    zeroRun -= 16;
                }

                if (coef < 0) {
                    coef = -coef;
                }

                int acBits;
                // Bit length of a nonzero magnitude, starting at 1: 5 shifts to 2, then 1, then 0,
                // giving 3.
                for (acBits = 1; (coef >>= 1) != 0; ++acBits) {
                }

                if (acBits > this.maxAcBits) {
                    throw new CacheRuntimeException(StringUtils2.concatStrings("The AC coefficient is not valid. The maximum number of bits for AC coefficient is ", NumberOps.toRadixString(this.maxAcBits)));
                }

                // The symbol holds the run in the high nibble and the size in the low nibble; run
                // 2 with size 3 gives 0x23 = 35.
                ++acFreq[(zeroRun << 4) + acBits];
                zeroRun = 0;
            }
        }

        // Trailing zeros count as one end-of-block symbol 0; a block whose last coefficient is
        // nonzero has none.
        if (zeroRun > 0) {
            ++acFreq[0];
        }

    }

    @Override
    public void encodeBlocks(short[][] blocks) {
        JpegFrameState encoderState = this.getEncoderState();
        // getWidth() gives how many blocks each call carries, one per scan component in
        // componentIndices order.
        int componentCount = encoderState.getWidth();
        int[] componentIndices = encoderState.getCurrentComponent().getComponentIndices();
        FrameComponent[] components = encoderState.getHeaderInfo().getComponents();
        // When restartMarker is zero and getBlockRows() is nonzero, pending bits are padded out
        // before the RST byte and every stored DC is cleared, so the next DC difference starts
        // from zero.
        if (encoderState.getBlockRows() != 0 && this.restartMarker == 0) {
            int marker = this.restartIndex;
            this.rawDataWriter.flushBits();
            // RSTn marker byte (0xD0 + n)
            this.rawDataWriter.writeByte((byte) (marker + 208));
            Arrays.fill(this.lastDcValues, 0);
        }

        for (int c = 0; c < componentCount; ++c) {
            FrameComponent component = components[componentIndices[c]];
            short[] block = blocks[c];
            int prevDc = this.lastDcValues[componentIndices[c]];
            HuffmanTable dcTable = this.dcTables[component.getDcTableId() & 255];
            HuffmanTable acTable = this.acTables[component.getAcTableId() & 255];
            int dc = block[0] - prevDc;
            // negative values are written as value - 1 in the low bits
            int dcValue;
            // For a difference of -3, dcValue becomes -4 and the size is 2; the low two bits of -4
            // are 00, the bit-inverted form of 3 (11).
            if (dc < 0) {
                dcValue = dc - 1;
                dc = -dc;
            } else {
                dcValue = dc;
            }

            int dcBits;
            for (dcBits = 0; dc != 0; dc >>= 1) {
                ++dcBits;
            }

            if (dcBits > this.maxDcBits) {
                throw new CacheRuntimeException(StringUtils2.concatStrings("The DC coefficient is not valid. The maximum number of bits for DC coefficient is ", NumberOps.toRadixString(this.maxDcBits)));
            }

            // The Huffman code for the size category comes first, then dcBits raw bits; category 0
            // has no extra bits.
            this.rawDataWriter.writeBits(dcTable.getCodes()[dcBits], dcTable.getCodeLengths()[dcBits]);
            if (dcBits != 0) {
                this.rawDataWriter.writeBits(dcValue, dcBits);
            }

            int[] acCodes = acTable.getCodes();
            int[] acLengths = acTable.getCodeLengths();
            int zeroRun = 0;

            for (int coefIndex = 1; coefIndex < 64; ++coefIndex) {
                int coef = block[ZigZag.ZIGZAG[coefIndex]];
                if (coef == 0) {
                    ++zeroRun;
                } else {
                    // ZRL codes are emitted only once a nonzero coefficient follows, so a long run
                    // at the end of the block collapses into the single end-of-block code.
                    while (zeroRun > 15) {
                        this.rawDataWriter.writeBits(acCodes[240], acLengths[240]);
                        zeroRun -= 16;
                    }

                    int coefValue;
                    if (coef < 0) {
                        coefValue = coef - 1;
                        coef = -coef;
                    } else {
                        coefValue = coef;
                    }

                    int bitsRequired;
                    for (bitsRequired = 1; (coef >>= 1) != 0; ++bitsRequired) {
                    }

                    if (bitsRequired > this.maxAcBits) {
                        throw new CacheRuntimeException(StringUtils2.concatStrings("The AC coefficient is not valid. The maximum number of bits for AC coefficient is ", NumberOps.toRadixString(this.maxAcBits)));
                    }

                    // This is the same run/size symbol that countBlockFrequencies counted, so the
                    // table holds a code for it.
                    int symbol = (zeroRun << 4) + bitsRequired;
                    this.rawDataWriter.writeBits(acCodes[symbol], acLengths[symbol]);
                    this.rawDataWriter.writeBits(coefValue, bitsRequired);
                    zeroRun = 0;
                }
            }

            if (zeroRun > 0) {
                this.rawDataWriter.writeBits(acCodes[0], acLengths[0]);
            }

            // The raw DC, not the difference, is kept as the predictor for this component's next
            // block.
            this.lastDcValues[componentIndices[c]] = blocks[c][0];
        }

        // After a restart, restartMarker is reloaded and the RST index advances modulo 8, with 7
        // wrapping to 0.
        if (encoderState.getBlockRows() != 0 && this.restartMarker == 0) {
            this.restartMarker = encoderState.getBlockRows();
            ++this.restartIndex;
            this.restartIndex &= 7;
        }

        if (encoderState.getBlockRows() != 0) {
            --this.restartMarker;
        }

    }

    /**
     * Called once all blocks are encoded, so the final partial byte reaches the output.
     */
    @Override
    public void flushBlocks() {
        this.rawDataWriter.flushBits();
    }

    /**
     * Allocates a 257-entry counter row only for table ids that have no row yet, so rows persist
     * and keep accumulating across scans that share a table; also switches the encoder to
     * statistics-only mode.
     */
    @Override
    public void startStatistics() {
        ScanHeader scanHeader = this.getEncoderState().getCurrentComponent();

        for (int i = 0; i < scanHeader.componentIndices.length; ++i) {
            if (this.dcFrequencies[0xFF & this.getEncoderState().getHeaderInfo().getComponents()[scanHeader.componentIndices[i]].getDcTableId()] == null) {
                this.dcFrequencies[0xFF & this.getEncoderState().getHeaderInfo().getComponents()[scanHeader.componentIndices[i]].getDcTableId()] = new long[257];
            }

            if (this.acFrequencies[0xFF & this.getEncoderState().getHeaderInfo().getComponents()[scanHeader.componentIndices[i]].getAcTableId()] == null) {
                this.acFrequencies[0xFF & this.getEncoderState().getHeaderInfo().getComponents()[scanHeader.componentIndices[i]].getAcTableId()] = new long[257];
            }

            // DC predictors are cleared by component index, the same index encodeStatistics uses.
            this.lastDcValues[scanHeader.componentIndices[i]] = 0;
        }

        this.restartMarker = this.getEncoderState().getBlockRows();
        this.setStatisticsOnly(true);
    }

    /**
     * Prepares the encoding pass. It walks the encoder state's table list, which holds both
     * classes, and stores each table whose class and id match a current component into acTables or
     * dcTables. It then clears the DC predictors and arms the restart counter.
     */
    @Override
    public void resetState() {
        for (int i = 0; i < this.getEncoderState().getWidth(); ++i) {
            int componentIndex = this.getEncoderState().getCurrentComponent().getComponentIndices()[i];
            FrameComponent component = this.getEncoderState().getHeaderInfo().getComponents()[componentIndex];
            ObjectIterator<HuffmanTable> iterator = this.getEncoderState().getDcTables().getValues().iterator_2();

            try {
                while (iterator.hasNext()) {
                    HuffmanTable table = iterator.next();
                    if ((0xFF & table.getTableClass()) == 1) {
                        if (table.getTableId() == component.getAcTableId()) {
                            this.acTables[0xFF & component.getAcTableId()] = table;
                        }
                    } else if (table.getTableId() == component.getDcTableId()) {
                        this.dcTables[0xFF & component.getDcTableId()] = table;
                    }
                }
            } finally {
                // The iterator is disposed in finally, even on an exception, when the TypeUtil
                // check against Disposable passes.
                if (TypeUtil.getDouble(iterator, Disposable.class)) {
                    iterator.dispose();
                }
            }
        }

        Arrays.fill(this.lastDcValues, 0);
        // With no block rows configured, restartMarker keeps its value.
        if (this.getEncoderState().getBlockRows() > 0) {
            this.restartMarker = this.getEncoderState().getBlockRows();
        }

    }

    /**
     * Statistics pass for one set of blocks: each block is counted into its component's DC and AC
     * rows, and its DC becomes the predictor for that component's next block.
     */
    @Override
    public void encodeStatistics(short[][] blocks) {
        JpegFrameState encoderState = this.getEncoderState();
        int componentCount = encoderState.getWidth();
        int[] componentIndices = encoderState.getCurrentComponent().getComponentIndices();
        FrameComponent[] components = encoderState.getHeaderInfo().getComponents();
        // Restarts clear the predictors here as encodeBlocks does, so the counted DC differences
        // are the coded ones.
        if (encoderState.getBlockRows() != 0) {
            if (this.restartMarker == 0) {
                this.restartMarker = encoderState.getBlockRows();
                Arrays.fill(this.lastDcValues, 0);
            }

            --this.restartMarker;
        }

        for (int counter = 0; counter < componentCount; ++counter) {
            int i = componentIndices[counter];
            this.countBlockFrequencies(blocks[counter], this.lastDcValues[i], this.dcFrequencies[0xFF & components[i].getDcTableId()], this.acFrequencies[0xFF & components[i].getAcTableId()]);
            this.lastDcValues[i] = blocks[counter][0];
        }

    }
}
