/*
 * Encodes an image region as a lossless predictive scan. It picks frame components from the encode
 * parameters and keeps one short sample plane per component, and writeScanlines turns those planes
 * into prediction differences. It then counts symbol frequencies, builds Huffman tables and
 * entropy-codes the differences. The constructor runs encodeFrame, then encodeImage (which creates
 * the shared JpegFrameState and its plane dimensions), then allocateBands, because the planes are
 * sized from that state. Each scan writes to its own spill buffer through a ByteSink and
 * BitWriter, and those chunks are finally copied in order into the sink given to the constructor.
 * Only a single scan is accepted.
 */
package jpeg.progressive;

import psd.error.ArgumentOutOfRangeException;
import psd.error.NotSupportedException;
import app.array.ArrayAccessor;
import app.buffer.proxy.BufferProxy;
import app.buffer.proxy.SizedBuffer;
import app.cache.array.MemoryScope;
import app.calendar.eras.EraCalendar;
import app.collections2.HashDictionary;
import app.collections2.Map2;
import app.collections2.ResizableList;
import app.geometry.SpillBufferManager;
import app.jpeg.IntMath;
import app.jpeg.decode.HuffmanBlockEncoder;
import app.jpeg.segment.BitWriter;
import app.file.ByteSink;
import app.jpeg.segment.FrameComponent;
import app.jpeg.segment.FrameHeader;
import app.jpeg.segment.HuffmanTable;
import app.jpeg.segment.JpegFrameState;
import app.jpeg.segment.ScanHeader;
import array.pool.AbstractArrayPool;
import array.pool.ArrayPool;
import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.EncodeParams;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling.ResamplerMap;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling.ShortPlaneColumnFilter;
import app.arrays.TypeUtil;

/**
 * Holds the per-frame encoder state, one sample plane per component and parallel per-scan lists of
 * writers. All of these are released together in releaseResources, after which the instance holds
 * no state.
 */
public class PngWriter extends DisposableResource {
    /**
     * Private copy of the source rectangle; its width and height become the frame's stride and
     * pitch in encodeImage.
     */
    private final Rect2 memory;
    /**
     * Owners of the sample planes, kept so releaseResources can dispose them; index matches
     * channelData.
     */
    private SizedBuffer[] sizedBuffers;
    /**
     * Per-component sample planes of precision * restartInterval shorts, read by writeScanlines as
     * the source samples to predict from.
     */
    private ArrayAccessor<Short>[] channelData;
    /**
     * Created in encodeImage and shared with every HuffmanBlockEncoder and the resampler map, so
     * they all see the same header, tables and MCU layout.
     */
    private JpegFrameState state;

    /**
     * One Huffman block encoder per scan, built over that scan's BitWriter; indexed by
     * state.componentIndex.
     */
    private ResizableList<HuffmanBlockEncoder> tileWriters;
    /**
     * These per-scan lists are parallel: entry i of chunkOutputs, imageChunks and chunkHeaders all
     * wrap the same spill buffer for scan i.
     */
    private ResizableList<ByteSink> chunkOutputs;
    private ResizableList<SubStream> imageChunks;
    private ResizableList<BitWriter> chunkHeaders;
    /**
     * Memory scope that creates both the long-lived sample planes and the temporary difference
     * buffers in writeScanlines.
     */
    private final MemoryScope sourceFactory;

    public PngWriter(Rect2 source, EncodeParams encodeParams, ByteSink byteSink, MemoryScope memoryScope) {
        this.memory = new Rect2();
        this.tileWriters = new ResizableList<HuffmanBlockEncoder>();
        this.chunkOutputs = new ResizableList<ByteSink>();
        this.imageChunks = new ResizableList<SubStream>();
        this.chunkHeaders = new ResizableList<BitWriter>();
        // The caller's rectangle is copied, so later changes to it do not alter the frame size.
        source.copyTo(memory);
        sourceFactory = memoryScope;
        // Must run before allocateBands, since the plane size comes from state.getPrecision() and
        // getRestartInterval(), which encodeImage sets.
        encodeFrame(encodeParams);
        allocateBands();

        // The final destination; writeScanlines copies the per-scan chunks into this writer's
        // output.
        state.setOutputFormat(new BitWriter(byteSink));

    }


