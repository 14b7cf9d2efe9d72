/*
 * Decodes a JPEG through the ProgressiveJpegDecoder one band of block rows at a time, so only one
 * band's buffers are held in memory, then resamples, color-converts and copies each band to a
 * PixelConverter. consume drives the loop: for each band it checks a memory estimate, sets the
 * tileBounds and imageBounds fields, builds a fresh transformer through initTransformer, sizes the
 * per-component byte arrays and restarts the scan for those rows. processTile takes the decoded
 * component bytes, resamples them to tileBounds, converts them with the current transformer and
 * hands the result to a TileCopier. tileBounds, imageBounds and transformer are state shared by
 * these steps, so initTransformer must run after both bounds are set and before that band reaches
 * processTile.
 */
package app.jpeg.segment;

import app.lib.core.internal.failures.AppFailure;
import app.lib.core.internal.failures.IndexFailure;
import app.core.lib.common.threads.ThreadFlag;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import app.array2.Log2;
import app.array2.MathOps;
import app.cache.array.MemoryScope;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import image.color.convert.ConverterRegistry;
import image.color.convert.InvertingColorConverter;
import image.color.convert.PassThroughConverter2;
import image.color.convert.ColorConverter;
import app.imaging.lib.core.tags.TagInfo;
import image.color.convert.YcbcrToRgbConverter;
import image.color.convert.YcckToRgb;
import psd.error.InsufficientMemoryException;
import app.geometry.BufferOps;
import app.geometry.InterlacePasses;
import app.geometry.PixelConsumer;
import app.geometry.IccProfiles;
import app.geometry.RegionBounds;
import app.geometry.StreamCache;
import jpeg.progressive.ProgressiveJpegDecoder;
import app.jpeg.IntMath;
import array.pool.AbstractArrayPool;
import array.pool.ArrayPool;
import app.arrays.TypeUtil;

/**
 * Decodes JPEG data in bands of block rows, converts the colors of each band and passes the pixels
 * to the destination.
 */
public class TileComputeOp implements PixelConsumer {

    /**
     * Bounds of the decoded block rows of the current band.
     */
    private Rect2 tileBounds = new Rect2();

    /**
     * Bounds of the current band in image space.
     */
    private Rect2 imageBounds = new Rect2();

    /**
     * The source JPEG image.
     */
    private final ProgressiveJpegDecoder sourceImage;

    /**
     * The destination of the converted pixels.
     */
    private final PixelConverter converter;

    /**
     * The color profiles.
     */
    private final RegionBounds colorModelInfo;

    /**
     * The destination image specification.
     */
    private final ImageMetadata destinationSpec;

    /**
     * Whether the source and destination pixel formats are of different kinds.
     */
    private final boolean scaled;

    /**
     * The raster converter hints.
     */
    private Object hints;

    /**
     * The conversion data specification.
     */
    private ImageState dataSpec;

    /**
     * The transformer.
     */
    private TileTransformer transformer;

    /**
     * The byte holder.
     */
    private final ArrayPool<Byte> byteHolder;

    /**
     * Creates a new job that decodes and converts bands of a JPEG image.
     * @param sourceImage          The source image.
     * @param converter            The destination of the converted pixels.
     * @param destinationSpec      The destination image specification, or null to keep the source one.
     * @param colorModelInfo       The color profiles.
     * @param dataSpec             The conversion data specification.
     */
    public TileComputeOp(final ProgressiveJpegDecoder sourceImage, final PixelConverter converter,
                         final ImageMetadata destinationSpec, final RegionBounds colorModelInfo,
                         final ImageState dataSpec) {
        this.sourceImage = sourceImage;
        this.converter = converter;
        this.colorModelInfo = colorModelInfo;
        // When no destination spec is given, the source metadata is used and scaled stays false,
        // so every band goes through the pass-through converter in initTransformer.
        this.destinationSpec = destinationSpec == null ? sourceImage.getImageMetadata() : destinationSpec;
        // scaled is true only when a destination spec was passed and its profile's bytes-per-unit
        // differs from the source's; it picks the converter branch in initTransformer and adds a
        // conversion buffer to the memory estimate in consume.
        this.scaled = destinationSpec != null && sourceImage.getImageMetadata().getProfile().getBytesPerUnit() != destinationSpec.getProfile().getBytesPerUnit();
        // Without a data spec, hints and dataSpec both stay null; the null hints reach every
        // converter initialize call and the null dataSpec reaches InterlacePasses.processDefault.
        if (dataSpec != null) {
            this.hints = dataSpec.getPayload();
            this.dataSpec = dataSpec;
        }

        // One pool is created per job and shared by every TileTransformer built for its bands;
        // consume releases it in its finally block.
        this.byteHolder = AbstractArrayPool.create(byte.class, 1);
    }

