/*
 * Decodes a lossless JPEG (frame marker 0xC3) into one interleaved byte buffer for a requested
 * rectangle, one byte per component per pixel. decodeScan reads markers from the model's stream
 * until end of image. The frame header sets up sampling and buffers, each scan decodes differences
 * into per-component buffers and undoes the prediction in place, and end of image upsamples,
 * scales to 8 bits and interleaves into the output. A MemoryScope must be set through setValue
 * first, and a frame header must precede any scan, since it creates the bit reader and buffer
 * array.
 */
package jpeg.progressive;

import app.lib.core.internal.failures.AppFailure;
import app.lib.core.internal.failures.IoFailure;
import app.array.ArrayAccessor;
import app.buffer.proxy.BufferProxy;
import app.jpeg.decode.SystemFontValue;
import psd.error.NotSupportedException;
import app.jpeg.IntMath;
import app.cache.array.Holder;
import app.cache.array.MemoryScope;
import array.pool.AbstractArrayPool;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling.ComponentUpsamplers;
import app.jpeg.segment.BufferedSource;
import app.jpeg.segment.FrameComponent;
import app.jpeg.segment.FrameHeader;
import app.jpeg.segment.HuffmanTable;
import app.jpeg.segment.ScanHeader;
import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import lombok.val;

public final class ProgressiveJpegScanner extends BaseCoder implements Holder {

    /**
     * Created anew by each frame header and reset before each scan, so a scan decoded before any
     * frame header has no reader to use.
     */
    private SystemFontValue bitReader;
    /**
     * One sample buffer per frame component, indexed by the component's position in the frame
     * header, not by its id; an entry stays null until a scan for that component allocates it.
     */
    private BufferProxy<Short>[] componentBuffers;
    private int componentCount;
    /**
     * Interleaved output created at the frame header and kept after end of image, so getOutput
     * still returns it until releaseOutput.
     */
    private BufferProxy<Byte> outputBuffer;
    private MemoryScope bufferFactory;

    /**
     * Maps a scan's component id to its position in the frame's component list, comparing the id
     * as an unsigned byte; an id the frame does not declare is treated as a corrupt stream.
     */
    private int findComponentIndex(final int id) {
        final FrameComponent[] frameComponents = model.getFrame().getComponents();
        int idx = -1;
        for (int i = 0; i < frameComponents.length; i++) {
            if ((frameComponents[i].getId() & 0xFF) == id) {
                idx = i;
                break;
            }
        }
        if (idx < 0)
            throw new AppFailure(StringUtils2.Empty, new IoFailure("Corrupted Jpeg scan component id definition. Cannot load image."));
        return idx;
    }

    /**
     * Frees every allocated component buffer and drops the array, so the next frame header starts
     * with a fresh one; null entries for components never scanned are skipped.
     */
    private void disposeCoefficients() {
        if (componentBuffers != null) {
            for (val componentBuffer : componentBuffers)
                if (componentBuffer != null) componentBuffer.dispose();
            componentBuffers = null;
        }
    }

    /**
     * The MemoryScope allocates both the component buffers and the output buffer, so decodeScan
     * needs it set before it meets a frame header.
     */
    @Override
    public final void setValue(MemoryScope scope) {
        this.bufferFactory = scope;
    }

    @Override
    public final MemoryScope getValue() {
        return this.bufferFactory;
    }

    public final int getComponentCount() { return this.componentCount; }

    /**
     * Resetting the count to zero makes getComponentCount report no components once the output is
     * gone; a second call finds no buffer and does nothing.
     */
    public final void releaseOutput() {
        if (outputBuffer != null) {
            outputBuffer.dispose();
            outputBuffer = null;
            componentCount = 0;
        }
    }