    /**
     * Allocates one short plane per frame component, each sized for the whole padded frame.
     */
    private void allocateBands() {
        int numberOfComponents = state.getHeaderInfo().getComponents().length;
        channelData = new ArrayAccessor[numberOfComponents];
        sizedBuffers = new SizedBuffer[numberOfComponents];
        // With a single component this is stride * pitch. With several, both dimensions are first
        // rounded by encodeImage against the largest sampling scales.
        int memoryAllocationCount = state.getPrecision() * state.getRestartInterval();

        for (int index = 0; index < numberOfComponents; ++index) {
            // The proxy is kept in sizedBuffers for disposal, and its accessor is kept in
            // channelData for sample access.
            BufferProxy bufferProxy = sourceFactory.createDefaultCountedBuffer(Short.class, memoryAllocationCount);
            channelData[index] = bufferProxy.getBuffer();
            sizedBuffers[index] = bufferProxy;
        }
    }


    /**
     * Gathers one MCU's samples from the difference planes into a pooled array, visiting the
     * scan's components in order and each component's vertical-by-horizontal block of samples.
     * countMut[0] is always overwritten with state.getWidth(), the MCU entry count, and callers
     * pass that on as the sample count. The incoming value is ignored.
     */
    private short[] deinterlacePass(int xPassIndex, int yPassIndex, ArrayAccessor<Short>[] channelData, ArrayPool<Short> pool, int[] countMut) {
        countMut[0] = state.getWidth();
        short[] pixelData = (short[]) pool.get(countMut[0]);
        int pixelIndex;
        ScanHeader scanHeader = state.getComponentMap().get5(state.componentIndex);
        FrameComponent[] componentArray;
        int DImage = state.getPrecision();
        componentArray = state.getHeaderInfo().getComponents();
        int precisionWidth = state.getHeaderInfo().getWidth();
        pixelIndex = 0;

        int memoryIndex = 0;
        while (memoryIndex < scanHeader.componentIndices.length) {
            int componentIndex = scanHeader.componentIndices[memoryIndex];
            FrameComponent frameComponent = componentArray[componentIndex];
            int xSpacing = frameComponent.getHorizontalFactor();
            int ySpacing = frameComponent.getVerticalFactor();

            // Row stride of this component in MCU units, for example horizontal scale 1, precision
            // 640 and header width 2 give 1 * 640 / 2 = 320.
            int scanWidth = (frameComponent.getHorizontalScale() & 0xFF) * DImage / precisionWidth;
            // Start of this MCU's block for the component. With yPass 1, ySpacing 1, scanWidth
            // 320, xPass 3 and xSpacing 1, it is 320 + 3 = 323.
            int compOffsetX = yPassIndex * ySpacing * scanWidth + xPassIndex * xSpacing;

            for (int compPassY = 0; compPassY < ySpacing; ++compPassY) {
                for (int compPassX = 0; compPassX < xSpacing; ++compPassX) {
                    pixelData[pixelIndex++] = channelData[componentIndex].getObject(compOffsetX + compPassX);
                }
                // Each next row of the block starts one compacted row width (scanWidth) further on.
                compOffsetX += scanWidth;
            }
            memoryIndex++;
        }
        return pixelData;
    }


