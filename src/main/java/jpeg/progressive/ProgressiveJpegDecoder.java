/*
 * Decodes JPEG entropy-coded data into per-component sample buffers for a requested range of MCU
 * rows. decodeScan reads markers from the model's source, storing tables and reading frame and
 * scan headers; a frame header triggers prepareDecoding and a scan header triggers
 * setupScanComponents. Once a scan header is read, the next loop pass decodes that scan.
 * Non-progressive scans go straight through the inverse transform into componentBytes. Progressive
 * scans keep coefficients between scans in coefficients (requested rows) and deferredCoefficients
 * (other rows), shared through two hash-keyed caches; when every block of a requested MCU row is
 * stored, that row is transformed and listeners are notified.
 */
package jpeg.progressive;

import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import app.lib.core.internal.failures.AppFailure;
import app.lib.core.internal.failures.IndexFailure;
import app.lib.core.internal.failures.IoFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.collections.BitVector;
import app.codec.dct.DictLookup;
import app.jpeg.decode.ArithmeticBlockDecoder;
import app.jpeg.decode.HuffmanDecoder;
import app.jpeg.decode.JpegBlockDecoder;
import psd.error.NotSupportedException;
import app.jpeg.IntMath;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling.ResamplerSet;
import app.jpeg.segment.BlockAllocator;
import app.jpeg.segment.BufferedSource;
import app.file.ByteSink;
import app.jpeg.segment.DecodeContext;
import app.jpeg.segment.Fnv1aHash;
import app.jpeg.segment.FrameComponent;
import app.jpeg.segment.FrameHeader;
import app.jpeg.segment.HuffmanTable;
import app.jpeg.segment.QuantTable;
import app.jpeg.segment.ScanHeader;
import app.jpeg.segment.SizeHeader;
import app.jpeg.segment.TileComputeOp;
import app.array2.MathOps;
import app.array2.ObjectArray;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.core.lib.common.threads.ThreadFlag;

/**
 * Decodes baseline and progressive JPEG scans. Coefficient blocks of the requested
 * MCU rows are kept in {@code coefficients}, blocks of all other rows in
 * {@code deferredCoefficients}.
 */
public class ProgressiveJpegDecoder extends BaseCoder {
    /**
     * Shared static scratch tables: each user calls duplicate() and passes the result's size and
     * data to the transform. The byte table serves 8-bit output and is also handed to the model in
     * prepareDecoding; the short table serves 12-bit output.
     */
    private static final LookupTable dctBuffers = TableFactory.newByteTable();
    private static final LookupTable shortBuffers = TableFactory.newShortTable();

    /**
     * Indexed [frame component][block row relative to its own first row][block column]. Holds
     * blocks of rows outside the requested range so later progressive scans can keep refining
     * them. decodeScan allocates it lazily per component; prepareDecoding and restartScan reset
     * it.
     */
    private short[][][][] deferredCoefficients;
    private DictLookup dataBuffer;
    /**
     * Output sample buffers, one per frame component index. Every inverse transform writes into
     * the entry of its component, so they must be set through setComponentBytes before a scan is
     * decoded.
     */
    private byte[][] componentBytes;
    /**
     * One BitVector per deferred block row. A set bit for a column means the stored block is the
     * packed form from blockCache and is expanded with spreadEighth. A clear bit means it is the
     * trimmed form and is expanded with copyUnpacked.
     */
    private BitVector[][] deferredStates;
    /**
     * Like deferredCoefficients, but for block rows inside the requested MCU range. Row 0 is the
     * component's first requested block row, vSampling * startRow.
     */
    private short[][][][] coefficients;
    private HuffmanDecoder entropyDecoder;
    private int mcuSize;
    /**
     * Packed-state bits for coefficients, with the same meaning as deferredStates.
     */
    private BitVector[][] blockStates;
    /**
     * Both caches are keyed by the FNV-1a hash of a 64-coefficient block. blockCache holds forms
     * produced by PackedArrays.packIfSparse and alternateBlockCache holds trimmed forms. Blocks
     * with equal hashes share one stored array.
     */
    private final HashDictionary<Long, short[]> blockCache = new HashDictionary<>();
    private final HashDictionary<Long, short[]> alternateBlockCache = new HashDictionary<>();
    /**
     * Set when a start-of-scan marker has been read. The next pass of the decodeScan loop then
     * decodes that scan's data and clears it again.
     */
    private boolean scanInProgress = false;
    /**
     * Guarded by synchronizing on the list itself in every method that touches it.
     */
    private final ResizableList<TileComputeOp> listeners = new ResizableList<>();
    /**
     * Set at the end of the first prepareDecoding. After that, later frame markers neither re-read
     * the frame header nor redo the sampling and geometry setup.
     */
    private boolean initialized = false;

    /**
     * Walks a standalone marker stream and collects the tables of every quantization segment until
     * end of image or end of data. Start-of-image carries no length and is skipped; every other
     * segment is skipped by its length field. With no such segment the result is an empty array.
     */
    public static QuantTable[] parseQuantTables(ByteSink source) {
        BufferedSource src = new BufferedSource(source);
        ResizableList<QuantTable> quantTables = new ResizableList<>();
        while (src.hasBytes()) {
            int[] buffer = {0};
            src.readUnsignedShort(buffer);
            // readUnsignedShort yields the whole two-byte marker and the cast keeps only its low
            // byte. For example 0xFFDB becomes (byte) 0xDB, which is -37, the quantization-table
            // marker.
            byte marker = (byte) buffer[0];
            if (marker == -37) {
                // QuantTable.readTables consumes the segment itself, so the loop continues at the
                // next marker without skipping.
                quantTables.addRange(ObjectArray.asGenericList(QuantTable.readTables(src)));
                continue;
            }
            // Start of image (0xD8, -40) has no length field, so nothing follows it to skip.
            if (marker == -40) {
                continue;
            }
            // End of image (0xD9, -39) stops the walk even if bytes remain.
            if (marker == -39) {
                break;
            }
            int[] buffer2 = {0};
            src.readUnsignedShort(buffer2);
            // A length below 2 could not even cover its own two length bytes and would make the
            // skip count negative; checkSegmentLength throws before that happens.
            checkSegmentLength(buffer2[0]);
            // skip the segment, its length includes the two length bytes
            src.skip(buffer2[0] - 2);
        }
        return quantTables.toArray(new QuantTable[0]);
    }