    /**
     * Does nothing; the band's pixels are handled in processTile.
     */
    public void onTileReady(final Object tileProcessor, final int index, final Rect2 bounds) {
        // Nothing to do.
    }

    public void processTile(final Object tileProcessor, final int index) {
        // The callback argument is turned into a decoder through TypeUtil.applyStyleName; when
        // that yields null the call returns without touching any buffers.
        final ProgressiveJpegDecoder imageProcessor = TypeUtil.applyStyleName(tileProcessor, ProgressiveJpegDecoder.class);
        if (imageProcessor == null) {
            return;
        }
        // These are the decoder's per-component byte arrays for the current band; the same outer
        // array receives the resampled data below.
        final byte[][] colorComponents = imageProcessor.getComponentBytes();
        try {
            // Perform resize
            final FrameComponent[] components = sourceImage.getContext().getFrameHeader().getComponents();
            // Each component is resampled in place to the width and height of tileBounds, the
            // decoded block rows set by consume, so all components have the same size before
            // conversion.
            for (int i = 0; i < components.length; i++) {
                colorComponents[i] = components[i].getResampler().apply(colorComponents[i], tileBounds.getWidth(), tileBounds.getHeight());
            }

            // Convert
            final Rect2 imageBounds = this.imageBounds.copy();
            // The band is shifted into the coordinates of the decoded rows, because the
            // transformer works on buffers that start at tileBounds' corner; e.g. a band at y 70
            // inside rows starting at 64 becomes y 6.
            imageBounds.offset(-tileBounds.getX(), -tileBounds.getY());
            final byte[] outputData = this.transformer.convert(colorComponents, imageBounds);

            // Copy
            final TileComputeOp.TileCopier copier = new TileComputeOp.TileCopier(outputData, this.imageBounds, this.destinationSpec.getProfile().getChannelCount(), converter);
            // InterlacePasses.processDefault drives the copier with the band bounds and dataSpec;
            // the copier's consume handles both the whole band and any sub-rectangle of it.
            InterlacePasses.processDefault(this.imageBounds, copier, this.dataSpec);
        }
        finally {
            // The component slots are cleared even when resampling or conversion fails, so the
            // band's arrays can be collected and consume allocates new ones when it finds null
            // slots.
            final FrameComponent[] components = imageProcessor.getContext().getFrameHeader().getComponents();
            for (int a = 0; a < components.length; a++) {
                colorComponents[a] = null;
            }
        }
    }

    /**
     * The request queue.
     */
    private MemoryScope requestQueue;

    /**
     * Sets the request queue.
     * @param requestQueue The request queue.
     */
    public final void setRequestQueue(final MemoryScope requestQueue) {
        // consume calls sizeOf, collectIfLowMemory and releaseObject on this queue without a null
        // check, so it must be set first.
        this.requestQueue = requestQueue;
    }

