/*
 * Decodes rectangles of a block-coded image on demand and hands the pixels to a
 * PixelConverter, converting colour profiles on the way. Each consume call decodes one
 * rectangle through the BlockDecoder and builds a fresh TileTransformer for it with
 * createConverter. It then walks the decoded buffer chunk by chunk, passing the converted bytes
 * and their image position to convertUnpalettized. The constructor decides whether colour
 * conversion happens at all, and one byte pool backs every converter.
 */
package app.jpeg.segment;

import app.collections2.ObjectIterator;
import app.buffer.proxy.BufferChunk;
import app.buffer.proxy.BufferProxy;
import image.color.convert.ConverterRegistry;
import image.color.convert.InvertingColorConverter;
import image.color.convert.PassThroughConverter2;
import image.color.convert.ColorConverter;
import image.color.convert.YcckToRgb;
import jpeg.progressive.BlockDecoder;
import psd.error.InsufficientMemoryException;
import array.pool.AbstractArrayPool;
import array.pool.ArrayPool;
import app.geometry.BufferOps;
import app.geometry.PixelConsumer;
import app.geometry.IccProfiles;
import app.geometry.RegionBounds;
import app.geometry.StreamCache;
import app.arrays.TypeUtil;
import app.arrays.Disposable;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.file.ByteStream;

import java.util.Arrays;

public class TileDecoder implements PixelConsumer {

    private final BlockDecoder decoder;

    private final PixelConverter converter;

    private final RegionBounds region;

    private final ImageMetadata metadata;

    /**
     * True only when target metadata was given and its profile's bytes-per-unit differs from the
     * decoder's; this flag alone selects the colour-converting branches in createConverter.
     */
    private final boolean profilesDiffer;

    /**
     * Payload of the optional ImageState, passed as the last argument to every converter
     * initialisation; stays null without a state.
     */
    private Object enterStyle;

    private final ArrayPool<Byte> pool;

    public TileDecoder(BlockDecoder decoder, PixelConverter converter, ImageMetadata metadata, RegionBounds region, ImageState state) {
        this.decoder = decoder;
        this.converter = converter;
        this.region = region;
        // Without target metadata the output keeps the decoder's own metadata, so only the
        // pass-through converter is ever built.
        if (metadata == null) {
            this.metadata = decoder.getMetadata();
            profilesDiffer = false;
        } else {
            this.metadata = metadata;
            profilesDiffer = decoder.getMetadata().getProfile().getBytesPerUnit() != metadata.getProfile().getBytesPerUnit();
        }
        if (state != null) {
            enterStyle = state.getPayload();
        }
        pool = AbstractArrayPool.create(byte.class, 1);
    }