    /**
     * 12-bit counterpart of decodeRowBlocks: it uses transform12 with the short scratch table. For
     * each index i below rowOffsets.length it takes frame component i and walks that component's
     * vSampling block rows of MCU row `row`. Each stored block is expanded to 64 coefficients and
     * transformed into componentBytes[i] at the component's current rowOffset and x = column * 8.
     * After each block row the rowOffset grows by 8 pixel lines. If a block inside the component's
     * block rows is still missing, it returns before notifying, because the MCU row is not
     * complete.
     */
    private void decodeSpectralBlocks(int[] rowOffsets, int row, Rect2 area) {
        LookupTable lookup = shortBuffers.duplicate();
        int bufferSize = lookup.getSize();
        DictLookup preprocessor = dataBuffer;
        int mcuSize = this.mcuSize;
        short[] sbuffer = lookup.getShortData();
        for (int i = 0; i < rowOffsets.length; i++) {
            byte[] buffer = componentBytes[i];
            FrameComponent component = getModel().getFrame().getComponents()[i];
            int mcuOffset = rowOffsets[i];
            int vSampling = component.getVSampling() & 0xFF;
            int firstBlockRow = row * (component.getVSampling() & 0xFF);
            short[][][] blocks = coefficients[i];
            BitVector[] states = blockStates[i];
            for (int y = 0; y < vSampling; y++) {
                // Converts the absolute block row into an index into coefficients. For example,
                // row 3 with vSampling 2 and rowOffsets[i] 4 reads stored rows 2 and 3.
                int blockRow = firstBlockRow + y - mcuOffset;
                int column = 0;
                int scanX = 0;
                while (column < component.blocksPerLine) {
                    if (blocks != null && blocks[blockRow] != null && blocks[blockRow][column] != null) {
                        short[] decompressed = new short[64];
                        int[] dw = new int[64];
                        short[] payload = blocks[blockRow][column];
                        // The state bit written with the block tells which of the two cached forms
                        // is stored, and so how to expand it.
                        if (states[blockRow].testBit(column)) {
                            PackedArrays.spreadEighth(payload, decompressed);
                        } else {
                            PackedArrays.copyUnpacked(payload, 64, decompressed);
                        }
                        preprocessor.transform12(decompressed, component.getId() & 0xFF, buffer, component.getRowOffset(), scanX,
                                mcuSize, sbuffer, bufferSize, dw);
                    } else if (blockRow < component.getBlockRows()) {
                        return;
                    }
                    column++;
                    scanX += 8;
                }
                // rowOffset is the vertical pixel position in componentBytes. decodeScan zeroes it
                // at the start of each scan, and each output block row advances it by one 8-line
                // band.
                component.setRowOffset(component.getRowOffset() + 8);
            }
        }
        notifyProgress(row, area);
    }

    /**
     * Inverse-transforms one fully decoded 8-bit block straight into cdata. Subtraction binds
     * tighter than the shift, so the y offset is (blockRow - firstRow) << 3. For example, blockRow
     * 10, firstRow 8 and blockColumn 5 give pixel offsets y 16 and x 40.
     */
    private void inverseDctToPixels(short[] block, int blockRow, int blockColumn, int firstRow, FrameComponent component,
            byte[] cdata) {
        LookupTable lookup = dctBuffers.duplicate();
        int bufferSize = lookup.getSize();
        int[] dw = new int[64];
        byte[] destinationArray = lookup.getByteData();
        dataBuffer.transform(block, component.getId() & 0xFF, cdata, blockRow - firstRow << 3, blockColumn << 3, mcuSize,
                destinationArray, bufferSize, dw);
    }

    /**
     * Same walk as parseQuantTables, but it collects tables from Huffman-table segments, marker
     * 0xC4, which is -60 as a signed byte.
     */
    public static HuffmanTable[] parseHuffmanTables(ByteSink source) {
        BufferedSource src = new BufferedSource(source);
        ResizableList<HuffmanTable> huffmanTables = new ResizableList<>();
        while (src.hasBytes()) {
            int[] buffer = {0};
            src.readUnsignedShort(buffer);
            byte marker = (byte) buffer[0];
            if (marker == -60) {
                huffmanTables.addRange(ObjectArray.asGenericList(HuffmanTable.readTables(src)));
                continue;
            }
            if (marker == -40) {
                continue;
            }
            if (marker == -39) {
                break;
            }
            int[] buffer2 = {0};
            src.readUnsignedShort(buffer2);
            // Rejects lengths below 2 before the skip, which subtracts the two length bytes.
            checkSegmentLength(buffer2[0]);
            // skip the segment, its length includes the two length bytes
            src.skip(buffer2[0] - 2);
        }
        return huffmanTables.toArray(new HuffmanTable[0]);
    }

    /**
     * Throws AppFailure wrapping an IoFailure for any segment length below 2. Both the static
     * parsers and decodeScan's default marker case rely on it.
     */
    private static void checkSegmentLength(int segmentLength) {
        if (segmentLength < 2) {
            throw new AppFailure(StringUtils2.Empty,
                    new IoFailure("Corrupted Jpeg segment length. Cannot load image."));
        }
    }

    /**
     * 8-bit variant of the row output: it transforms with the byte scratch table. It uses the same
     * block-row mapping, the same early return on a missing block and the same rowOffset advance
     * as decodeSpectralBlocks. Listeners receive a copy of area.
     */
    private void decodeRowBlocks(int[] rowOffsets, int row, Rect2 area) {
        LookupTable lookup = dctBuffers.duplicate();
        int bufferSize = lookup.getSize();
        DictLookup preprocessor = dataBuffer;
        int mcuSize = this.mcuSize;
        byte[] destination = lookup.getByteData();
        for (int i = 0; i < rowOffsets.length; i++) {
            byte[] buffer = componentBytes[i];
            FrameComponent component = getModel().getFrame().getComponents()[i];
            int mcuOffset = rowOffsets[i];
            int vSampling = component.getVSampling() & 0xFF;
            int firstBlockRow = row * (component.getVSampling() & 0xFF);
            short[][][] blocks = coefficients[i];
            BitVector[] states = blockStates[i];
            for (int y = 0; y < vSampling; y++) {
                int blockRow = firstBlockRow + y - mcuOffset;
                int column = 0;
                int scanX = 0;
                while (column < component.blocksPerLine) {
                    // A block counts as present only when both the row array and the column slot
                    // are non-null. Blocks never stored are null.
                    if (blocks != null && blocks[blockRow] != null && blocks[blockRow][column] != null) {
                        short[] decompressed = new short[64];
                        int[] dw = new int[64];
                        short[] payload = blocks[blockRow][column];
                        if (states[blockRow].testBit(column)) {
                            PackedArrays.spreadEighth(payload, decompressed);
                        } else {
                            PackedArrays.copyUnpacked(payload, 64, decompressed);
                        }
                        preprocessor.transform(decompressed, component.getId() & 0xFF, buffer, component.getRowOffset(), scanX,
                                mcuSize, destination, bufferSize, dw);
                    } else if (blockRow < component.getBlockRows()) {
                        return;
                    }
                    column++;
                    scanX += 8;
                }
                component.setRowOffset(component.getRowOffset() + 8);
            }
        }
        notifyProgress(row, area.copy());
    }

    /**
     * Maps a component id from the scan header to a position in the frame's component array,
     * comparing against the unsigned frame id; the first match wins. For example, frame ids 1, 2,
     * 3 map id 2 to index 1. An id absent from the frame throws AppFailure, so scan headers naming
     * unknown components stop decoding.
     */
    private int findComponentIndex(int indice) {
        int index = -1;
        FrameComponent[] listed = getModel().getFrame().getComponents();
        for (int i = 0; i < listed.length; i++) {
            if ((listed[i].getId() & 0xFF) == indice) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            throw new AppFailure(StringUtils2.Empty,
                    new IoFailure("Corrupted Jpeg scan component id definition. Cannot load image."));
        }
        return index;
    }