    /**
     * Decodes the given bounds in bands of block rows. When memory runs short, the band is made smaller and
     * decoding is tried again.
     * @param bounds The bounds to decode.
     */
    @Override
    public void consume(final Rect2 bounds) {
        // The outer catch turns an OutOfMemoryError that outlives the halving retries, including
        // the one rethrown when a single block row does not fit, into an AppFailure; the finally
        // block always unregisters the listener and releases memory.
        try {
            final DecodeContext context = sourceImage.getContext();
            // The interruption flag is read once here and polled at the start of every band.
            final ThreadFlag threadFlag = ThreadFlag.current();
            // The source stream is reset and read only while holding its lock, so no other user of
            // the same source can move its position during the decode.
            synchronized (context.getSource().getLock()) {
                context.getSource().reset();

                // The job is registered as a decoder listener only for this call; the finally
                // block removes it again.
                sourceImage.addListener(this);

                // Read the control data
                sourceImage.decodeScan(context.getSource(), bounds, -1, -1, -1, false);

                // init state variables
                sourceImage.initScanState();

                // Image dimensions
                final int tileWidth = context.getFrameHeader().getStride() & 0xFFFF;
                // Stride and pitch are masked with 0xFFFF, so they are read as unsigned 16-bit
                // values; they give the full image width and height used for clipping.
                final int tileHeight = context.getFrameHeader().getPitch() & 0xFFFF;

                // Clip the requested bounds to the image
                final Rect2 tileRange = new Rect2(0, 0, tileWidth, tileHeight);
                // Clipping means a request partly outside the image decodes only the part inside;
                // e.g. bounds (0, 20, 500, 200) on a 100x100 image become (0, 20, 100, 80).
                final Rect2 tileBounds = Rect2.intersection(tileRange, bounds);

                // Image width padded to whole blocks
                final int stride32 = IntMath.roundUp(context.getFrameHeader().getStride() & 0xFFFF, context.getFrameHeader().getWidth() * 8);

                // Height of one block row in pixels
                final int blockSizePixels = context.getFrameHeader().getOffset() * 8;

                // Number of block rows in the image
                final int numRows = IntMath.ceilDiv(context.getFrameHeader().getPitch() & 0xFFFF, blockSizePixels);
                // With a pitch of 100 and 16-pixel block rows, numRows is 7 and maxRow is 6;
                // stride32 pads the width up to a multiple of getWidth()*8, e.g. 100 with
                // getWidth() 2 gives 112.
                final int maxRow = numRows - 1;

                // Pixel rows of the current band
                int top = tileBounds.getTop();
                // top and bottom are the pixel rows of the band being decoded; top moves to bottom
                // after each finished band, and bottom shrinks when a band is retried with fewer
                // rows.
                int bottom = tileBounds.getBottom();

                // Block rows of the current band, at first all that the bounds cover
                int outerBlockStart = tileBounds.getTop() / blockSizePixels;
                // Worked example: with 16-pixel block rows and clipped rows 20 to 70,
                // outerBlockStart is 1, lastBlockRow is ceilDiv(70, 16) - 1 = 4, and the first
                // band tries all 4 block rows.
                final int lastBlockRow = IntMath.ceilDiv(tileBounds.getBottom(), blockSizePixels) - 1;
                int currentBlocks = lastBlockRow - outerBlockStart + 1;

                // innerBounds is reused for every band and always describes the pixel rows from
                // top to bottom at the clipped left and width.
                final Rect2 innerBounds = new Rect2();
                final int left = tileBounds.getLeft();
                final int width = tileBounds.getWidth();
                int outerBlockEnd = lastBlockRow;
                // Each pass either decodes one band and moves top forward, or, after an
                // OutOfMemoryError, halves the band and repeats with the same top; the loop ends
                // when top reaches the clipped bottom.
                while (top < bottom) {
                    if (threadFlag != null && threadFlag.isFlag()) {
                        // Interruption is noticed only between bands, not while a band is being
                        // decoded.
                        throw new IndexFailure("The operation has been interrupted.");
                    }
                    try {
                        innerBounds.moveLeft(left);
                        innerBounds.setTop(top);
                        innerBounds.setWidth(width);
                        // On the first pass bottom is still the clipped bottom, so innerBounds
                        // covers every requested row.
                        innerBounds.setHeight(bottom - top);

                        // Memory available for this band in bytes
                        final int maxScreenArea = MemoryScope.combineLimits((int) requestQueue.sizeOf(this) / 2, BufferOps.getAllocationLimit());
                        // The budget combines half of what the request queue reports for this job
                        // with the global allocation limit; at zero or less no estimate is made
                        // and the band is decoded unchecked.
                        if (maxScreenArea > 0) {
                            final Rect2 innerBounds0 = innerBounds.copy();
                            final DecodeContext context0 = sourceImage.getContext();
                            final int rows = outerBlockEnd - outerBlockStart + 1;

                            // Estimate the memory needed for the component buffers of the band
                            final FrameComponent[] components = context0.getFrameHeader().getComponents();
                            final int columnCount = components.length;
                            // Sample buffers: rows block rows of stride32 by blockSizePixels bytes
                            // per component; e.g. 4 rows, stride32 112, 16-pixel rows and 3
                            // components give 21504 bytes.
                            long required = (long) rows * stride32 * blockSizePixels * columnCount;

                            // Buffers of the blocks of each component
                            long additional = 0L;
                            // Each component adds its horizontal factor times rows times its
                            // vertical factor times the context unit size, shifted left by 4, that
                            // is times 16.
                            for (int component = 0; component < components.length; component++) {
                                final FrameComponent c = components[component];
                                additional += (long) ((c.getHorizontalFactor() & 0xFF) * rows * ((c.getVerticalFactor() & 0xFF) * context0.getUnitSize()) << 4);
                            }

                            // The first and last block rows of the band are mapped to pixel
                            // rectangles; byteRange runs from the top of the first to the bottom
                            // of the last at the last one's width, which sizes the destination
                            // array.
                            final Rect2 simulRange = RangeSplitter.split(outerBlockStart, maxRow, context0.getFrameHeader().getOffset(), innerBounds0);
                            final Rect2 simulRange2 = RangeSplitter.split(outerBlockEnd, maxRow, context0.getFrameHeader().getOffset(), innerBounds0);

                            final Rect2 byteRange = new Rect2(simulRange.getX(), simulRange.getY(), simulRange2.getWidth(), simulRange2.getBottom() - simulRange.getTop());
                            final long destinationArraySize = byteRange.getWidth() * byteRange.getHeight() * columnCount;

                            // Extra buffer when the pixel format changes
                            final long conversionSize;
                            // When the format kind changes, a second buffer is counted, scaled by
                            // the channel ratio; e.g. 30000 bytes with 3 source and 4 destination
                            // channels add 40000.
                            if (scaled) {
                                final PixelFormat sourceFormat = sourceImage.getImageMetadata().getProfile();
                                conversionSize = destinationSpec.getProfile().getChannelCount() * destinationArraySize / sourceFormat.getChannelCount();
                            }
                            else {
                                conversionSize = 0L;
                            }

                            final long estimatedUsedMemory = required + additional + destinationArraySize + conversionSize;
                            // Over budget, a band of several block rows ends in
                            // InsufficientMemoryException, while a single block row, which cannot
                            // get smaller, only logs a warning and is decoded anyway.
                            if (estimatedUsedMemory > maxScreenArea) {
                                if (outerBlockStart == outerBlockEnd) {
                                    // A single block row cannot be split any further
                                    Log2.warn("WARNING: The memory limit {0} bytes is not enough to allocate a JPEG DCT processing buffer {1}x{2} and related structures which require {3} bytes.",
                                            new Object[] {maxScreenArea, stride32, blockSizePixels, estimatedUsedMemory});
                                }
                                else {
                                    throw new InsufficientMemoryException();
                                }
                            }
                        }

                        // The decoded rows start at the top of the band's first block row and span
                        // whole block rows at the padded width; e.g. start 1 and 4 blocks of 16
                        // pixels give rows 16 to 80.
                        final int startRow = outerBlockStart * blockSizePixels;
                        final int interlacedBlockCount = currentBlocks * blockSizePixels;
                        final Rect2 imageBounds = new Rect2(
                            0,
                            startRow,
                            stride32,
                            interlacedBlockCount
                        );

                        // The decoded block rows and the band in image space
                        this.tileBounds = imageBounds;
                        // tileBounds covers whole padded block rows while imageBounds holds only
                        // the requested pixels; initTransformer, called next, reads both, so it
                        // has to follow these two assignments.
                        innerBounds.copyTo(this.imageBounds);

                        // Initialize the data converter
                        this.initTransformer();

                        final DecodeContext context1 = sourceImage.getContext();
                        byte[][] arrays = sourceImage.getComponentBytes();
                        // The outer array is created on first use with 10 slots; each used slot is
                        // replaced only when missing or too short, so buffers from a larger
                        // earlier band are reused.
                        if (arrays == null) {
                            arrays = new byte[10][];
                            sourceImage.setComponentBytes(arrays);
                        }

                        // Each component buffer needs stride32 times the pixel rows of the band;
                        // e.g. 112 x 16 x 4 = 7168 bytes.
                        final int length1 = stride32 * blockSizePixels * currentBlocks;
                        final FrameComponent[] components1 = context1.getFrameHeader().getComponents();
                        for (int a = 0; a < components1.length; a++) {
                            final byte[] array = arrays[a];
                            if (array == null || array.length < length1) {
                                arrays[a] = new byte[length1];
                            }
                            // Every component's predictor is set to 0 before each band's scan
                            // restarts.
                            components1[a].setPredictor(0);
                        }

                        // The decoder restarts the scan for block rows outerBlockStart to
                        // outerBlockEnd within innerBounds; an OutOfMemoryError here or above
                        // lands in the catch below and shrinks the band.
                        this.sourceImage.restartScan(outerBlockStart, outerBlockEnd, maxRow, innerBounds);
                        this.requestQueue.collectIfLowMemory();
                    }
                    catch (final OutOfMemoryError error) {
                        // The component buffers are dropped first, so the retry has memory to work
                        // with and the next pass allocates them again at the smaller size.
                        final byte[][] data = sourceImage.getComponentBytes();
                        if (data != null) {
                            final int length = context.getFrameHeader().getComponents().length;
                            for (int component = 0; component < length; component++) {
                                data[component] = null;
                            }
                        }

                        // A band of one block row cannot be halved, so the error is rethrown and
                        // the outer catch turns it into an AppFailure.
                        if (currentBlocks <= 1) {
                            throw error;
                        }

                        // Retry with half as many block rows
                        currentBlocks = currentBlocks >> 1;
                        // Halving 4 block rows from row 1 leaves 2, so outerBlockEnd becomes 2 and
                        // bottom min(48, clipped bottom); odd counts round down, so 5 becomes 2,
                        // and top is unchanged for the retry.
                        outerBlockEnd = outerBlockStart + currentBlocks - 1;
                        Logger2.assertDebugFlag(outerBlockEnd <= lastBlockRow);
                        bottom = MathOps.minInt((outerBlockEnd + 1) * blockSizePixels, tileBounds.getBottom());
                        continue;
                    }

                    // Next block
                    top = bottom;
                    // The next band keeps the current, possibly reduced, size: from top 48 with 2
                    // blocks, start is 3 and end 4, and bottom is min(80, 70) = 70; an end past
                    // lastBlockRow is cut back to it.
                    if (top < tileBounds.getBottom()) {
                        outerBlockStart = top / blockSizePixels;
                        outerBlockEnd = outerBlockStart + currentBlocks - 1;
                        if (outerBlockEnd > lastBlockRow) {
                            currentBlocks = lastBlockRow - outerBlockStart + 1;
                            outerBlockEnd = lastBlockRow;
                        }
                        bottom = MathOps.minInt((outerBlockEnd + 1) * blockSizePixels, tileBounds.getBottom());
                    }
                    else {
                        // Setting bottom equal to top ends the loop.
                        bottom = top;
                    }
                }
            }
        }
        catch (final OutOfMemoryError error) {
            throw new AppFailure("Cannot allocate image in memory. Image size exceeds memory size", error);
        }
        finally {
            // Unregistering and releasing happen even when decoding fails or is interrupted, so
            // the job holds no pooled or queued memory afterwards.
            sourceImage.removeListener(this);

            // Release resources we no longer need
            this.byteHolder.release();
            this.requestQueue.releaseObject(this);

            this.requestQueue.collectIfLowMemory();
        }
    }