    /**
     * Builds a fresh JpegFrameState from the frame and scan headers. It creates one spill buffer,
     * ByteSink, BitWriter and encoder per scan, then derives the frame size and the padded plane
     * dimensions from the copied rectangle and the components' scales.
     */
    public void encodeImage(EncodeParams encodeParams, FrameHeader frameHeader, ResizableList<ScanHeader> scanHeaders) {

        state = new JpegFrameState();

        // Reuses encodeParams directly when it casts to EraCalendar; otherwise it wraps the
        // parameters in a new EraCalendar.
        state.setEraCalendar(TypeUtil.<EraCalendar>staticCast(encodeParams, EraCalendar.class) != null ?
                TypeUtil.<EraCalendar>staticCast(encodeParams, EraCalendar.class) :
                new EraCalendar(encodeParams));

        state.setHeaderInfo(frameHeader);
        state.setComponentMap(scanHeaders);


        int scanCount = state.getComponentMap().size();

        // The rest of the encoder always works with scan index 0, so a second scan is refused here
        // before any buffers are allocated.
        if (scanCount > 1) {
            throw new NotSupportedException("Only one scan is supported at the moment.");
        }


        // The four table slots start as null and are replaced by the tables createTables returns
        // in writeScanlines, keyed by each table's header.
        state.setDcTables(new HashDictionary<Byte, HuffmanTable>());
        Map2<Byte, HuffmanTable> table = state.getDcTables();
        table.put((byte) 0, null);
        table.put((byte) 1, null);
        table.put((byte) 2, null);
        table.put((byte) 3, null);


        for (int scanIndex = 0; scanIndex < scanCount; ++scanIndex) {

            // Spill buffer starting empty, kept and disposed along with the scan; the scan's bytes
            // go to the in-memory sink, which is copied out at the end.
            SubStream subStream = SpillBufferManager.allocate(0L);
            imageChunks.add5(subStream);
            ByteSink byteSink = new ByteSink();
            chunkOutputs.add5(byteSink);
            BitWriter bitWriter = new BitWriter(byteSink);
            chunkHeaders.add5(bitWriter);
        }


        for (int scanIndex = 0; scanIndex < scanCount; ++scanIndex) {
            BitWriter bitWriter = chunkHeaders.get5(scanIndex);
            // Encoders are created only after every BitWriter exists, so encoder i writes into
            // chunk i.
            tileWriters.add5(new HuffmanBlockEncoder(state, bitWriter));
        }


        FrameHeader headerInfo = state.getHeaderInfo();

        headerInfo.setPrecision(state.getOutput().getPrecision());
        // The width and height are masked to 16 bits, so only the low 16 bits of a larger
        // rectangle size are kept.
        headerInfo.setStride(memory.getWidth() & 0xFFFF);
        headerInfo.setPitch(memory.getHeight() & 0xFFFF);

        FrameComponent[] frameComponents = headerInfo.getComponents();
        FrameComponent[] componentArray = frameComponents;
        int componentCount = componentArray.length;
        // Keeps the largest horizontal scale in the header width and the largest vertical scale in
        // the header offset. Later code uses these maxima as the MCU width and height.
        for (short i = 0; i < componentCount; ++i) {
            FrameComponent frameComponent = componentArray[i];
            if (headerInfo.getWidth() < (frameComponent.getHorizontalScale() & 0xFF)) {
                headerInfo.setWidth(frameComponent.getHorizontalScale() & 0xFF);
            }
            if (headerInfo.getOffset() >= (frameComponent.getVerticalScale() & 0xFF)) continue;
            headerInfo.setOffset(frameComponent.getVerticalScale() & 0xFF);
        }

        // With several components, the plane dimensions are rounded by IntMath.roundUp against the
        // largest scales, so the MCU grid covers the padded frame. A single component uses the
        // exact size.
        if (headerInfo.getComponents().length > 1) {


            state.setPrecision(IntMath.roundUp(headerInfo.getStride() & 0xFFFF, headerInfo.getWidth()));
            state.setRestartInterval(IntMath.roundUp(headerInfo.getPitch() & 0xFFFF, headerInfo.getOffset()));
        } else {

            state.setPrecision(headerInfo.getStride() & 0xFFFF);
            state.setRestartInterval(headerInfo.getPitch() & 0xFFFF);
        }
    }