    /**
     * Deduplicates a coefficient block by its 64-bit hash and returns the array to store.
     * gotFromCache[0] does not report a cache hit. It reports the form: true for a packIfSparse
     * result from blockCache, false for a trimmed array from alternateBlockCache. Callers write it
     * as the state bit. Returned arrays may be shared by many blocks, and callers only read them
     * by expanding into fresh buffers.
     */
    private short[] lookupOrComputeBlock(short[] data, boolean[] gotFromCache) {
        long uid = Fnv1aHash.hash(data);
        // blockCache is consulted first, so a hash present in both caches always yields the packed
        // form and a true flag.
        if (blockCache.containsKey(uid) || alternateBlockCache.containsKey(uid)) {
            if (blockCache.containsKey(uid)) {
                short[] cachedData = blockCache.get(uid);
                gotFromCache[0] = true;
                return cachedData;
            } else {
                short[] cachedData = alternateBlockCache.get(uid);
                gotFromCache[0] = false;
                return cachedData;
            }
        } else {
            short[][] result = {null};
            // packIfSparse writes its packed output into result[0]. When it returns true that
            // packed array is cached; when it returns false the block is trimmed of trailing zeros
            // instead.
            final boolean hasData = !PackedArrays.packIfSparse(data, result);
            short[] bl = result[0];
            if (hasData) {
                short[] trimmed = PackedArrays.trimTrailingZeros(data);
                alternateBlockCache.add(uid, trimmed);
                gotFromCache[0] = false;
                return trimmed;
            } else {
                blockCache.add(uid, bl);
                gotFromCache[0] = true;
                return bl;
            }
        }
    }

    /**
     * 12-bit counterpart of inverseDctToPixels. It uses transform12 and the short scratch table
     * with the same (blockRow - firstRow) << 3 and blockColumn << 3 pixel offsets.
     */
    private void inverseDctToPixels12(short[] block, int blockRow, int blockColumn, int firstRow, FrameComponent component,
            byte[] cdata) {
        LookupTable lookup = shortBuffers.duplicate();
        int bufferSize = lookup.getSize();
        int[] grid = new int[64];
        short[] sbuffer = lookup.getShortData();
        dataBuffer.transform12(block, component.getId() & 0xFF, cdata, blockRow - firstRow << 3, blockColumn << 3, mcuSize,
                sbuffer, bufferSize, grid);
    }

