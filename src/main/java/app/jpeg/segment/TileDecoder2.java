/*
 * Decodes a requested region of a progressive JPEG and passes its pixels to a PixelConverter. For
 * each region, consume resets the frame's offset, has the scanner decode the scan, then walks the
 * scanner's output buffer chunk by chunk. Each chunk goes through a colour converter built by
 * buildConverter and is then handed on with its image coordinates. The converter choice depends on
 * whether the target metadata's bytes per unit differs from the scanner's, fixed at construction,
 * and then on that bytes-per-unit count. The scanner's output is released after every region.
 */
package app.jpeg.segment;

import app.buffer.proxy.BufferChunk;
import app.buffer.proxy.BufferProxy;
import app.collections2.ObjectIterator;
import app.arrays.Disposable;
import app.geometry.BufferOps;
import app.geometry.IccProfiles;
import app.geometry.PixelConsumer;
import app.geometry.RegionBounds;
import app.geometry.StreamCache;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.file.ByteStream;
import jpeg.progressive.ProgressiveJpegScanner;
import array.pool.AbstractArrayPool;
import array.pool.ArrayPool;
import psd.error.InsufficientMemoryException;
import app.arrays.TypeUtil;
import image.color.convert.ColorConverter;
import image.color.convert.ConverterRegistry;
import image.color.convert.InvertingColorConverter;
import image.color.convert.PassThroughConverter2;
import image.color.convert.CachedColorConverter;
import image.color.convert.YcckToRgb;

import java.util.Arrays;

public class TileDecoder2 implements PixelConsumer {
    private final ProgressiveJpegScanner scanner;
    private final PixelConverter pixelConverter;
    private final RegionBounds bounds;
    private final ImageMetadata metadata;
    /**
     * True only when caller metadata was given and its bytes per unit differs from the scanner's;
     * this is the test that sends buildConverter into the profile-converter branches.
     */
    private final boolean profileMismatch;
    /**
     * Stays null when no ImageState is given; it is passed unchanged to every converter.
     */
    private Object payload;
    /**
     * Single byte-array pool shared by every TileTransformer built in buildConverter.
     */
    private final ArrayPool<Byte> bytePool;

    public TileDecoder2(ProgressiveJpegScanner scanner, PixelConverter pixelConverter, ImageMetadata metadata, RegionBounds bounds, ImageState state) {
        this.scanner = scanner;
        this.pixelConverter = pixelConverter;
        this.bounds = bounds;
        if (metadata == null) {
            this.metadata = scanner.getMetadata();
            this.profileMismatch = false;
        } else {
            this.metadata = metadata;
            this.profileMismatch = scanner.getMetadata().getProfile().getBytesPerUnit() != metadata.getProfile().getBytesPerUnit();
        }

        if (state != null) {
            this.payload = state.getPayload();
        }

        this.bytePool = AbstractArrayPool.create(Byte.TYPE, 1);
    }