    /**
     * The area is re-expressed relative to the tile origin, and the source format is rebuilt at 8
     * bits per channel. From consume, area equals tile, so a 64x32 tile at (128,96) gives a
     * shifted area of (0,0,64,32).
     */
    private TileTransformer createConverter(Rect2 area, Rect2 tile) {
        Rect2 shifted = area.copy();
        shifted.offset(-tile.getX(), -tile.getY());
        PixelFormat srcFormat = decoder.getMetadata().getProfile();
        PixelFormat dstFormat = metadata.getProfile();
        int[] bits = new int[srcFormat.getChannelCount()];
        Arrays.fill(bits, 8);
        PixelFormat bitFormat = PixelFormat.fromChannelBits(bits, srcFormat.getBytesPerUnit(), srcFormat.getFormatName());
        if (profilesDiffer) {
            // Bytes-per-unit 4 takes the inverting converter and 5 the YCCK one. Both read source
            // and destination profiles from the region's lower and upper bounds when those are set
            // and the region is not empty, else from ProfileLoader's SWOP and sRGB profiles.
            if (bitFormat.getBytesPerUnit() == 4) {
                ByteStream lowerStream = (region.getLowerBound() != null && !region.isEmpty() ? region.getLowerBound()
                        : IccProfiles.loadSwopProfile()).getStream();
                ByteStream upperStream = (region.getUpperBound() != null && !region.isEmpty() ? region.getUpperBound()
                        : IccProfiles.loadSrgbProfile()).getStream();
                SubStream lower = new SubStream(lowerStream);
                SubStream upper = new SubStream(upperStream);
                try {
                    InvertingColorConverter inverting = new InvertingColorConverter();
                    // Row strides are width times channel count, e.g. a 100-pixel tile with 4
                    // channels has 400-byte source rows.
                    inverting.initialize(tile.getWidth(), tile.getHeight(), tile.getWidth() * bitFormat.getChannelCount(), null, bitFormat, shifted.copy(), null, dstFormat, shifted.getWidth() * dstFormat.getChannelCount(), 0, null, null, 0, enterStyle);
                    inverting.initConverter(lower, upper, false, false);
                    return new TileTransformer(inverting, dstFormat.getChannelCount(), tile.getWidth(), pool);
                } finally {
                    StreamCache.closeFinally(lower);
                    StreamCache.closeFinally(upper);
                }
            }
            if (bitFormat.getBytesPerUnit() == 5) {
                ByteStream lowerStream = (region.getLowerBound() != null && !region.isEmpty() ? region.getLowerBound()
                        : IccProfiles.loadSwopProfile()).getStream();
                ByteStream upperStream = (region.getUpperBound() != null && !region.isEmpty() ? region.getUpperBound()
                        : IccProfiles.loadSrgbProfile()).getStream();
                SubStream lower = new SubStream(lowerStream);
                SubStream upper = new SubStream(upperStream);
                try {
                    YcckToRgb ycck = new YcckToRgb();
                    ycck.initialize(tile.getWidth(), tile.getHeight(), tile.getWidth() * bitFormat.getChannelCount(), null, bitFormat, shifted.copy(), null, dstFormat, shifted.getWidth() * dstFormat.getChannelCount(), 0, null, null, 0, enterStyle);
                    ycck.initConverter(lower, upper, false, false);
                    return new TileTransformer(ycck, dstFormat.getChannelCount(), tile.getWidth(), pool);
                } finally {
                    StreamCache.closeFinally(lower);
                    StreamCache.closeFinally(upper);
                }
            }
            // Other bytes-per-unit values go through the registry, which also receives the target
            // colour space.
            ColorConverter rasterConverter = ConverterRegistry.createConverter(tile.getWidth(), tile.getHeight(), tile.getWidth() * bitFormat.getChannelCount(), null,
                    bitFormat, shifted.copy(), metadata.getColorSpace(), dstFormat, shifted.getWidth() * dstFormat.getChannelCount(), 0, null, null, 0, enterStyle);
            return new TileTransformer(rasterConverter, dstFormat.getChannelCount(), tile.getWidth(), pool);
        } else {
            ColorConverter converter = new PassThroughConverter2();
            converter.initialize(tile.getWidth(), tile.getHeight(), tile.getWidth() * bitFormat.getChannelCount(), null, bitFormat, shifted.copy(), null, dstFormat,
                    shifted.getWidth() * dstFormat.getChannelCount(), 0, null, null, 0, enterStyle);
            return new TileTransformer(converter, dstFormat.getChannelCount(), tile.getWidth(), pool);
        }
    }

    @Override
    public void consume(Rect2 rect) {
        // A positive limit rejects the rectangle before decoding if four bytes per pixel would
        // exceed it; 1000x1000 needs 4,000,000 bytes. A limit of zero or less skips the check.
        if (BufferOps.getAllocationLimit() > 0 && (((long) rect.getWidth() * rect.getHeight()) << 2) > BufferOps.getAllocationLimit()) {
            throw new InsufficientMemoryException();
        }
        // Resetting first makes each rectangle decode from fresh contexts, independent of earlier
        // calls.
        decoder.getModel().getContexts().reset();
        decoder.decode(decoder.getModel().getContexts(), rect);
        BufferProxy<Byte> buffer = decoder.getDecodedBlock();
        int bitPlanes = decoder.getBitPlanes();
        TileTransformer tileConverter = createConverter(rect, rect);
        ObjectIterator<BufferChunk<Byte>> chunks = buffer.viewAll(true).iterator_2();
        try {
            while (chunks.hasNext()) {
                BufferChunk<Byte> chunk = chunks.next();
                // Layout coordinates are relative to rect, and the layout width counts bytes
                // across all bit planes. A layout 300 wide at (10,0) with 3 planes, inside a rect
                // at (64,32), becomes a 100-pixel tile at (74,32).
                Rect2 tileRect = new Rect2(rect.getLeft() + chunk.layout.getLeft(), rect.getTop()
                        + chunk.layout.getTop(), chunk.layout.getWidth() / bitPlanes, chunk.layout.getHeight());
                // Conversion works in the chunk's own zero-based coordinates; only the hand-off
                // uses the image position, with bottom-right as the end point.
                byte[] bs = tileConverter.convert(chunk.asBytes(), new Rect2(Point2.zero(), tileRect.getSize()));
                converter.convertUnpalettized(tileRect, bs, tileRect.getPosition(), new Point2(tileRect.getRight(), tileRect.getBottom()));
            }
        } finally {
            // Runs even if a conversion throws, but disposes the iterator only when it is
            // Disposable.
            if (TypeUtil.isInstance(chunks, Disposable.class)) {
                chunks.dispose();
            }
            buffer.dispose();
        }
    }
}