    /**
     * Creates the color converter for the current band.
     */
    public void initTransformer() {
        // Band bounds relative to the decoded block rows
        final Rect2 imageBounds = this.imageBounds.copy();
        // The band is made relative to the decoded rows exactly as in processTile; the converter
        // and the data it later receives must agree on this offset.
        imageBounds.offset(-tileBounds.getX(), -tileBounds.getY());
        final PixelFormat sourceFormat = sourceImage.getImageMetadata().getProfile();
        final PixelFormat targetFormat = this.destinationSpec.getProfile();

        // When the format kinds differ, the converter is chosen by the source profile's
        // bytes-per-unit value; otherwise a pass-through converter is used. Every branch wraps it
        // in a new TileTransformer with the destination channel count, the tileBounds width and
        // the shared pool.
        if (scaled) {
            if (sourceFormat.getBytesPerUnit() == 5) {
                ColorConverter converter;

                boolean cmyk = false;
                SubStream sourceProfile = null;
                SubStream targetProfile = null;
                // When colorModelInfo has neither bound, or is empty, the plain
                // YcbcrToRgbConverter is used and no profile streams are opened.
                if ((colorModelInfo.getLowerBound() == null || colorModelInfo.isEmpty()) && (colorModelInfo.getUpperBound() == null || colorModelInfo.isEmpty())) {
                    converter = new YcbcrToRgbConverter();
                }
                else {
                    // Otherwise a missing bound falls back to ProfileLoader's SWOP profile on the
                    // source side and its sRGB profile on the target side, and YcckToRgb gets
                    // both.
                    final ByteStream s1 = (colorModelInfo.getLowerBound() != null && !colorModelInfo.isEmpty() ? colorModelInfo.getLowerBound() : IccProfiles.loadSwopProfile()).toByteStream();
                    final ByteStream s2 = (colorModelInfo.getUpperBound() != null && !colorModelInfo.isEmpty() ? colorModelInfo.getUpperBound() : IccProfiles.loadSrgbProfile()).toByteStream();

                    cmyk = true;
                    sourceProfile = new SubStream(s1);
                    targetProfile = new SubStream(s2);
                    converter = new YcckToRgb();
                }

                // The source stride is tileBounds width times source channels times the frame
                // precision over 8; e.g. 112 pixels, 3 channels and precision 8 give 336 bytes,
                // while the target stride is band width times destination channels.
                try {
                    // Construct the converter
                    converter.initialize(
                            tileBounds.getWidth(),
                            tileBounds.getHeight(),
                            tileBounds.getWidth() * sourceFormat.getChannelCount() * (sourceImage.getContext().getFrameHeader().getPrecision() & 0xFF) / 8,
                            null,
                            sourceFormat,
                            imageBounds,
                            null,
                            targetFormat,
                            imageBounds.getWidth() * targetFormat.getChannelCount(),
                            0,
                            null,
                            null,
                            0,
                            hints);
                    // Profiles are attached after initialize, and only for YcckToRgb, since the
                    // plain converter takes none.
                    if (cmyk) {
                        ((YcckToRgb)converter).initConverter(sourceProfile, targetProfile, true, true);
                    }

                    this.transformer = new TileTransformer(converter, targetFormat.getChannelCount(), tileBounds.getWidth(), this.byteHolder);
                }
                finally {
                    // The profile streams are released whether setup succeeds or fails; the cmyk
                    // flag guards this because both streams are null on the plain path.
                    if (cmyk) {
                        StreamCache.releaseStream(sourceProfile);
                        StreamCache.releaseStream(targetProfile);
                    }
                }
            }
            else if (sourceFormat.getBytesPerUnit() == 4) {
                // This branch always opens both profiles, with the same fallbacks, and uses
                // InvertingColorConverter.
                final ByteStream s1 = (colorModelInfo.getLowerBound() != null && !colorModelInfo.isEmpty() ? colorModelInfo.getLowerBound() : IccProfiles.loadSwopProfile()).toByteStream();
                final ByteStream s2 = (colorModelInfo.getUpperBound() != null && !colorModelInfo.isEmpty() ? colorModelInfo.getUpperBound() : IccProfiles.loadSrgbProfile()).toByteStream();

                final SubStream sourceProfile = new SubStream(s1);
                final SubStream targetProfile = new SubStream(s2);

                try {
                    final InvertingColorConverter converter = new InvertingColorConverter();
                    converter.initialize(
                            tileBounds.getWidth(),
                            tileBounds.getHeight(),
                            tileBounds.getWidth() * sourceFormat.getChannelCount() * (sourceImage.getContext().getFrameHeader().getPrecision() & 0xFF) / 8,
                            null,
                            sourceFormat,
                            imageBounds,
                            null,
                            targetFormat,
                            imageBounds.getWidth() * targetFormat.getChannelCount(),
                            0,
                            null,
                            null,
                            0,
                            hints);
                    converter.initConverter(sourceProfile, targetProfile, true, true);

                    this.transformer = new TileTransformer(converter, targetFormat.getChannelCount(), tileBounds.getWidth(), this.byteHolder);
                }
                finally {
                    StreamCache.releaseStream(sourceProfile);
                    StreamCache.releaseStream(targetProfile);
                }
            }
            else {
                // For any other source value, ConverterRegistry creates the converter from the
                // same geometry plus the destination color space, with alpha channel index 0 and
                // no transparent color.
                final int tileWidth = tileBounds.getWidth();
                final int tileHeight = tileBounds.getHeight();
                final int tileBytesPerRow = tileBounds.getWidth() * sourceFormat.getChannelCount() * (sourceImage.getContext().getFrameHeader().getPrecision() & 0xFF) / 8;
                final TextLayout2 destProfile = this.destinationSpec.getColorSpace();
                final int scanLineStride = imageBounds.getWidth() * targetFormat.getChannelCount();
                final int alphaChannelIndex = 0;
                final TagInfo trnsColor = null;

                final ColorConverter converter1 = ConverterRegistry.createConverter(
                    tileWidth,
                    tileHeight,
                    tileBytesPerRow,
                    null,
                    sourceFormat,
                    imageBounds,
                    destProfile,
                    targetFormat,
                    scanLineStride,
                    alphaChannelIndex,
                    trnsColor,
                    null,
                    0,
                    this.hints
                );
    
                this.transformer = new TileTransformer(converter1, targetFormat.getChannelCount(), tileBounds.getWidth(), this.byteHolder);
            }
        }
        else {
            // Same kind of pixel format on both sides
            final ColorConverter converter1 = new PassThroughConverter2();
            // The pass-through converter gets the same geometry and hints as the other branches.
            converter1.initialize(
                    tileBounds.getWidth(),
                    tileBounds.getHeight(),
                    tileBounds.getWidth() * sourceFormat.getChannelCount() * (sourceImage.getContext().getFrameHeader().getPrecision() & 0xFF) / 8,
                    null,
                    sourceFormat,
                    imageBounds,
                    null,
                    targetFormat,
                    imageBounds.getWidth() * targetFormat.getChannelCount(),
                    0,
                    null,
                    null,
                    0,
                    this.hints);
            this.transformer = new TileTransformer(converter1, targetFormat.getChannelCount(), tileBounds.getWidth(), this.byteHolder);
        }
    }