    /**
     * Runs until the end-of-image marker. startRow..endRow is the inclusive MCU row range whose
     * samples are produced, and lastRow is the image's last MCU row index. rect is the pixel
     * region used to size the bands reported to listeners. With consumeData false it returns as
     * soon as a scan header has been read, leaving that scan pending. All reads go through
     * model.getSource().
     */
    public void decodeScan(BufferedSource source, Rect2 rect, int startRow, int endRow, int lastRow, boolean consumeData) {
        // The flag is cleared only when the source's runtime class is exactly BufferedSource; for
        // a subclass a pending scan survives into this call.
        if (ObjectUtil.classOf(source) == TypeUtil.typeOf(BufferedSource.class)) {
            scanInProgress = false;
        }
        // Tables preloaded in the model are registered before any marker is read. Huffman tables
        // are keyed by their unsigned header byte and quantization tables by their unsigned id,
        // stored as duplicates. Tables from later segments with the same key replace them.
        if (model.getTables() != null) {
            if (model.getTables().getHuffmanTables() != null) {
                for (HuffmanTable table : model.getTables().getHuffmanTables()) {
                    model.getHuffmanStore().put(table.header & 0xFF, table);
                }
            }
            if (model.getTables().getQuantTables() != null) {
                for (QuantTable qt : model.getTables().getQuantTables()) {
                    model.getQuantStore().put(qt.tableId & 0xFF, qt.duplicate());
                }
            }
        }
        boolean finished = false;
        while (!finished) {
            if (scanInProgress) {
                if (!consumeData) {
                    return;
                }
                FrameComponent[] frameComponents = model.getFrame().getComponents();
                // decodeRowBlocks and decodeSpectralBlocks advance each component's rowOffset per
                // output block row, so every scan must start writing at the top of the buffers
                // again.
                for (FrameComponent frameComponent : frameComponents) {
                    frameComponent.setRowOffset(0);
                }
                Rect2 copy = rect.copy();
                if (!scanInProgress) {
                    throw new AppFailure(StringUtils2.Empty, new IoFailure("Cannot consume data. No data to consume."));
                }
                initScanState();
                // Four paths follow: interleaved progressive, interleaved baseline,
                // single-component progressive, and single-component baseline.
                if (model.getScan().componentIds.length != 1) {
                    if (getModel().getFrame().isProgressive()) {
                        Rect2 copy2 = copy.copy();
                        int length = getModel().getScan().componentIds.length;
                        int[] componentIndices = new int[length];
                        int[] startLine = new int[length];
                        int[] endLine = new int[length];
                        // offsets into the deferred rows above the requested range, never set
                        int[] deferredOffsets = new int[length];
                        int[] startTwoLines = new int[length];
                        int[] endTwoLines = new int[length];
                        // lineCount is the number of requested MCU rows, for example 2 for
                        // startRow 3 and endRow 4. It sizes both the stored-row arrays and the
                        // per-row block counters.
                        int lineCount = endRow - startRow + 1;
                        long blocksPerRow = 0L;
                        long[] rowBlocks = new long[lineCount];
                        for (int u = 0; u < length; u++) {
                            int compIdx = findComponentIndex(getModel().getScan().componentIds[u]);
                            componentIndices[u] = compIdx;
                            FrameComponent component = model.getFrame().getComponents()[compIdx];
                            short[][][] data = coefficients[compIdx];
                            BitVector[] store = blockStates[compIdx];
                            // Coefficient storage is allocated on the first scan that touches a
                            // component and kept across scans. BlockAllocator fills the
                            // one-element hold arrays with vSampling rows per requested MCU row
                            // and hSampling blocks per MCU column.
                            if (data == null) {
                                short[][][][] hold = {data};
                                BitVector[][] holdStates = {store};
                                BlockAllocator.allocate((component.getVSampling() & 0xFF) * lineCount,
                                        (component.getHSampling() & 0xFF) * model.getMcuColsPerRow(), hold, holdStates);
                                coefficients[compIdx] = hold[0];
                                blockStates[compIdx] = holdStates[0];
                            }
                            short[][][] deferredData = deferredCoefficients[compIdx];
                            BitVector[] deferredStore = deferredStates[compIdx];
                            // Deferred storage gets vSampling rows for each MCU row outside the
                            // requested range, that is, mcuRowsTotal minus lineCount.
                            if (deferredData == null) {
                                short[][][][] hold = {deferredData};
                                BitVector[][] holdStates = {deferredStore};
                                BlockAllocator.allocate((component.getVSampling() & 0xFF) * (model.getMcuRowsTotal() - lineCount),
                                        (component.getHSampling() & 0xFF) * model.getMcuColsPerRow(), hold, holdStates);
                                deferredCoefficients[compIdx] = hold[0];
                                deferredStates[compIdx] = holdStates[0];
                            }
                            // blocksPerRow is the total number of blocks one full MCU row contains
                            // across the scan's components. For example, a 2x2 luma plus two 1x1
                            // chroma components over 40 MCU columns give 160 + 40 + 40 = 240.
                            blocksPerRow += (long) ((component.getVSampling() & 0xFF)
                                    * (component.getHSampling() & 0xFF) * model.getMcuColsPerRow());
                            int vSampling = component.getVSampling() & 0xFF;
                            // Block-row bounds per component. With vSampling 2, startRow 3, endRow
                            // 4 and lastRow 9: startLine 6 and endLine 9. startTwoLines is 5, one
                            // row above, held at 0 for the first row. endTwoLines is 10 because 9
                            // < 2 * 9 + 1.
                            startLine[u] = (component.getVSampling() & 0xFF) * startRow;
                            endLine[u] = (component.getVSampling() & 0xFF) * endRow + vSampling - 1;
                            startTwoLines[u] = startLine[u] > 0 ? startLine[u] - 1 : startLine[u];
                            endTwoLines[u] = endLine[u] < (component.getVSampling() & 0xFF) * lastRow + vSampling - 1
                                    ? endLine[u] + 1
                                    : endLine[u];
                        }
                        // One 64-coefficient buffer per block slot of an MCU. setupScanComponents
                        // made the component count one entry per block.
                        int totalMcus = model.getScan().getComponentCount();
                        short[][] blocksToInverse = new short[totalMcus][];
                        for (int i = 0; i < totalMcus; i++) {
                            blocksToInverse[i] = new short[64];
                        }
                        int precisionInt = model.getFrame().getPrecision() & 0xFF;
                        ThreadFlag flag = ThreadFlag.current();
                        // Starts at -1 so the freshly built buffers are used for the first MCU;
                        // afterwards every MCU gets new zeroed buffers. Blocks with no stored data
                        // are not copied into, so they must start at zero.
                        int nextIndex = -1;
                        l2:
                        for (int y = 0; y < model.getMcuRowsTotal(); y++) {
                            // The interruption flag of the current thread is checked once per MCU
                            // row, and an IndexFailure ends decoding.
                            if (flag != null && flag.isFlag()) {
                                throw new IndexFailure("The operation has been interrupted.");
                            }
                            for (int x = 0; x < model.getMcuColsPerRow(); x++) {
                                if (nextIndex > 0) {
                                    for (int i = 0; i < nextIndex; i++) {
                                        blocksToInverse[i] = new short[64];
                                    }
                                }
                                nextIndex = 0;
                                // load the coefficients decoded by previous scans
                                for (int u = 0; u < length; u++) {
                                    int compIdx = componentIndices[u];
                                    FrameComponent component23 = model.getFrame().getComponents()[compIdx];
                                    short[][][] imgArray = coefficients[compIdx];
                                    BitVector[] stateArray = blockStates[compIdx];
                                    short[][][] imgPaletted = deferredCoefficients[compIdx];
                                    BitVector[] paletteStates = deferredStates[compIdx];
                                    int blockCountV = component23.getVBlocksPerMcu();
                                    int blockCountH = component23.getHBlocksPerMcu();
                                    int minLine = startLine[u];
                                    int maxLine = endLine[u];
                                    // actualY is the absolute block row of the component,
                                    // model.getRestartSize() * y * blockCountV, advanced by one
                                    // for each v. centerRow is the first block column of this MCU,
                                    // x * blockCountH.
                                    int actualY = model.getRestartSize() * y * blockCountV;
                                    int centerRow = x * blockCountH;
                                    for (int v = 0; v < blockCountV; v++) {
                                        int actualX = centerRow;
                                        for (int h = 0; h < blockCountH; h++) {
                                            short[] imgBlock = blocksToInverse[nextIndex++];
                                            // Rows inside the requested range come from
                                            // coefficients at actualY - minLine; any other row
                                            // comes from deferredCoefficients.
                                            if (actualY >= minLine && actualY <= maxLine) {
                                                int diff = actualY - minLine;
                                                short[] storedBlock = imgArray[diff][actualX];
                                                if (storedBlock != null) {
                                                    if (stateArray[diff].testBit(actualX)) {
                                                        PackedArrays.spreadEighth(storedBlock, imgBlock);
                                                    } else {
                                                        PackedArrays.copyUnpacked(storedBlock, 64, imgBlock);
                                                    }
                                                }
                                            } else {
                                                // Deferred row mapping: rows up to startTwoLines are
                                                // offset by deferredOffsets. Later rows become
                                                // actualY - endTwoLines + startTwoLines. For
                                                // example, with startTwoLines 5 and endTwoLines 10,
                                                // block row 12 maps to deferred row 7 and block row
                                                // 2 to row 2.
                                                int centerStart = actualY <= startTwoLines[u] ? deferredOffsets[u] : endTwoLines[u];
                                                int relY = actualY - centerStart;
                                                if (actualY > startTwoLines[u]) {
                                                    relY += startTwoLines[u];
                                                }
                                                short[] storedBlock = imgPaletted[relY][actualX];
                                                if (storedBlock != null) {
                                                    if (paletteStates[relY].testBit(actualX)) {
                                                        PackedArrays.spreadEighth(storedBlock, imgBlock);
                                                    } else {
                                                        PackedArrays.copyUnpacked(storedBlock, 64, imgBlock);
                                                    }
                                                }
                                            }
                                            actualX++;
                                        }
                                        actualY++;
                                    }
                                }
                                // decodeBlock refines all buffers of the MCU in place from the
                                // loaded coefficients. A result of -1 ends the scan's data and
                                // leaves both loops.
                                if (entropyDecoder.decodeBlock(blocksToInverse) == -1) {
                                    break l2;
                                }
                                // Second pass over the same slot order: each refined block is
                                // deduplicated and stored back where it was loaded from, together
                                // with its form bit.
                                int nextSlot = 0;
                                for (int u = 0; u < length; u++) {
                                    int compIdx = componentIndices[u];
                                    FrameComponent component3 = model.getFrame().getComponents()[compIdx];
                                    short[][][] image = coefficients[compIdx];
                                    BitVector[] state = blockStates[compIdx];
                                    short[][][] paled2 = deferredCoefficients[compIdx];
                                    BitVector[] paletStates = deferredStates[compIdx];
                                    int maxCountV = component3.getVBlocksPerMcu();
                                    int maxCountH = component3.getHBlocksPerMcu();
                                    int currStartLine = startLine[u];
                                    int currEndLine = endLine[u];
                                    int currentY2 = model.getRestartSize() * y * maxCountV;
                                    int currentX2 = x * maxCountH;
                                    for (int v = 0; v < maxCountV; v++) {
                                        int celX = currentX2;
                                        for (int h = 0; h < maxCountH; h++) {
                                            short[] storeBlock = blocksToInverse[nextSlot++];
                                            boolean[] usedCache = {false};
                                            short[] conv = lookupOrComputeBlock(storeBlock, usedCache);
                                            boolean refreshIfExists = usedCache[0];
                                            if (currentY2 >= currStartLine && currentY2 <= currEndLine) {
                                                int newy = currentY2 - currStartLine;
                                                image[newy][celX] = conv;
                                                state[newy].assignBit(celX, refreshIfExists);
                                                // Converts the relative block row into a relative
                                                // MCU row to index rowBlocks. For example, relative
                                                // row 3 with vSampling 2 counts toward MCU row 1 of
                                                // the range.
                                                int imageY = newy / (component3.getVSampling() & 0xFF);
                                                rowBlocks[imageY] += 1L;
                                                // all blocks of the MCU row are known, output it
                                                if (rowBlocks[imageY] >= blocksPerRow) {
                                                    // The band for this MCU row is tileMaxY =
                                                    // maxVSampling * 8 pixels high, clipped to rect. For
                                                    // example, with maxV 2 and rect y 20, bottom 100,
                                                    // the first tile row is 1. Row 1 gives y 20 and
                                                    // height 32 - 20 = 12; row 3 gives y 48 and height
                                                    // 16. When lastRow is 6, row 6 gives y 96 and height
                                                    // 100 - 96 = 4.
                                                    int mcuRowIndex = currentY2 / (component3.getVSampling() & 0xFF);
                                                    int tileMaxY = getModel().getFrame().getMaxVSampling() * 8;
                                                    int firstTileRow = copy2.getY() / tileMaxY;
                                                    int ncY = mcuRowIndex == firstTileRow ? copy2.getY() : mcuRowIndex * tileMaxY;
                                                    if (mcuRowIndex == lastRow) {
                                                        if (mcuRowIndex == firstTileRow) {
                                                            tileMaxY = copy2.getBottom() - copy2.getY();
                                                        } else {
                                                            tileMaxY = copy2.getBottom() - tileMaxY * mcuRowIndex;
                                                        }
                                                    } else if (mcuRowIndex == firstTileRow) {
                                                        tileMaxY = (mcuRowIndex + 1) * tileMaxY - copy2.getY();
                                                    }
                                                    Rect2 ncArea = new Rect2(copy2.getX(), ncY, copy2.getWidth(), tileMaxY);
                                                    // Only 8- and 12-bit precision are output. Any other
                                                    // precision throws NotSupportedException, but only
                                                    // once a row is complete. startLine is passed as the
                                                    // per-component first stored row.
                                                    if (precisionInt == 8) {
                                                        decodeRowBlocks(startLine, mcuRowIndex, ncArea.copy());
                                                    } else {
                                                        if (precisionInt != 12) {
                                                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                                                        }
                                                        decodeSpectralBlocks(startLine, mcuRowIndex, ncArea.copy());
                                                    }
                                                }
                                                celX++;
                                            } else {
                                                // Same deferred row mapping as when loading, so a
                                                // block is written back to the slot it was read
                                                // from.
                                                int newY = currentY2 - (currentY2 <= startTwoLines[u] ? deferredOffsets[u] : endTwoLines[u]);
                                                if (currentY2 > startTwoLines[u]) {
                                                    newY += startTwoLines[u];
                                                }
                                                paled2[newY][celX] = conv;
                                                paletStates[newY].assignBit(celX, refreshIfExists);
                                                celX++;
                                            }
                                        }
                                        currentY2++;
                                    }
                                }
                            }
                        }
                    } else {
                        // Interleaved baseline: each MCU is fully decoded in one pass, so blocks
                        // in the requested rows are transformed immediately and nothing is stored.
                        // heights and heights2 hold each component's first and last requested
                        // block row. For example, vSampling 2 with rows 3..4 gives 6..9.
                        copy.copy();
                        FrameComponent[] components3 = model.getFrame().getComponents();
                        int[] indices = model.getScan().componentIds;
                        int cIdLength = indices.length;
                        int[] componentIdx = new int[cIdLength];
                        int[] heights = new int[cIdLength];
                        int[] heights2 = new int[cIdLength];
                        int mcuRestartSize = model.getRestartSize();
                        int mcuCount = model.getMcuRowsTotal();
                        int mcuCountAcross = model.getMcuColsPerRow();
                        for (int i = 0; i < cIdLength; i++) {
                            FrameComponent component = components3[componentIdx[i] = findComponentIndex(indices[i])];
                            heights[i] = (component.getVSampling() & 0xFF) * startRow;
                            heights2[i] = (endRow + 1) * (component.getVSampling() & 0xFF) - 1;
                        }
                        int cScanLength = model.getScan().getComponentCount();
                        short[][] mcuArray = new short[cScanLength][];
                        for (int i = 0; i < cScanLength; i++) {
                            mcuArray[i] = new short[64];
                        }
                        int precision = model.getFrame().getPrecision() & 0xFF;
                        ThreadFlag flag = ThreadFlag.current();
                        int nextAvail = -1;
                        mainLoop:
                        for (int y = 0; y < mcuCount; y++) {
                            if (flag != null && flag.isFlag()) {
                                throw new IndexFailure("The operation has been interrupted.");
                            }
                            for (int x = 0; x < mcuCountAcross; x++) {
                                // The count returned by the previous decodeBlock call decides how
                                // many slots get fresh zeroed arrays before the next MCU.
                                if (nextAvail > 0) {
                                    for (int i = 0; i < nextAvail; i++) {
                                        mcuArray[i] = new short[64];
                                    }
                                }
                                nextAvail = entropyDecoder.decodeBlock(mcuArray);
                                if (nextAvail == -1) {
                                    break mainLoop;
                                }
                                int mcuBufferIndex = 0;
                                for (int u = 0; u < cIdLength; u++) {
                                    int componentIndex = componentIdx[u];
                                    FrameComponent component = components3[componentIndex];
                                    byte[] currentMatrix = componentBytes[componentIndex];
                                    int someMcus1 = heights[u];
                                    int someMcus2 = heights2[u];
                                    int vOps = component.getVBlocksPerMcu();
                                    int hOps = component.getHBlocksPerMcu();
                                    int columnStart = x * hOps;
                                    int iterOffsetY = y * mcuRestartSize * vOps;
                                    for (int v = 0; v < vOps; v++) {
                                        int iterOffsetX = columnStart;
                                        for (int h = 0; h < hOps; h++) {
                                            // Blocks outside the requested rows are still decoded
                                            // to keep the bitstream in step, and their slot is
                                            // skipped so the slot index stays aligned with the MCU
                                            // layout.
                                            if (iterOffsetY >= someMcus1 && iterOffsetY <= someMcus2) {
                                                short[] data = mcuArray[mcuBufferIndex++];
                                                if (precision == 8) {
                                                    inverseDctToPixels(data, iterOffsetY, iterOffsetX, someMcus1, component, currentMatrix);
                                                } else {
                                                    if (precision != 12) {
                                                        throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                                                    }
                                                    inverseDctToPixels12(data, iterOffsetY, iterOffsetX, someMcus1, component, currentMatrix);
                                                }
                                                iterOffsetX++;
                                            } else {
                                                mcuBufferIndex++;
                                            }
                                        }
                                        iterOffsetY++;
                                    }
                                }
                            }
                        }
                    }
                } else if (getModel().getFrame().isProgressive()) {
                    Rect2 copy2 = copy.copy();
                    int width = getModel().getFrame().getComponents().length;
                    int[] idxArr = new int[width];
                    int firstScanComp = model.getScan().getComponentIndices()[0];
                    FrameComponent[] components1 = model.getFrame().getComponents();
                    int scanSlot = 0;
                    // scanSlot ends equal to firstScanComp, so idxArr[scanSlot] is the scanned
                    // component's first requested block row.
                    for (int i = 0; i < width; i++) {
                        if (i == firstScanComp) {
                            scanSlot = i;
                        }
                        idxArr[i] = (components1[i].getVSampling() & 0xFF) * startRow;
                    }
                    int lineCount = endRow - startRow + 1;
                    long[] totalBlocks = new long[lineCount];
                    long[] rowBlocks = new long[lineCount];
                    FrameComponent component2 = components1[firstScanComp];
                    // totalBlocks is the expected block count of each requested MCU row: vSampling
                    // * blocksPerLine, or blocksPerLine * getLastRowBlocks() for the image's last
                    // row. For example, 50 blocks per line with vSampling 2 gives 100; a last row
                    // with 1 block row gives 50.
                    for (int i = startRow; i <= endRow; i++) {
                        int componentHeight = i - startRow;
                        int totalLength;
                        if (i == lastRow) {
                            int lastRowBlocks = component2.getLastRowBlocks();
                            totalLength = component2.blocksPerLine * lastRowBlocks;
                        } else {
                            totalLength = (component2.getVSampling() & 0xFF) * component2.blocksPerLine;
                        }
                        totalBlocks[componentHeight] = totalLength;
                    }
                    short[][][] data = coefficients[firstScanComp];
                    BitVector[] store = blockStates[firstScanComp];
                    if (data == null) {
                        short[][][][] hold = {data};
                        BitVector[][] holdStates = {store};
                        BlockAllocator.allocate((component2.getVSampling() & 0xFF) * lineCount,
                                (component2.getHSampling() & 0xFF) * model.getMcuColsPerRow(), hold, holdStates);
                        data = hold[0];
                        store = holdStates[0];
                        coefficients[firstScanComp] = data;
                        blockStates[firstScanComp] = store;
                    }
                    short[][][] palatteData = deferredCoefficients[firstScanComp];
                    BitVector[] colorStates = deferredStates[firstScanComp];
                    if (palatteData == null) {
                        short[][][][] hold = {palatteData};
                        BitVector[][] holdStates = {colorStates};
                        // Deferred storage here covers lastRow + 1 - lineCount MCU rows, the rows
                        // outside the requested range.
                        BlockAllocator.allocate((component2.getVSampling() & 0xFF) * (lastRow + 1 - lineCount),
                                (component2.getHSampling() & 0xFF) * model.getMcuColsPerRow(), hold, holdStates);
                        palatteData = hold[0];
                        colorStates = holdStates[0];
                        deferredCoefficients[firstScanComp] = palatteData;
                        deferredStates[firstScanComp] = colorStates;
                    }
                    int minBlockHeight = component2.getVSampling() & 0xFF;
                    idxArr[scanSlot] = (component2.getVSampling() & 0xFF) * startRow;
                    // yEnd is the last requested block row. yCount and yStart play the roles of
                    // startTwoLines and endTwoLines in the interleaved path: one row above the
                    // range, held at 0, and one row below it, held at the last block row.
                    int yEnd = (component2.getVSampling() & 0xFF) * endRow + minBlockHeight - 1;
                    int yCount;
                    if (idxArr[scanSlot] > 0) {
                        yCount = idxArr[scanSlot] - 1;
                    } else {
                        yCount = idxArr[scanSlot];
                    }
                    int yStart = yEnd < (component2.getVSampling() & 0xFF) * lastRow + minBlockHeight - 1 ? yEnd + 1 : yEnd;
                    component2.getVSampling();
                    int precisionBytes = model.getFrame().getPrecision() & 0xFF;
                    short[][] transferBuffer = new short[1][];
                    for (int i = 0; i < component2.getBlockRows(); i++) {
                        for (int i2 = 0; i2 < component2.blocksPerLine; i2++) {
                            short[] array = new short[64];
                            transferBuffer[0] = array;
                            if (i >= idxArr[scanSlot] && i <= yEnd) {
                                short[] decoded = data[i - idxArr[scanSlot]][i2];
                                if (decoded != null) {
                                    if (store[i - idxArr[scanSlot]].testBit(i2)) {
                                        PackedArrays.spreadEighth(decoded, array);
                                    } else {
                                        PackedArrays.copyUnpacked(decoded, 64, array);
                                    }
                                }
                            } else {
                                // Rows up to yCount keep their index; later rows become i - yStart
                                // + yCount. For example, with yCount 5 and yStart 10, block row 12
                                // maps to deferred row 7.
                                int scanYComputed = i - (i <= yCount ? 0 : yStart);
                                if (i > yCount) {
                                    scanYComputed += yCount;
                                }
                                short[] decoded = palatteData[scanYComputed][i2];
                                if (decoded != null) {
                                    if (colorStates[scanYComputed].testBit(i2)) {
                                        PackedArrays.spreadEighth(decoded, array);
                                    } else {
                                        PackedArrays.copyUnpacked(decoded, 64, array);
                                    }
                                }
                            }
                            // The return value is not checked here; the refined block is read back
                            // from transferBuffer[0] after the call.
                            entropyDecoder.decodeBlock(transferBuffer);
                            short[] refined = transferBuffer[0];
                            boolean[] usedCache = {false};
                            short[] result = lookupOrComputeBlock(refined, usedCache);
                            boolean cacheUsed = usedCache[0];
                            if (i >= idxArr[scanSlot] && i <= yEnd) {
                                data[i - idxArr[scanSlot]][i2] = result;
                                store[i - idxArr[scanSlot]].assignBit(i2, cacheUsed);
                                // Relative MCU row of this block, used to count completed blocks.
                                // When the count reaches totalBlocks, the band is sized exactly as
                                // in the interleaved path.
                                int difference2 = (i - idxArr[scanSlot]) / (component2.getVSampling() & 0xFF);
                                rowBlocks[difference2] += 1L;
                                // all blocks of the MCU row are known, output it
                                if (rowBlocks[difference2] >= totalBlocks[difference2]) {
                                    int rowIndex = i / (component2.getVSampling() & 0xFF);
                                    int tileHeight = getModel().getFrame().getMaxVSampling() * 8;
                                    int firstTileRow = copy2.getY() / tileHeight;
                                    int y = rowIndex == firstTileRow ? copy2.getY() : rowIndex * tileHeight;
                                    if (rowIndex == lastRow) {
                                        if (rowIndex == firstTileRow) {
                                            tileHeight = copy2.getBottom() - copy2.getY();
                                        } else {
                                            tileHeight = copy2.getBottom() - tileHeight * rowIndex;
                                        }
                                    } else if (rowIndex == firstTileRow) {
                                        tileHeight = (rowIndex + 1) * tileHeight - copy2.getY();
                                    }
                                    Rect2 region = new Rect2(copy2.getX(), y, copy2.getWidth(), tileHeight);
                                    if (precisionBytes == 8) {
                                        decodeRowBlocks(idxArr, rowIndex, region.copy());
                                    } else {
                                        if (precisionBytes != 12) {
                                            throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                                        }
                                        decodeSpectralBlocks(idxArr, rowIndex, region.copy());
                                    }
                                }
                            } else {
                                int localIndex = i - (i <= yCount ? 0 : yStart);
                                if (i > yCount) {
                                    localIndex += yCount;
                                }
                                palatteData[localIndex][i2] = result;
                                colorStates[localIndex].assignBit(i2, cacheUsed);
                            }
                        }
                    }
                } else {
                    // Single-component baseline: every block of the component is decoded in raster
                    // order to advance the bitstream. Only rows rowStart..rowEnd are transformed
                    // into the component's buffer; nothing is stored and no listener is notified
                    // on this path.
                    copy.copy();
                    int componentId = model.getScan().getComponentIndices()[0];
                    FrameComponent currentComponent = model.getFrame().getComponents()[componentId];
                    byte[] currentBytes = componentBytes[componentId];
                    int mcuPrecisionQ2 = currentComponent.getVSampling() & 0xFF;
                    int rowStart = startRow * (currentComponent.getVSampling() & 0xFF);
                    int rowEnd = (currentComponent.getVSampling() & 0xFF) * endRow + mcuPrecisionQ2 - 1;
                    int precisionInt = model.getFrame().getPrecision() & 0xFF;
                    short[][] transferBuffer = new short[1][];
                    int blockRows = currentComponent.getBlockRows();
                    int blocksPerLine = currentComponent.blocksPerLine;
                    for (int i = 0; i < blockRows; i++) {
                        for (int i2 = 0; i2 < blocksPerLine; i2++) {
                            short[] array = new short[64];
                            transferBuffer[0] = array;
                            entropyDecoder.decodeBlock(transferBuffer);
                            if (i >= rowStart && i <= rowEnd) {
                                if (precisionInt == 8) {
                                    inverseDctToPixels(array, i, i2, rowStart, currentComponent, currentBytes);
                                } else {
                                    if (precisionInt != 12) {
                                        throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
                                    }
                                    inverseDctToPixels12(array, i, i2, rowStart, currentComponent, currentBytes);
                                }
                            }
                        }
                    }
                }
                // The scan is done, so the next loop pass goes back to reading markers.
                scanInProgress = false;
            } else {
                // readMarker yields the marker code as a signed byte; for example 0xDA arrives as
                // -38.
                byte marker = model.getSource().readMarker();
                switch (marker) {
                    case -60: // define huffman tables
                        for (HuffmanTable table : HuffmanTable.readTables(model.getSource())) {
                            model.getHuffmanStore().put(table.header & 0xFF, table);
                        }
                        break;
                    // Marker code 0x01 has no length field and is ignored.
                    case 1:
                        break;
                    // Both codes take the baseline route: the header is read with type 0xC0 and
                    // progressive is cleared. The header is read only before the first
                    // initialization, but prepareDecoding runs every time and rebuilds the entropy
                    // decoder and the coefficient arrays.
                    case -64:
                    case -63: // start of a baseline frame
                        if (!initialized) {
                            DecodeContext context = model;
                            context.setFrame(FrameHeader.readHeader(context.getSource(), (byte) 0xC0));
                            model.setProgressive(false);
                        }
                        prepareDecoding(model);
                        break;
                    // Progressive frame: the header is read with type 0xC2. prepareDecoding then
                    // picks ArithmeticBlockDecoder, because isProgressive() is true.
                    case -62: // start of a progressive frame
                        if (!initialized) {
                            DecodeContext context = model;
                            context.setFrame(FrameHeader.readHeader(context.getSource(), (byte) 0xC2));
                            model.setProgressive(true);
                        }
                        prepareDecoding(model);
                        break;
                    // Restart markers 0xD0 to 0xD7 and start of image 0xD8 carry no length and
                    // need no action here.
                    case -48:
                    case -47:
                    case -46:
                    case -45:
                    case -44:
                    case -43:
                    case -42:
                    case -41:
                    case -40:
                        break;
                    case -39: // end of image
                        // Listeners get processTile with endRow before the loop ends.
                        notifyScanComplete(endRow);
                        finished = true;
                        break;
                    case -38: { // start of scan
                        DecodeContext context = model;
                        context.setScan(ScanHeader.readHeader(context.getSource(), model.getFrame()));
                        // The block-end flag is set when the scan covers fewer components than the
                        // frame or when restart handling is active.
                        getModel().setBlockEnd(getModel().getScan().componentIds.length
                                < getModel().getFrame().getComponents().length || getModel().hasRestart());
                        setupScanComponents();
                        // Set last, after the components and entropy decoder are ready, so the
                        // next loop pass decodes this scan.
                        scanInProgress = true;
                        break;
                    }
                    case -37: // define quantization tables
                        for (QuantTable qt : QuantTable.readTables(model.getSource())) {
                            model.getQuantStore().put(qt.tableId & 0xFF, qt.duplicate());
                        }
                        break;
                    case -35: { // define restart interval
                        SizeHeader restartMarker = SizeHeader.readSizeHeader(model.getSource());
                        // The restart interval is read as an unsigned 16-bit value.
                        model.setRestartInterval(restartMarker.getLength() & 0xFFFF);
                        break;
                    }
                    // Any unhandled segment, including -36, is skipped by its validated length
                    // field.
                    case -36:
                    default: {
                        int[] temp = {0};
                        getModel().getSource().readUnsignedShort(temp);
                        int segmentLength = temp[0];
                        checkSegmentLength(segmentLength);
                        getModel().getSource().skip(segmentLength - 2);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Re-decodes the image from the start of the source for a new row range, holding the source's
     * lock for the whole run. Caches and the first ten coefficient slots are cleared so blocks
     * from the previous range are not reused. This relies on prepareDecoding having allocated at
     * least ten slots.
     */
    public void restartScan(int startRow, int endRow, int lastRow, Rect2 requestedRegion) {
        synchronized (getModel().getSource().getLock()) {
            blockCache.clear();
            alternateBlockCache.clear();
            for (int i = 0; i < 10; i++) {
                coefficients[i] = null;
                deferredCoefficients[i] = null;
            }
            getModel().getSource().reset();
            decodeScan(getModel().getSource(), requestedRegion, startRow, endRow, lastRow, true);
        }
    }

    /**
     * Must be called before scans are decoded; entries are indexed by frame component position.
     */
    public void setComponentBytes(byte[][] bytes) {
        componentBytes = bytes;
    }

    /**
     * Registers the decoder context, picks the entropy decoder and allocates per-component
     * coefficient and state arrays. It also rebuilds the DictLookup transform on every call. The
     * geometry setup below runs only on the first call.
     */
    public void prepareDecoding(DecodeContext decoder) {
        addListenerInternal(decoder);
        entropyDecoder = getModel().getFrame().isProgressive() ? new ArithmeticBlockDecoder(getModel())
                : new JpegBlockDecoder(getModel());
        // At least ten slots are allocated, which restartScan relies on when it clears slots 0 to
        // 9.
        int componentSlots = MathOps.maxInt(10, getModel().getFrame().getComponents().length);
        coefficients = new short[componentSlots][][][];
        blockStates = new BitVector[componentSlots][];
        deferredCoefficients = new short[componentSlots][][][];
        deferredStates = new BitVector[componentSlots][];
        dataBuffer = new DictLookup(getModel());
        if (initialized) {
            return;
        }
        model.setDepth(dctBuffers.duplicate());
        FrameComponent[] components = getModel().getFrame().getComponents();
        for (FrameComponent component : components) {
            // A zero sampling factor is rejected here, before it is used as a divisor and modulus
            // below.
            if ((component.getHSampling() & 0xFF) == 0 || (component.getVSampling() & 0xFF) == 0) {
                throw new AppFailure(StringUtils2.Empty,
                        new IoFailure("Corrupted Jpeg frame component sampling factor. Cannot load image."));
            }
            getModel().getFrame().setMaxHSampling(
                    MathOps.maxInt(component.getHSampling() & 0xFF, getModel().getFrame().getMaxHSampling()));
            getModel().getFrame().setMaxVSampling(
                    MathOps.maxInt(component.getVSampling() & 0xFF, getModel().getFrame().getMaxVSampling()));
        }
        // mcuSize is the stride rounded with IntMath.roundUp to the full-MCU width maxHSampling *
        // 8. Every transform uses it as its row-width argument.
        mcuSize = IntMath.roundUp(getModel().getFrame().getStride() & 0xFFFF, getModel().getFrame().getMaxHSampling() * 8);
        for (FrameComponent component12 : model.getFrame().getComponents()) {
            // Blocks per line and block rows scale the frame size by the component's share of the
            // maximum sampling factor, divided by 8 pixels per block.
            component12.blocksPerLine = IntMath.ceilDiv((getModel().getFrame().getStride() & 0xFFFF)
                    * (component12.getHSampling() & 0xFF), getModel().getFrame().getMaxHSampling() << 3);
            component12.setBlockRows(IntMath.ceilDiv((getModel().getFrame().getPitch() & 0xFFFF)
                    * (component12.getVSampling() & 0xFF), getModel().getFrame().getMaxVSampling() << 3));
            // Columns used in the last partial MCU. For example, 7 blocks per line with hSampling
            // 2 leaves 1; 8 blocks leave 0, which is stored as a full 2.
            int mcu = component12.blocksPerLine % (component12.getHSampling() & 0xFF);
            if (mcu == 0) {
                mcu = component12.getHSampling() & 0xFF;
            }
            component12.setPartialColumnBlocks(mcu);
            // Same rule vertically. For example, 9 block rows with vSampling 2 give 1, and 8 block
            // rows give 2.
            int vmcu = component12.getBlockRows() % (component12.getVSampling() & 0xFF);
            if (vmcu == 0) {
                vmcu = component12.getVSampling() & 0xFF;
            }
            component12.setPartialRowBlocks(vmcu);
            component12.setPixelWidth(IntMath.ceilDiv((getModel().getFrame().getStride() & 0xFFFF)
                    * (component12.getHSampling() & 0xFF), model.getFrame().getMaxHSampling()));
            component12.setPixelHeight(IntMath.ceilDiv((getModel().getFrame().getPitch() & 0xFFFF)
                    * (component12.getVSampling() & 0xFF), model.getFrame().getMaxVSampling()));
        }
        // A ResamplerSet built from the final maximum sampling factors supplies each component's
        // tile bounds.
        ResamplerSet resamplers = new ResamplerSet(getModel().getFrame().getComponents(),
                getModel().getFrame().getMaxHSampling(), model.getFrame().getMaxVSampling());
        FrameComponent[] components3 = getModel().getFrame().getComponents();
        for (FrameComponent component4 : components3) {
            component4.setTileBounds(resamplers.getResampler(component4));
        }
        initialized = true;
    }

    /**
     * Calls onTileReady on every listener with the finished MCU row and its pixel band. The list
     * lock is held during the callbacks, so adds and removes from other threads wait until they
     * finish.
     */
    public void notifyProgress(int onRow, Rect2 area) {
        synchronized (listeners) {
            int length = listeners.size();
            for (int i = 0; i < length; i++) {
                TileComputeOp tileComputeOp = listeners.get(i);
                tileComputeOp.onTileReady(this, onRow, area);
            }
        }
    }

    /**
     * Calls processTile on each listener while holding the list lock. The size is re-read on every
     * iteration.
     */
    public void notifyScanComplete(int endOfStacks) {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                TileComputeOp tileComputeOp = listeners.get(i);
                tileComputeOp.processTile(this, endOfStacks);
            }
        }
    }

    /**
     * Removes the listener only if present, under the list lock.
     */
    public void removeListener(TileComputeOp context) {
        synchronized (listeners) {
            if (listeners.contains(context)) {
                listeners.remove(context);
            }
        }
    }

    public byte[][] getComponentBytes() {
        return componentBytes;
    }

    /**
     * Adds the listener only if not already present, so a listener is never notified twice per
     * event.
     */
    public void addListener(TileComputeOp decoder) {
        synchronized (listeners) {
            if (!listeners.contains(decoder)) {
                listeners.add(decoder);
            }
        }
    }

    /**
     * Prepares the current scan's block layout. A single-component scan uses one block per MCU,
     * and the MCU count per line equals the component's blocksPerLine. An interleaved scan uses
     * hSampling by vSampling blocks per MCU and a count of ceilDiv(stride, maxHSampling * 8) MCUs.
     * The component index list then gets one entry per block slot.
     */
    public void setupScanComponents() {
        int componentLength = getModel().getScan().componentIds.length;
        int i = 0;
        if (componentLength == 1) {
            int componentId = findComponentIndex(getModel().getScan().componentIds[0]);
            FrameComponent component = getModel().getFrame().getComponents()[componentId];
            component.setHBlocksPerMcu(1);
            component.setVBlocksPerMcu(1);
            component.setTotalBlocks(1);
            model.setCount(component.blocksPerLine);
            getModel().getScan().setComponentIndices(new int[]{componentId});
            getModel().getScan().setLength(1);
        } else {
            DecodeContext context = model;
            context.setCount(IntMath.ceilDiv(context.getFrame().getStride() & 0xFFFF, model.getFrame().getMaxHSampling() << 3));
            model.getScan().setLength(0);
            // For example, if getBlockCount() gives 4, 1 and 1 for frame components 0, 1 and 2,
            // the index list becomes 0, 0, 0, 0, 1, 2. That order matches the slot order
            // decodeScan walks.
            for (; i < getModel().getScan().componentIds.length; i++) {
                int j = findComponentIndex(getModel().getScan().componentIds[i]);
                FrameComponent currentComponent = getModel().getFrame().getComponents()[j];
                currentComponent.setTotalBlocks((currentComponent.getHSampling() & 0xFF) * (currentComponent.getVSampling() & 0xFF));
                currentComponent.setHBlocksPerMcu(currentComponent.getHSampling() & 0xFF);
                currentComponent.setVBlocksPerMcu(currentComponent.getVSampling() & 0xFF);
                int totalCount = currentComponent.getBlockCount();
                // one entry per block of the MCU
                while (totalCount-- > 0) {
                    int index = getModel().getScan().getComponentCount();
                    getModel().getScan().setLength(index + 1);
                    getModel().getScan().getComponentIndices()[index] = j;
                }
            }
        }
        // The entropy decoder is reset after the layout is set, so each scan starts from fresh
        // decoder state.
        entropyDecoder.reset();
    }

    /**
     * Sets the MCU row count from the frame pitch and maxVSampling * 8. The scan step is 1 for
     * interleaved scans and the component's vSampling for single-component scans. It must run
     * after setupScanComponents, because it reads the component index list that method writes.
     */
    public void initScanState() {
        getModel().setMcuRowCount(IntMath.ceilDiv(getModel().getFrame().getPitch() & 0xFFFF,
                getModel().getFrame().getMaxVSampling() << 3));
        if (model.getScan().componentIds.length > 1) {
            model.setScanStep(1);
            return;
        }
        int componentId = model.getScan().getComponentIndices()[0];
        FrameComponent current = model.getFrame().getComponents()[componentId];
        model.setScanStep(current.getVSampling() & 0xFF);
    }
}