    private TileTransformer buildConverter(Rect2 sourceRect, Rect2 regionRect) {
        // Shifts the source rectangle into coordinates relative to the region; consume passes the
        // same rectangle twice, so a region at (100,50) sized 64x32 becomes (0,0,64,32).
        Rect2 targetRegion = sourceRect.copy();
        targetRegion.offset(-regionRect.getX(), -regionRect.getY());
        PixelFormat rasterProfile = this.scanner.getMetadata().getProfile();
        PixelFormat targetProfile = this.metadata.getProfile();
        // Keeps the scanner's channel count and bytes per unit but forces 8 bits per channel,
        // since the decoded buffer holds bytes.
        int[] componentDepths = new int[rasterProfile.getChannelCount()];
        Arrays.fill(componentDepths, 8);
        PixelFormat effectiveProfile = PixelFormat.fromComponentBits(componentDepths, rasterProfile.getBytesPerUnit(), rasterProfile.getFormatName());
        if (this.profileMismatch) {
            if (effectiveProfile.getBytesPerUnit() == 4) {
                // Bounds profiles are used only when they are non-null and the bounds are not
                // empty; otherwise the default SWOP and sRGB profiles are loaded.
                ByteStream streamFallback1 = (this.bounds.getLowerBound() != null && !this.bounds.isEmpty() ? this.bounds.getLowerBound() : IccProfiles.loadSwopProfile()).getData();
                ByteStream streamTarget1 = (this.bounds.getUpperBound() != null && !this.bounds.isEmpty() ? this.bounds.getUpperBound() : IccProfiles.loadSrgbProfile()).getData();
                SubStream streamFallbackWrapped = new SubStream(streamFallback1);
                SubStream streamTargetWrapped = new SubStream(streamTarget1);

                // The wrapped profile streams are needed only while initConverter runs, so the
                // finally block closes them once the converter is built or if building fails.
                try {
                    InvertingColorConverter ycckkConverter = new InvertingColorConverter();
                    int width = regionRect.getWidth();
                    int height = regionRect.getHeight();
                    // Source stride is width times channels, so 64 pixels of 4 channels give 256
                    // bytes per row.
                    int scanlineStride = regionRect.getWidth() * effectiveProfile.getChannelCount();
                    Rect2 targetRect = targetRegion.copy();
                    int targetScanlineStride = targetRegion.getWidth() * targetProfile.getChannelCount();
                    Object payload = this.payload;
                    CachedColorConverter converter = ycckkConverter;
                    ycckkConverter.initialize(width, height, scanlineStride, null, effectiveProfile, targetRect, null, targetProfile, targetScanlineStride, 0, null, null, 0, payload);
                    converter.initConverter(streamFallbackWrapped, streamTargetWrapped, true, true);
                    return new TileTransformer(converter, targetProfile.getChannelCount(), regionRect.getWidth(), this.bytePool);
                } finally {
                    StreamCache.closeQuietly(streamFallbackWrapped);
                    StreamCache.closeQuietly(streamTargetWrapped);
                }
            }

            // This checks the scanner's profile, which has the same bytes per unit as
            // effectiveProfile, so it is reached only for 5 units per pixel.
            if (this.scanner.getMetadata().getProfile().getBytesPerUnit() == 5) {
                ByteStream streamFallback2 = (this.bounds.getLowerBound() != null && !this.bounds.isEmpty() ? this.bounds.getLowerBound() : IccProfiles.loadSwopProfile()).getData();
                ByteStream streamTarget2 = (this.bounds.getUpperBound() != null && !this.bounds.isEmpty() ? this.bounds.getUpperBound() : IccProfiles.loadSrgbProfile()).getData();
                SubStream streamFallbackWrapped2 = new SubStream(streamFallback2);
                SubStream streamTargetWrapped2 = new SubStream(streamTarget2);

                try {
                    YcckToRgb secondaryConverter = new YcckToRgb();
                    int width = regionRect.getWidth();
                    int height = regionRect.getHeight();
                    int scanlineStride = regionRect.getWidth() * effectiveProfile.getChannelCount();
                    Rect2 targetRect = targetRegion.copy();
                    int targetScanlineStride = targetRegion.getWidth() * targetProfile.getChannelCount();
                    Object payload = this.payload;
                    CachedColorConverter converter = secondaryConverter;
                    secondaryConverter.initialize(width, height, scanlineStride, null, effectiveProfile, targetRect, null, targetProfile, targetScanlineStride, 0, null, null, 0, payload);
                    converter.initConverter(streamFallbackWrapped2, streamTargetWrapped2, true, true);
                    return new TileTransformer(converter, targetProfile.getChannelCount(), regionRect.getWidth(), this.bytePool);
                } finally {
                    StreamCache.closeQuietly(streamFallbackWrapped2);
                    StreamCache.closeQuietly(streamTargetWrapped2);
                }
            }

            // Any other mismatched layout gets a converter from the registry, which also receives
            // the target metadata's colour space.
            ColorConverter converter = ConverterRegistry.createConverter(regionRect.getWidth(), regionRect.getHeight(), regionRect.getWidth() * effectiveProfile.getChannelCount(), null, effectiveProfile, targetRegion.copy(), this.metadata.getColorSpace(), targetProfile, targetRegion.getWidth() * targetProfile.getChannelCount(), 0, null, null, 0, this.payload);
            return new TileTransformer(converter, targetProfile.getChannelCount(), regionRect.getWidth(), this.bytePool);
        }

        // With matching layouts, a pass-through converter is initialised with the same geometry.
        ColorConverter converter = new PassThroughConverter2();
        int width = regionRect.getWidth();
        int height = regionRect.getHeight();
        int scanlineStride = regionRect.getWidth() * effectiveProfile.getChannelCount();
        Rect2 targetRect = targetRegion.copy();
        converter.initialize(width, height, scanlineStride, null, effectiveProfile, targetRect, null, targetProfile, targetRegion.getWidth() * targetProfile.getChannelCount(), 0, null, null, 0, this.payload);
        return new TileTransformer(converter, targetProfile.getChannelCount(), regionRect.getWidth(), this.bytePool);
    }

    @Override
    public void consume(Rect2 region) {
        // Rejects the region before decoding if width times height times 4 bytes exceeds a
        // positive allocation limit; a limit of zero or less disables the check.
        if (BufferOps.getAllocationLimit() > 0 && ((long) region.getWidth() * region.getHeight() << 2) > BufferOps.getAllocationLimit()) {
            throw new InsufficientMemoryException();
        } else {
            // The shared frame offset is rewound so each region's decode starts from the same
            // position.
            this.scanner.getFrame().getOffset().reset();
            this.scanner.decodeScan(this.scanner.getFrame().getOffset(), region);
            BufferProxy<Byte> output = this.scanner.getOutput();
            int bufferComponentCount = this.scanner.getComponentCount();
            TileTransformer converter = this.buildConverter(region.copy(), region.copy());
            ObjectIterator<BufferChunk<Byte>> bufferChunkIterator = output.viewAll(true).iterator_2();

            try {
                while (bufferChunkIterator.hasNext()) {
                    BufferChunk chunk = bufferChunkIterator.next();
                    // The chunk layout width counts bytes, so it is divided by the component count
                    // to get pixels; a layout 192 wide with 3 components gives 64 pixels. Chunk
                    // offsets are added to the region origin.
                    Rect2 chunkRegion = new Rect2(region.getLeft() + chunk.layout.getLeft(), region.getTop() + chunk.layout.getTop(), chunk.layout.getWidth() / bufferComponentCount, chunk.layout.getHeight());
                    // The chunk is converted in its own coordinates, starting at zero.
                    byte[] pixelData = converter.convert(chunk.asBytes(), new Rect2(Point2.zero(), chunkRegion.getSize()));
                    // The end point passed is the chunk's right and bottom edges.
                    this.pixelConverter.convertUnpalettized(chunkRegion, pixelData, chunkRegion.getPosition(), new Point2(chunkRegion.getRight(), chunkRegion.getBottom()));
                }
            } finally {
                // The iterator is disposed in a finally block so it is cleaned up even when a
                // conversion throws.
                if (TypeUtil.isInstance(bufferChunkIterator, Disposable.class)) {
                    bufferChunkIterator.dispose();
                }

                // Releases the decoded buffer before the next region is decoded.
                this.scanner.releaseOutput();
            }
        }
    }
}