    /**
     * Copies the converted pixels of a band to the destination.
     */
    static final class TileCopier implements PixelConsumer {
        /**
         * The band bounds.
         */
        private final Rect2 destBounds = new Rect2();

        /**
         * The converted pixels of the band, row by row.
         */
        private final byte[] sourceData;

        /**
         * Number of bytes per one pixel.
         */
        private final int bytesPerPixel;

        /**
         * The destination of the pixels.
         */
        private final PixelConverter sourceTile;

        /**
         * Constructs new instance.
         *
         * @param sourceData        Array of destinationBounds.getWidth()*destinationBounds.getHeight()*bytesPerPixel
         *                          bytes holding the scan lines of the band.
         * @param destinationBounds The band bounds.
         * @param bytesPerPixel     Number of bytes per one pixel.
         * @param sourceTile        The destination of the pixels.
         */
        public TileCopier(final byte[] sourceData, final Rect2 destinationBounds, final int bytesPerPixel, final PixelConverter sourceTile) {

            // The array is stored as given, so it must not change while the copier is in use.
            this.sourceData = sourceData;
            // The bounds are copied into the copier's own rectangle, so later changes to the job's
            // imageBounds field do not move it.
            destinationBounds.copyTo(this.destBounds);
            this.bytesPerPixel = bytesPerPixel;
            this.sourceTile = sourceTile;
        }