    /**
     * Huffman tables from the options are stored first, keyed by their header byte read as
     * unsigned, the same key scheme used for DHT segments read from the stream below.
     */
    public final void decodeScan(final BufferedSource source, final Rect2 rect) {
        if (model.getOptions() != null && model.getOptions().getHuffmanTables() != null) {
            for (val huffmanTable : model.getOptions().getHuffmanTables()) {
                model.getHuffmanStore().put(huffmanTable.header & 0xFF, huffmanTable);
            }
        }
        boolean isCompleted = false;
        // Each pass reads one marker and handles its segment; only end of image ends the loop, and
        // unsupported markers throw.
        while (!isCompleted) {
            final byte blockId = model.getStream().readMarker();
            switch (blockId) {
                // A lossless frame header replaces the frame, creates a new bit reader over the
                // model, derives the sampling data and allocates the buffers that the following
                // scans fill.
                case (byte) 0xC3 -> {
                    model.setFrame(FrameHeader.readHeader(model.getStream(), (byte) 0xC3));
                    model.setProgressive(false);
                    bitReader = new SystemFontValue(model);
                    // prepare sampling factors
                    val frame = model.getFrame();
                    val frameComponents = frame.getComponents();
                    // evaluate max component resolution
                    for (val component : frameComponents) {
                        val horizontalSampling = component.getHorizontalSampling() & 0xFF;
                        val verticalSampling = component.getVerticalSampling() & 0xFF;
                        // Rejecting factors outside 1 to 4 also guarantees that each component
                        // adds at least one block to an MCU, which the splice loop of interleaved
                        // scans relies on to advance.
                        if (horizontalSampling < 1 || horizontalSampling > 4 || verticalSampling < 1 || verticalSampling > 4)
                            throw new AppFailure(StringUtils2.Empty, new IoFailure("Corrupted Jpeg component sampling factor definition. Cannot load image."));
                        if (frame.getMaxHSampling() < horizontalSampling) frame.setMaxHSampling(horizontalSampling);
                        if (frame.getMaxVSampling() < verticalSampling) frame.setMaxVSampling(verticalSampling);
                    }
                    // evaluate per-component dimensions
                    for (val component : frame.getComponents()) {
                        var horizontalSampling = component.getHorizontalSampling() & 0xFF;
                        var verticalSampling = component.getVerticalSampling() & 0xFF;
                        // Each component's size is the frame size scaled by its factor over the
                        // maximum, rounded up: a frame 100 samples wide with factor 1 against
                        // maximum 2 gives ceilDiv(100, 2) = 50.
                        component.blocksPerLine = IntMath.ceilDiv((frame.getStride() & 0xFFFF) * horizontalSampling, frame.getMaxHSampling());
                        component.setBlockRows(IntMath.ceilDiv((frame.getPitch() & 0xFFFF) * verticalSampling, frame.getMaxVSampling()));
                    }
                    this.componentCount = frame.getComponents().length;
                    disposeCoefficients();
                    this.componentBuffers = new BufferProxy[this.componentCount];
                    // Channels are interleaved, so each output row takes rect width times
                    // component count bytes: with 3 components and a rect 10 wide, a row is 30
                    // bytes.
                    final Rect2 outputRect = new Rect2(0, 0, rect.getWidth() * componentCount, rect.getHeight());
                    outputBuffer = bufferFactory.createDefaultPolicyBuffer(Byte.class, outputRect);
                }
                // A scan header is read against the current frame; the MCU layout is set up, the
                // samples are decoded into the component buffers and then turned from differences
                // back into sample values.
                case (byte) 0xDA -> {
                    model.setScan(ScanHeader.readHeader(model.getStream(), model.getFrame()));
                    val scanHeader = model.getScan();
                    val frameHeader = model.getFrame();
                    val components = frameHeader.getComponents();
                    // With several components an MCU lists each component's blocks in turn; the
                    // MCUs per line are the frame width over the maximum horizontal factor,
                    // rounded up.
                    if (scanHeader.componentIds.length != 1) {
                        model.setCount(IntMath.ceilDiv(frameHeader.getStride() & 0xFFFF,
                                frameHeader.getMaxHSampling()
                        ));
                        scanHeader.setLength(0);
                        for (var i = 0; i < scanHeader.componentIds.length; i++) {
                            val idx = findComponentIndex(scanHeader.componentIds[i]);
                            val component = components[idx];
                            component.setTotalBlocks((component.getHorizontalSampling() & 0xFF) * (component.getVerticalSampling() & 0xFF));
                            component.setHBlocksPerMcu(component.getHorizontalSampling() & 0xFF);
                            component.setVBlocksPerMcu(component.getVerticalSampling() & 0xFF);
                            var n = component.getBlockCount();
                            // Each appended entry holds the component's frame index, so the
                            // decoded unit can later be split back into components in the same
                            // order.
                            while (n-- > 0) {
                                val k = scanHeader.getComponentCount();
                                // The check runs before each append, so at most 10 entries fit in
                                // one MCU and the eleventh throws.
                                if (k >= 10)
                                    throw new AppFailure(StringUtils2.Empty, new IoFailure("Corrupted Jpeg scan MCU definition. Cannot load image."));
                                scanHeader.setLength(k + 1);
                                scanHeader.getComponentIndices()[k] = idx;
                            }
                        }
                    } else {
                        // A single-component scan is not interleaved: each MCU is one sample of
                        // that component, and the MCUs per line come from its own blocks per line.
                        val idx = findComponentIndex(scanHeader.componentIds[0]);
                        val component = components[idx];
                        component.setHBlocksPerMcu(1);
                        component.setVBlocksPerMcu(1);
                        component.setTotalBlocks(1);
                        model.setCount(component.blocksPerLine);
                        scanHeader.setComponentIndices(new int[] {idx});
                        scanHeader.setLength(1);
                    }
                    bitReader.reset();
                    if (model.getScan().componentIds.length == 1) {
                        // non-interleaved data
                        // determine block raster size
                        val height = 0xFFFF & model.getFrame().getPitch();
                        val width = 0xFFFF & model.getFrame().getStride();
                        val count = height * width;
                        // The buffer holds stride times pitch samples and is filled strictly in
                        // order, one decoded difference per entry.
                        val componentBuffer = componentBuffers[findComponentIndex(model.getScan().componentIds[0])] = bufferFactory.createDefaultCountedBuffer(short.class, count);
                        val data = componentBuffer.getBuffer();
                        // read block by block
                        for (var i = 0; i < count; i++) {
                            final short[] block = new short[] { 0 };
                            val result = bitReader.readDefault(block);
                            val value = block[0];
                            // A false result from the reader ends the fill early instead of
                            // failing, leaving the remaining entries as allocated.
                            if (!result) {
                                break;
                            }else{
                                data.setObject(i, value);
                            }
                        }
                    } else {
                        // interleaved data
                        val vMcu = IntMath.roundUp(model.getFrame().getPitch() & 0xFFFF,
                            model.getFrame().getMaxVSampling()
                        );
                        // hMcu is the row length of every component buffer; samples of a
                        // subsampled component are placed on this full-size grid with gaps between
                        // them.
                        val hMcu = IntMath.roundUp(model.getFrame().getStride() & 0xFFFF,
                            model.getFrame().getMaxHSampling()
                        );
                        // Only the components named in this scan get new buffers, each of vMcu
                        // times hMcu entries.
                        for (var i = 0; i < scanHeader.componentIds.length; i++) {
                            val idx = findComponentIndex(scanHeader.componentIds[i]);
                            componentBuffers[idx] = bufferFactory.createDefaultCountedBuffer(Short.class, vMcu * hMcu);
                        }
                        val mcuRows = IntMath.ceilDiv(
                            model.getFrame().getPitch() & 0xFFFF,
                            model.getFrame().getMaxVSampling()
                        );
                        val memPool = AbstractArrayPool.create(short.class, 1);
                        // The label lets a failed read stop both the row and the column loops at
                        // once.
                        end:
                        for (int y = 0, rowOffset = 0; y < mcuRows; y++) {
                            val mcusPerLine = model.getMcuColsPerRow();
                            for (int x = 0, mcu = rowOffset; x < mcusPerLine; x++) {
                                final short[] unit = (short[]) memPool.get(scanHeader.getComponentCount());
                                // decode unit
                                if (!bitReader.readAll(unit)) break end;
                                // collect block for each component
                                for (int j = 0; j < scanHeader.getComponentCount(); ) {
                                    // Entries of the unit are taken in the scan's component order;
                                    // j advances once per block written, so after a component's H
                                    // by V blocks it points at the next component's first entry.
                                    val idx = scanHeader.getComponentIndices()[j];
                                    val component = model.getFrame().getComponents()[idx];
                                    val componentBuffer = componentBuffers[idx];
                                    val data = componentBuffer.getBuffer();
                                    // A component's blocks start at the MCU's top-left position,
                                    // and its rows are hMcu apart: with factors 2x2 and hMcu 64,
                                    // entries go to offset, offset+1, offset+64 and offset+65.
                                    int offset = mcu;
                                    int xx, yy;
                                    // splice
                                    for (yy = 0; yy < component.getVBlocksPerMcu(); yy++) {
                                        for (xx = 0; xx < component.getHBlocksPerMcu(); xx++, j++) {
                                            data.setObject(offset + xx, unit[j]);
                                        }
                                        offset += hMcu;
                                    }
                                }
                                // An MCU spans the maximum horizontal factor in columns, so the
                                // next MCU starts that many positions to the right.
                                mcu += model.getFrame().getMaxHSampling();
                            }
                            // An MCU row spans the maximum vertical factor in rows of hMcu
                            // entries: with maximum 2 and hMcu 64 the row start moves by 128.
                            rowOffset += (model.getFrame().getMaxVSampling() * hMcu);
                        }
                    }
                    // Prediction is undone in place in raster order, so the left, above and
                    // above-left neighbours a predictor reads are already reconstructed.
                    val scan = model.getScan();
                    // undo the prediction sample by sample
                    val hMcu = IntMath.roundUp(model.getFrame().getStride() & 0xFFFF,
                        model.getFrame().getMaxHSampling()
                    );
                    val vMcu = IntMath.roundUp(0xFFFF & model.getFrame().getPitch(),
                        model.getFrame().getMaxVSampling()
                    );
                    for (int i = 0; i < scan.componentIds.length; i++) {
                        final byte Cx, Cy;
                        val l = findComponentIndex(scan.componentIds[i]);
                        final FrameComponent C = model.getFrame().getComponents()[l];
                        Cx = C.getHorizontalSampling();
                        Cy = C.getVerticalSampling();
                        // A component sampled below the maximum holds samples only every hh
                        // columns and hm rows of the grid, so its neighbours are that far away:
                        // factor 1 against maximum 2 gives hh = 2.
                        final int hh = model.getFrame().getMaxHSampling() / (0xFF & Cx);
                        final int hm = model.getFrame().getMaxVSampling() / (0xFF & Cy);
                        final ArrayAccessor<Short> componentBuffer = componentBuffers[l].getBuffer();
                        for (int j = 0; j < vMcu; j += hm) {
                            // index is the start of the current row and old the start of the row
                            // hm rows above; old is negative on the first row, which never reads
                            // it.
                            final int index = j * hMcu, old = index - hm * hMcu;
                            for (int jj = 0; jj < hMcu; jj += hh) {
                                final int position = index + jj;
                                final short d = componentBuffer.getObject(position);
                                // The first sample is predicted as half the sample range, 1
                                // shifted left by precision minus one: at precision 8 a difference
                                // of 5 gives 128 + 5 = 133.
                                if (jj == 0 && j == 0)
                                    componentBuffer.setObject(0,
                                        (short)(d + (short)(1 << (model.getFrame().getPrecision() & 0xFF) - 1))
                                    );
                                else {
                                    // first row predicts from the left, first column from above
                                    final int predictor = jj > 0 && j == 0 ? 1
                                        : jj == 0 && j > 0 ? 2 : scan.predictor & 0xFF;
                                    // With a left, b above and c above-left, predictors 1 to 3
                                    // take a, b or c, 4 is a + b - c, 5 and 6 add half a
                                    // difference to a or b, and 7 averages a and b; predictor 4
                                    // with a 100, b 110, c 105 gives 105.
                                    final short prediction = switch (predictor) {
                                        case 1 -> componentBuffer.getObject(jj - hh + index);
                                        case 2 -> componentBuffer.getObject(old + jj);
                                        case 3 -> componentBuffer.getObject(jj - hh + old);
                                        case 4 -> (short)(componentBuffer.getObject(index + (jj - hh))
                                            + componentBuffer.getObject(old + jj)
                                            - componentBuffer.getObject((jj - hh) + old));
                                        case 5 -> (short)(componentBuffer.getObject(index + (jj - hh))
                                            + (componentBuffer.getObject(old + jj)
                                            - componentBuffer.getObject((jj - hh) + old)) / 2);
                                        case 6 -> {
                                            final short left = componentBuffer.getObject(index + (jj - hh));
                                            yield (short)(componentBuffer.getObject(old + jj)
                                                + (left - componentBuffer.getObject((jj - hh) + old)) / 2);
                                        }
                                        case 7 -> (short)((componentBuffer.getObject(jj - hh + index)
                                            + componentBuffer.getObject(old + jj)) / 2);
                                        // Only interior samples use the scan's predictor, so a
                                        // value outside 1 to 7 still decodes the first row and
                                        // column and fails at the first interior sample.
                                        default -> throw new NotSupportedException("predictor");
                                    };
                                    componentBuffer.setObject(position, (short)(d + prediction));
                                }
                            }
                        }
                    }
                }
                // Restart interval segments stop decoding with an exception rather than being
                // skipped.
                case (byte) 0xDD -> throw new NotSupportedException("Restart intervals are not supported yet.");
                // One DHT segment can define several tables; each is stored under its header byte
                // read as unsigned.
                case (byte) 0xC4 -> {
                    val tables = HuffmanTable.readTables(model.getStream());
                    for (val huffmanTable : tables) {
                        model.getHuffmanStore().put(huffmanTable.header & 0xFF, huffmanTable);
                    }
                }
                // The number-of-lines segment is refused the same way.
                case (byte) 0xDC -> throw new NotSupportedException("This feature is not supported yet.");
                // End of image stops the loop, upsamples the components of the last scan read,
                // converts every frame component into the interleaved 8-bit output and frees the
                // component buffers.
                case (byte) 0xD9 -> {
                    isCompleted = true;
                    val reconstructer = new ComponentUpsamplers(this.model);
                    val frameHeader = model.getFrame();
                    val vMcuOffset = frameHeader.getMaxVSampling();
                    val h = IntMath.roundUp(frameHeader.getPitch() & 0xFFFF, vMcuOffset);
                    val hMcuOffset = frameHeader.getMaxHSampling();
                    val w = IntMath.roundUp(frameHeader.getStride() & 0xFFFF, hMcuOffset);
                    val scan = model.getScan();
                    // upsample each component of the scan
                    for (var i = 0; i < scan.componentIds.length; i++) {
                        // The upsampler is chosen by component id and applied once per MCU origin,
                        // stepping by the maximum factors across the padded frame.
                        val id = scan.componentIds[i];
                        val src = componentBuffers[findComponentIndex(id)].getBuffer();
                        val upsampling = reconstructer.getUpsampler(id);
                        for (var y = 0; y < h; y += vMcuOffset) {
                            for (var x = 0; x < w; x += hMcuOffset) {
                                upsampling.apply(src, x, y);
                            }
                        }
                    }
                    // Component rows are this padded width long, so the rect's origin maps to
                    // rect.y times it plus rect.x.
                    val rectWidth = IntMath.roundUp(model.getFrame().getStride() & 0xFFFF,
                        model.getFrame().getMaxHSampling()
                    );
                    val bitPrecision = model.getFrame().getPrecision() & 0xFF;
                    val maxValue = (1 << bitPrecision) - 1;
                    val proxyOutArray = this.outputBuffer.getBuffer();
                    val numChannels = this.model.getFrame().getComponents().length;
                    // Channels are read by frame position; outIndex starts at the channel number
                    // and steps by the channel count, so with 3 channels channel 1 fills bytes 1,
                    // 4, 7 and so on.
                    for (int z = 0; z < numChannels; z++) {
                        val dataArray = this.componentBuffers[z].getBuffer();
                        var baseOffset = rect.getY() * rectWidth;
                        var offset = baseOffset + rect.getX();
                        val rectHeight = rect.getHeight();
                        val rectWidth1 = rect.getWidth();
                        int outIndex = z;
                        // At 8 bits each value's low byte is copied as it is.
                        if (bitPrecision == 8) {
                            for (int y = 0; y < rectHeight; y++) {
                                for (int x = 0; x < rectWidth1; x++, outIndex += numChannels) {
                                    final byte finalValue = (byte) dataArray.getObject(offset + x).shortValue();
                                    proxyOutArray.setObject(outIndex, finalValue);
                                }
                                offset += rectWidth;
                            }
                        }else{
                            // Other precisions scale by 255 over the largest sample value with
                            // integer division: at 12 bits, 2048 gives 522240 / 4095 = 127 and
                            // 4095 gives 255.
                            for (int y = 0; y < rectHeight; y++) {
                                for (int x = 0; x < rectWidth1; x++, outIndex += numChannels) {
                                    int finalValue = dataArray.getObject(offset + x) * 255;
                                    finalValue /= maxValue;
                                    proxyOutArray.setObject(outIndex, (byte)finalValue);
                                }
                                offset += rectWidth;
                            }
                        }
                    }
                    // Only the component buffers are freed; the output stays for getOutput.
                    disposeCoefficients();
                }
                // SOI and TEM stand alone with no length field, so nothing more is read for them.
                case (byte) 0xD8, 0x01 -> {
                    // start of image and TEM carry no payload
                }
                // Any other segment is skipped by its length field, which counts its own two
                // bytes: a length of 16 skips 14 more bytes.
                default -> {
                    val i = new int[] { 0 };
                    this.model.getStream().readUnsignedShort(i);
                    final int k = i[0];
                    this.model.getStream().skip(k - 2);
                }
            }
        }
    }

    /**
     * Null before the first frame header and after releaseOutput.
     */
    public final BufferProxy<Byte> getOutput() {
        return outputBuffer;
    }

}