    /**
     * Selects the component layout from encodeParams.getStride(); a stride of 4 combined with a
     * non-null AC table is treated like case 1. Every layout uses predictor 7 and entropy 0 in one
     * scan, which is handed to encodeImage.
     */
    private void encodeFrame(EncodeParams encodeParams) {
        ResizableList<ScanHeader> scanHeaders;
        FrameHeader frameHeader;
        ScanHeader scanHeader;
        EraCalendar eraCalendar = TypeUtil.<EraCalendar>staticCast(encodeParams, EraCalendar.class);

        int colorType = encodeParams.getStride() == 4 && encodeParams.getAcTable() != null ? 1 : encodeParams.getStride();
        switch (colorType) {
            case 0: {
                // Case 0 declares a single component with all sampling factors 1.
                frameHeader = new FrameHeader((byte) -61, new FrameComponent[]{new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0)});
                scanHeader = new ScanHeader();
                scanHeader.componentIndices = new int[]{0};
                scanHeader.predictor = 7;
                scanHeader.entropy = 0;
                scanHeaders = new ResizableList<ScanHeader>();
                break;
            }
            case 3:
            case 2: {
                // Cases 2 and 3 declare four components with ids 1 to 4, all sampled 1 by 1.
                frameHeader = new FrameHeader((byte) -61, new FrameComponent[]{new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0), new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0), new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0), new FrameComponent((byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 3, (byte) 0)});
                scanHeader = new ScanHeader();
                scanHeader.componentIndices = new int[]{0, 1, 2, 3};
                scanHeader.predictor = 7;
                scanHeader.entropy = 0;
                scanHeaders = new ResizableList<ScanHeader>();
                break;
            }
            case 1: {
                // Components supplied by the EraCalendar replace the default three-component
                // layout when present.
                if (eraCalendar != null && eraCalendar.getFields() != null) {
                    frameHeader = new FrameHeader((byte) -61, eraCalendar.getFields());
                } else {
                    frameHeader = new FrameHeader((byte) -61, new FrameComponent[]{new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0), new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0), new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0)});
                }
                scanHeader = new ScanHeader();


                scanHeader.componentIndices = new int[]{0, 1, 2};
                scanHeader.predictor = 7;
                scanHeader.entropy = 0;
                scanHeaders = new ResizableList<ScanHeader>();
                break;
            }
            case 4: {
                frameHeader = new FrameHeader((byte) -61, new FrameComponent[]{new FrameComponent((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0), new FrameComponent((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0), new FrameComponent((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0)});
                scanHeader = new ScanHeader();
                scanHeader.componentIndices = new int[]{0, 1, 2};
                scanHeader.predictor = 7;
                scanHeader.entropy = 0;
                scanHeaders = new ResizableList<ScanHeader>();
                break;
            }
            default: {
                // Any other stride value is rejected before any state is created.
                throw new ArgumentOutOfRangeException("ColorType");
            }
        }
        scanHeaders.add5(scanHeader);

        encodeImage(encodeParams, frameHeader, scanHeaders);
    }

    /**
     * Encodes the frame's samples into the per-scan chunks, then appends every chunk to the
     * constructor's sink. The steps run in order: filter the planes if several components are
     * present, compute prediction differences into temporary buffers, set up the MCU layout, count
     * frequencies, build and write tables, encode, and flush. The outputFormat argument is
     * replaced by the state's output writer before use.
     */
    public void writeScanlines(ByteSink outputFormat) {
        int destWidth;
        state.componentIndex = 0;
        ScanHeader componentScan = state.getComponentMap().get5(state.componentIndex);

        // A scan with several components is also the condition for MCU-based encoding later,
        // rather than one difference per code.
        boolean shouldInterlace = componentScan.componentIndices.length > 1;
        if (shouldInterlace) {

            // For each component, the filter chosen by component id is applied at every point of a
            // grid that steps the largest vertical scale down and the largest horizontal scale
            // across.
            ResamplerMap resampler = new ResamplerMap(state);
            ScanHeader interlaceScan = state.getComponentMap().get5(state.componentIndex);
            int subsample = 0;

            while (subsample < interlaceScan.componentIndices.length) {
                int componentIndex = interlaceScan.componentIndices[subsample];
                FrameComponent channelInfo = state.getHeaderInfo().getComponents()[componentIndex];
                ArrayAccessor<Short> channelData = this.channelData[componentIndex];
                ShortPlaneColumnFilter upsampler = resampler.getResampler(channelInfo.getId() & 0xFF);

                int tileHeight = state.getRestartInterval();
                int tileWidth = state.getPrecision();
                int xInterval = state.getHeaderInfo().getOffset();
                int yInterval = state.getHeaderInfo().getWidth();

                int row = 0;
                while (row < tileHeight) {
                    int col = 0;
                    while (col < tileWidth) {
                        upsampler.apply(channelData, col, row);
                        col += yInterval;
                    }
                    row += xInterval;
                }
                ++subsample;
            }

        }


        ScanHeader scanComponents = state.getComponentMap().get5(state.componentIndex);

        destWidth = state.getPrecision();
        int drHeight = state.getRestartInterval();

        int componentCount = scanComponents.componentIndices.length;
        // Indexed by component index, so this relies on the scan listing components 0 to n-1.
        BufferProxy[] destBuffers = new BufferProxy[componentCount];

        int row=0;
        while (row < scanComponents.componentIndices.length) {
            int componentIndex = scanComponents.componentIndices[row];
            FrameHeader frameHeader = state.getHeaderInfo();
            FrameComponent channelInfo = frameHeader.getComponents()[componentIndex];

            // Sampling steps through the source plane. For example, header width 2 and component
            // horizontal scale 1 give colScale 2, so every second column is read; a component with
            // scale 2 gets colScale 1.
            int colScale = frameHeader.getWidth() / (channelInfo.getHorizontalScale() & 0xFF);
            int rowScale = frameHeader.getOffset() / (channelInfo.getVerticalScale() & 0xFF);
            // The difference buffer holds one short per sampled position, (destWidth / colScale)
            // by (drHeight / rowScale).
            BufferProxy destBuffer = destBuffers[componentIndex] =
                    sourceFactory.createDefaultCountedBuffer(Short.class, destWidth / colScale * (drHeight / rowScale));

            ArrayAccessor<Short> destChannel = destBuffer.getBuffer();
            ArrayAccessor<Short> sourceChannel = this.channelData[componentIndex];
            int y = 0;

            for (int destRow = 0; y < drHeight; ++destRow) {
                int destRowOffset = destRow * (destWidth / colScale);
                int fetchDr = y * destWidth;
                // Start of the previously sampled row, rowScale source rows above; it is only read
                // when y > 0.
                int fetchUr = fetchDr - rowScale * destWidth;

                int x = 0;

                for (int destCol = 0; x < destWidth; ++destCol) {
                    short colorSample = sourceChannel.getObject(fetchDr + x);
                    if (x == 0 && y == 0) {
                        // The shift amount is precision - 1, because subtraction binds tighter
                        // than the shift. Precision 8 gives 128, so a first sample of 130 is
                        // stored as 2.
                        short prediction = (short) (1 << (frameHeader.getPrecision() & 0xFF) - 1);

                        destChannel.setObject(0, (short) (colorSample - prediction));
                    } else {
                        // The first row always predicts from the left neighbour (1) and the first
                        // column from the sample above (2). Every other position uses the scan's
                        // predictor, which is 7 for every layout built in encodeFrame.
                        int predictorType = x > 0 && y == 0 ? 1 : (x == 0 && y > 0 ? 2 : scanComponents.predictor);
                        short predictedSample;
                        switch (predictorType) {
                            case 1: {
                                predictedSample = sourceChannel.getObject(fetchDr + (x - colScale));
                                break;
                            }
                            case 2: {
                                predictedSample = sourceChannel.getObject(fetchUr + x);
                                break;
                            }
                            case 3: {
                                predictedSample = sourceChannel.getObject(fetchUr + (x - colScale));
                                break;
                            }
                            case 4: {
                                // Left plus above minus upper-left, with neighbours taken at the
                                // sampled spacing colScale and rowScale.
                                predictedSample = (short) (sourceChannel.getObject(fetchDr + (x - colScale)) + sourceChannel.getObject(fetchUr + x) - sourceChannel.getObject(fetchUr + (x - colScale)));
                                break;
                            }
                            case 5: {
                                predictedSample = (short) (sourceChannel.getObject(fetchDr + (x - colScale)) + (sourceChannel.getObject(fetchUr + x) - sourceChannel.getObject(fetchUr + (x - colScale))) / 2);
                                break;
                            }
                            case 6: {
                                predictedSample = (short) (sourceChannel.getObject(fetchUr + x) + (sourceChannel.getObject(fetchDr + (x - colScale)) - sourceChannel.getObject(fetchUr + (x - colScale))) / 2);
                                break;
                            }
                            case 7: {
                                // Average of left and above: left 100 and above 104 give 102, so a
                                // sample of 105 is stored as 3.
                                predictedSample = (short) ((sourceChannel.getObject(fetchDr + (x - colScale)) + sourceChannel.getObject(fetchUr + x)) / 2);
                                break;
                            }
                            default: {
                                throw new NotSupportedException("predictor");
                            }
                        }

                        // The difference is stored at the compacted position, not at the source
                        // offset.
                        destChannel.setObject(destRowOffset + destCol, (short) (colorSample - predictedSample));
                    }

                    x += colScale;
                }
                y += rowScale;
            }

            ++row;
        }
        try {
            // From here on the encoder reads only the difference buffers; the original planes are
            // left unchanged.
            ArrayAccessor<Short>[] passPixelData = new ArrayAccessor[componentCount];

            for (row = 0; row < componentCount; ++row) {
                passPixelData[row] = destBuffers[row].getBuffer();
            }
            ScanHeader initialScanHeader = state.getComponentMap().get5(state.componentIndex);


            // A single-component scan encodes one entry per MCU. The component's scales are reset
            // to 1 and state.getWidth() becomes 1, which makes deinterlacePass return one sample
            // at a time.
            if (initialScanHeader.componentIndices.length == 1) {
                state.getHeaderInfo().setHeight(state.getHeaderInfo().getStride() & 0xFFFF);
                state.setMcuRows(state.getHeaderInfo().getComponents()[initialScanHeader.componentIndices[0]].getVerticalScale() & 0xFF);
                state.getHeaderInfo().getComponents()[initialScanHeader.componentIndices[0]].setHorizontalScale(1);
                state.getHeaderInfo().getComponents()[initialScanHeader.componentIndices[0]].setVerticalScale(1);
                initialScanHeader.setMcuComponents(new int[1]);
                initialScanHeader.getMcuComponents()[0] = initialScanHeader.componentIndices[0];
                state.setWidth(1);
            } else {
                // This array is filled in place, and state.getWidth() counts the entries written.
                // The final count is the number of samples deinterlacePass gathers per MCU.
                int[] mcuComponents = initialScanHeader.getMcuComponents();
                state.getHeaderInfo().setHeight(IntMath.ceilDiv(state.getHeaderInfo().getStride() & 0xFFFF, state.getHeaderInfo().getWidth()));
                state.setMcuRows(IntMath.ceilDiv(state.getHeaderInfo().getPitch() & 0xFFFF, state.getHeaderInfo().getOffset()));
                state.setWidth(0);
                int componentCounter = 0;
                while (componentCounter < initialScanHeader.componentIndices.length) {
                    FrameComponent frameComponent = state.getHeaderInfo().getComponents()[initialScanHeader.componentIndices[componentCounter]];
                    frameComponent.setHorizontalScale(frameComponent.getHorizontalScale() & 0xFF);
                    frameComponent.setVerticalScale(frameComponent.getVerticalScale() & 0xFF);
                    // The block span is vertical factor times horizontal factor; the loop below
                    // then repeats the component index getBlockCount() times.
                    frameComponent.setBlockSpan(frameComponent.getVerticalFactor() * frameComponent.getHorizontalFactor());
                    int blockLimit = frameComponent.getBlockCount();
                    // one MCU entry per block of this component
                    while (blockLimit-- > 0) {
                        mcuComponents[state.getWidth()] = initialScanHeader.componentIndices[componentCounter];
                        state.setWidth(state.getWidth() + 1);
                    }
                    ++componentCounter;
                }
            }

            HuffmanBlockEncoder activeWriter = tileWriters.get5(state.componentIndex);

            // This is the first of two passes over the same data; it only gathers symbol
            // statistics so createTables can build tables suited to these differences.
            activeWriter.allocateFrequencies();


            if (state.getCurrentComponent().componentIndices.length > 1) {

                // The MCU grid is ceilDiv(pitch, offset) rows by ceilDiv(stride, width) columns,
                // so partial MCUs at the right and bottom edges are included.
                int mcuVisitor = IntMath.ceilDiv(state.getHeaderInfo().getPitch() & 0xFFFF, state.getHeaderInfo().getOffset());
                int mcuHCount = IntMath.ceilDiv(state.getHeaderInfo().getStride() & 0xFFFF, state.getHeaderInfo().getWidth());

                ArrayPool<Short> pixelPool = AbstractArrayPool.create(Short.TYPE, 1);
                int pixelRegionPos = 0;

                for (int mcuRow = 0; mcuRow < mcuVisitor; ++mcuRow) {
                    for (int mcuCol = 0; mcuCol < mcuHCount; ++mcuCol) {
                        int[] passMarker = new int[]{pixelRegionPos};
                        short[] pixelSamples = deinterlacePass(mcuCol, mcuRow, passPixelData, pixelPool, passMarker);
                        pixelRegionPos = passMarker[0];

                        activeWriter.countBlock(pixelSamples);
                    }
                }
            } else {
                // A single component feeds every difference in the buffer, in storage order, as
                // its own symbol.
                for (short dcMapping : passPixelData[0]) {
                    activeWriter.countDc(dcMapping);
                }

            }

            HuffmanTable[] tableData = activeWriter.createTables();

            for (HuffmanTable huffmanTable : tableData) {
                // Replaces the null placeholders added in encodeImage, so later lookups by table
                // header find the built tables.
                state.getDcTables().put(huffmanTable.header, huffmanTable);
            }

            BitWriter scanChunk = chunkHeaders.get5(state.componentIndex);


            // Output modes 0 and 2 write the table definitions into this scan's chunk, while modes
            // 0 and 1 write the scan header and coded data. Mode 0 therefore writes both, tables
            // first.
            if (state.getOutput().getMode() == 0 || state.getOutput().getMode() == 2) {

                for (HuffmanTable huffmanTable : tableData) {
                    HuffmanTable.writeTables(scanChunk.getOutput(), new HuffmanTable[]{huffmanTable});
                }

            }

            if (state.getOutput().getMode() == 0 || state.getOutput().getMode() == 1) {
                HuffmanBlockEncoder huffmanBlockEncoder = tileWriters.get5(state.componentIndex);
                // The tables must be loaded before encoding, since the second pass codes with the
                // tables built from the first pass's counts.
                huffmanBlockEncoder.loadTables();
                ScanHeader.write(chunkOutputs.get5(state.componentIndex), state.getHeaderInfo(), componentScan);

                // The second pass walks the MCU grid in the same order as the counting pass, so
                // the coded symbols match the counted ones.
                if (shouldInterlace) {
                    int mcuVisitor = IntMath.ceilDiv(state.getHeaderInfo().getPitch() & 0xFFFF, state.getHeaderInfo().getOffset());
                    int mcuHCount = IntMath.ceilDiv(state.getHeaderInfo().getStride() & 0xFFFF, state.getHeaderInfo().getWidth());

                    ArrayPool<Short> pixelPool = AbstractArrayPool.create(Short.TYPE, 1);
                    int pixelRegionPos = 0;

                    for (int mcuRow = 0; mcuRow < mcuVisitor; ++mcuRow) {
                        for (int mcuCol = 0; mcuCol < mcuHCount; ++mcuCol) {
                            int[] passMarker = new int[]{pixelRegionPos};
                            short[] pixelSamples = deinterlacePass(mcuCol, mcuRow, passPixelData, pixelPool, passMarker);
                            pixelRegionPos = passMarker[0];

                            huffmanBlockEncoder.encodeBlock(pixelSamples, passMarker[0]);
                        }
                    }
                } else {
                    for (short dcMapping : passPixelData[0]) {
                        huffmanBlockEncoder.encodeDc(dcMapping);
                    }
                }

                // Flushing writes out any partly filled bits so the chunk ends on complete bytes
                // before it is copied.
                huffmanBlockEncoder.flush();
            }

        } finally {
            // The temporary difference buffers are disposed whether encoding finishes or throws;
            // the long-lived planes are kept.
            for (int disposeIndex = 0; disposeIndex < componentCount; ++disposeIndex) {
                destBuffers[disposeIndex].dispose();
            }

        }

        outputFormat = state.getOutputFormat().getOutput();
        // The frame header goes before the scans' tables and data.
        FrameHeader.writeHeader(outputFormat, state.getHeaderInfo());
        int totalScanCount = state.getComponentMap().size();
        for (int chunkIndex = 0; chunkIndex < totalScanCount; ++chunkIndex) {
            ByteSink chunkData = chunkOutputs.get5(chunkIndex);
            // Writing left the stream at its end, so it is rewound to copy the whole chunk.
            chunkData.setPosition(0L);
            // Chunks are appended in scan order after whatever the output writer already holds.
            chunkData.writeTo(outputFormat);
        }
    }

    /**
     * Returns the live plane array itself, so samples written through it are the ones
     * writeScanlines predicts from. It is null after releaseResources.
     */
    public ArrayAccessor<Short>[] getChannelData() {
        return channelData;
    }

    public JpegFrameState getState() {
        return state;
    }

    @Override
    protected final void releaseResources() {
        // Relies on state still being set, so calling this twice, or after state has been cleared,
        // would fail at this line.
        int totalScanSegments = state.getComponentMap().size();
        for (int segIndex = 0; segIndex < totalScanSegments; ++segIndex) {
            ByteSink writer = chunkOutputs.get5(segIndex);
            // Entries that are null or already disposed are skipped, so the per-scan sinks and
            // spill buffers are disposed at most once here.
            if (writer != null) {
                writer.dispose();
            }
            DisposableResource memory = imageChunks.get5(segIndex);
            if (memory != null && !memory.isDisposed()) {
                memory.dispose();
            }
        }
        for (short banksIndex = 0; banksIndex < channelData.length; ++banksIndex) {
            channelData[banksIndex] = null;
            // Each plane's accessor is dropped before its owning buffer is disposed, so no
            // reference to freed memory remains in channelData.
            sizedBuffers[banksIndex].dispose();
            sizedBuffers[banksIndex] = null;
        }
        chunkHeaders.clear();
        chunkOutputs.clear();
        imageChunks.clear();
        tileWriters.clear();
        chunkHeaders = null;
        chunkOutputs = null;
        imageChunks = null;
        channelData = null;
        sizedBuffers = null;
        state = null;
        tileWriters = null;
        // The base class release runs last, after every owned buffer and stream has been disposed.
        super.releaseResources();
    }

    /**
     * Returns the private copy of the source rectangle taken in the constructor, not the caller's
     * original.
     */
    public final Rect2 getMemory() {
        return memory;
    }

}