        /**
         * Copies the pixels of the given bounds to the destination.
         *
         * @param bounds The sub-bounds of the band to copy.
         */
        @Override
        public final void consume(final Rect2 bounds) {
            final int targetHeight = bounds.getHeight();

            // If the bounds are the whole band we can copy directly
            if (bounds.getX() == this.destBounds.getX() && bounds.getY() == this.destBounds.getY() && bounds.getWidth() == this.destBounds.getWidth() && targetHeight == this.destBounds.getHeight()) {
                // When the requested bounds equal the band, the converted buffer already has the
                // right layout and is passed on without copying.
                this.sourceTile.convertUnpalettized(bounds, this.sourceData, new Point2(bounds.getX(), bounds.getY()), new Point2(bounds.getRight(), bounds.getBottom()));
            }
            else {
                // Compute start offset in source
                final int srcDY = bounds.getY() - this.destBounds.getY();
                final int srcDX = bounds.getX() - this.destBounds.getX();
                // Example: a band at x 10, y 70, width 100 with 3 bytes per pixel and bounds at x
                // 20, y 72, width 30, height 2 give srcOffset (2*100 + 10)*3 = 630, a 300-byte row
                // step, 90 bytes per row and a 180-byte buffer.
                int srcOffset = (srcDY * this.destBounds.getWidth() + srcDX) * this.bytesPerPixel;
                // Difference between each row
                final int srcRowDiff = this.destBounds.getWidth() * this.bytesPerPixel;
                // Bytes per row
                final int bytesPerRow = bounds.getWidth() * this.bytesPerPixel;
                // Target buffer
                final byte[] localBuffer = new byte[bounds.getWidth() * targetHeight * this.bytesPerPixel];
                int offset = 0;
                for (int y = 0; y < targetHeight; y++) {
                    // Rows are copied one at a time because band rows are wider than the requested
                    // ones; bounds reaching outside the band make arraycopy throw.
                    System.arraycopy(this.sourceData, srcOffset, localBuffer, offset, bytesPerRow);

                    // Move to the next row
                    srcOffset += srcRowDiff;
                    offset += bytesPerRow;
                }
                // The packed buffer has rows of exactly the bounds width, the same layout the
                // destination receives in the whole-band case.
                this.sourceTile.convertUnpalettized(bounds, localBuffer, new Point2(bounds.getX(), bounds.getY()), new Point2(bounds.getRight(), bounds.getBottom()));
            }
        }
    }

}
