/*
 * Decodes JPEG-compressed TIFF image data for a requested region, using a strip reader or a tile
 * reader depending on whether the decoder is tiled. Both readers take each offset from the
 * inherited pixelBuffer array and open a sub-stream there. When table bytes were stored through
 * setData, they seed a PathData with Huffman and quantization tables, then build a DecodeState
 * through JpegReader.createState. They decode into a TextShaper wrapper that shifts local pixel
 * coordinates into image coordinates. Each pass then disposes or clears the pattern and thumbnail
 * held by the decode state and closes the sub-stream; setData must precede decodeRegion because
 * readers capture the array when built.
 */
package app.drawing.filters;

import psd.error.NotSupportedException;
import app.file.ByteSink;
import app.jpeg.segment.HuffmanTable;
import app.jpeg.segment.QuantTable;
import app.exif.reader.DecodeState;
import app.exif.reader.JpegReader;
import app.cache.array.MemoryScope;
import graphics.pathdata.PathData;
import app.geometry.BitReverseTable;
import app.geometry.InterlacePasses;
import app.geometry.PixelConsumer;
import jpeg.progressive.ProgressiveJpegDecoder;
import css.values.counters.CounterImpl;
import css.values.counters.ValueOps;
import app.tiling.TileSource;
import app.tiling.TileSplitter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.io.binary.BinaryReader;
import app.image.jpeg.thumb.JfifHeader;
import app.format.registry.StreamEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

public class StripDecoder extends image.tiff.predictor.StripTileDecoder {

    /**
     * Shared table bytes handed to every reader; when null, no Huffman or quantization tables are
     * parsed and PathData keeps only its count.
     */
    private byte[] data;

    private final ImageState params;

    public StripDecoder(final TiffDirectory directory, final int samples,
            final int depth, final ImageState state) {
        super(directory, samples, depth);
        params = state;
    }

    /**
     * Stores the reference as given, so later changes to the caller's array are seen by readers
     * built afterwards.
     */
    public void setData(final byte[] imageData) {
        data = imageData;
    }

    @Override
    public void decodeTile(final BinaryReader reader, final Rect2 region,
            final TextShaper tileSink) {
        // The reader is created per call and keeps the current data reference, so a later setData
        // does not affect a reader already handed to processDefault.
        InterlacePasses.processDefault(region,
                this.tiled
                    ? new CompressedTileReader(this, reader, tileSink, data)
                    : new StripRegionReader(this, reader, tileSink, data),
                params);
    }

    public byte[] getData() {
        return data;
    }

    /**
     * The colour type code that PathData carries to the JPEG reader for a photometric
     * interpretation: 0 grayscale (0 and 1), 4 RGB (2), 2 CMYK (5), 1 YCbCr (6); any other gives
     * -1, which the reader maps to its default type.
     */
    private static int forPhotometric(int photometric) {
        switch (photometric) {
            case 0:
            case 1:
                return 0;
            case 2:
                return 4;
            case 5:
                return 2;
            case 6:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Walks every strip from the top, keeping a running row offset so each strip's rows can be
     * placed in image space and matched against the requested region.
     */
    static final class StripRegionReader implements PixelConsumer {

        StripRegionReader(final StripDecoder decoder,
                final BinaryReader inReader, final TextShaper outSink,
                final byte[] jpegTables) {
            reader = inReader;
            shaper = outSink;
            bytes = jpegTables;
            // Read once here, since it decides the PathData count for every strip.
            photometric = decoder.getDecodingOptions()
                .getPhotometricInterpretation();
            this.decoder = decoder;
        }

        private final BinaryReader reader;

        private final TextShaper shaper;

        private final byte[] bytes;

        private final int photometric;

        private final StripDecoder decoder;

        @Override
        public final void consume(final Rect2 region) {
            final ImageState options = decoder.params;
            final CounterImpl counterImpl =
                CounterImpl.create(decoder.pixelBuffer.length, options);
            int offset = 0;

            // Strips are taken in array order and their depths summed, e.g. depths 16 and 16 put
            // the second strip at row 16; masking keeps a stored -1 as 4294967295 rather than a
            // negative seek position.
            for (int i = 0; i < decoder.pixelBuffer.length; ++i) {
                // offsets are unsigned 32-bit values
                final long pos = decoder.pixelBuffer[i] & 0xFFFFFFFFL;
                final PathData dataImpl = new PathData();

                dataImpl.setCount(forPhotometric(photometric));
                // Tables are parsed again for every strip, from two separate streams over the same
                // bytes, so the Huffman and quantization parsers each start at the first byte.
                if (bytes != null) {
                    final ByteSink in =
                        new ByteSink(bytes, true);
                    try {
                        final ByteSink in2 =
                            new ByteSink(bytes, true);
                        try {
                            final HuffmanTable[] write =
                                ProgressiveJpegDecoder.parseHuffmanTables(in);
                            final QuantTable[] dc =
                                ProgressiveJpegDecoder.parseQuantTables(in2);

                            dataImpl.setPoints(write);
                            dataImpl.setTypes(dc);
                        } finally {
                            in2.close();
                        }
                    } finally {
                        in.close();
                    }
                }
                // The counter is reset before each strip so counts do not carry over from the
                // previous one.
                ValueOps.setCounter(counterImpl, 0);
                final SubStream stream = reader.subReader(pos);
                try {
                    final DecodeState info;

                    // Holding the stream's value object serializes this strip's setup and decoding
                    // with any other code locking the same object.
                    synchronized (stream.value()) {
                        dataImpl.setPayload(decoder.params != null
                            ? decoder.params.getPayload()
                            : null);
                        if (options != null) {
                            dataImpl.setSource(options.getSource());
                        }
                        info = JpegReader.createState(stream, dataImpl,
                            MemoryScope.ROOT);
                        try {
                            // Rejected only when both the strip's JPEG header and the TIFF
                            // decoding options report planar configuration 2.
                            if (info.getHeader().getMode() == 2
                                && decoder.getDecodingOptions()
                                    .getPlanarConfiguration() == 2) {
                                throw new NotSupportedException(
                                        "Separate planar configuration is not supported for strips compressed with lossless JPEG.");
                            }
                            // The strip band starts at column 0 and row offset and is
                            // info.getDepth() rows tall, matching the amount the offset later
                            // advances by.
                            final Rect2 subRegion = new Rect2(0, offset,
                                info.getHeight(), info.getDepth());
                            final OffsetSink regionSink =
                                new OffsetSink(new Point2(0, offset), shaper);

                            if (subRegion.intersects(region)) {
                                // Non-intersecting strips are skipped but still add their depth to
                                // offset below, keeping later strips at the right rows.
                                final Rect2 intersection = Rect2
                                    .intersection(subRegion, region);

                                // translate into the coordinates of the current strip
                                final Rect2 actualRegion =
                                    new Rect2(intersection.getX(),
                                        intersection
                                            .getPosition().getY() - offset,
                                        intersection.getWidth(),
                                        intersection.getHeight());

                                // Decoding works in strip-local rows and regionSink adds the
                                // offset back, e.g. offset 16 and region row 20 decode local row
                                // 4, and output lands at row 20.
                                info.getHeader().renderTo(actualRegion,
                                    regionSink);
                                // the requested region is complete
                                if (actualRegion.getBottom() >= region
                                    .getBottom()) {
                                    // Returning from inside the try blocks still runs the cleanup
                                    // below and closes the stream, but skips the offset update and
                                    // any later strips.
                                    return;
                                }
                            }
                        } finally {
                            // Runs even when decoding throws, disposing and clearing the pattern
                            // and releasing the thumbnail so they are not kept after this strip.
                            final StreamEncoder pattern = info.getInfo();
                            if (pattern != null
                                && pattern.getPattern() != null) {
                                pattern.getPattern().dispose();
                                pattern.setPattern(null);
                            }
                            final JfifHeader writer = info.getWriter();
                            if (writer != null
                                && writer.getThumbnail() != null) {
                                writer.releaseThumbnail(null);
                            }
                        }
                        // Advanced only once the strip has been processed, so the next strip
                        // starts directly below it.
                        offset += info.getDepth();
                    }
                } finally {
                    // Closed per strip, after its lock is released.
                    stream.close();
                }
            }
        }

        /**
         * Wraps the output sink and moves rect, min and max by a fixed point before forwarding
         * copies, so strip-local coordinates arrive in image coordinates.
         */
        static final class OffsetSink implements TextShaper {

            private final Point2 offset;

            private final TextShaper shaper;

            OffsetSink(final Point2 off, final TextShaper out) {
                // Copies the given point so later changes to the caller's Point2 cannot move this
                // sink's offset.
                offset = new Point2();
                off.copyInto(offset);
                shaper = out;
            }

            @Override
            public final void shape(final Rect2 rect,
                    final int[] renderedPixels, final Point2 min,
                    final Point2 max) {
                // Each argument is shifted by a fresh copy of the offset so the stored point is
                // never handed out.
                rect.offsetBy(offset.copy());
                min.add(offset.copy());
                max.add(offset.copy());
                shaper.shape(rect.copy(), renderedPixels, min.copy(),
                    max.copy());
            }
        }
    }

    /**
     * Serves tiles to a TileSplitter: consume splits the region and the splitter calls fetchTile
     * for each tile, which decodes it straight into the sink.
     */
    static final class CompressedTileReader
            implements PixelConsumer, TileSource {

        CompressedTileReader(final StripDecoder decoder,
                final BinaryReader inReader, final TextShaper outSink,
                final byte[] jpegTables) {
            reader = inReader;
            shaper = outSink;
            bytes = jpegTables;
            // Holds the decoder's own offsets array, not a copy.
            offsets = decoder.pixelBuffer;
            rowBytes = decoder.getRowBytes();
            bitOffset = decoder.bitOffset;
            samplesPerPixel = decoder.samplesPerPixel;
            photometric = decoder.getDecodingOptions()
                .getPhotometricInterpretation();
            this.decoder = decoder;
        }

        private final BinaryReader reader;

        private final TextShaper shaper;

        private final byte[] bytes;

        private final long[] offsets;

        private final int rowBytes, bitOffset, samplesPerPixel, photometric;

        private final StripDecoder decoder;

        @Override
        public final int[] fetchTile(final int i, final int s, final int j,
                final Rect2 region) {
            // Computes where the tile lands in image space, e.g. bitOffset 256 with s 2 gives x
            // 512, and samplesPerPixel 256 with j 1 gives y 256.
            final int bytesPerPixel = bitOffset * s;
            final int rowsPerStrip = j * samplesPerPixel;
            final PathData dataImpl = new PathData();

            dataImpl.setCount(forPhotometric(photometric));
            // Same table setup as the strip path: two streams over the shared bytes so both
            // parsers read from the start.
            if (bytes != null) {
                final ByteSink in =
                    new ByteSink(bytes, true);
                try {
                    final ByteSink in2 =
                        new ByteSink(bytes, true);
                    try {
                        final HuffmanTable[] write =
                            ProgressiveJpegDecoder.parseHuffmanTables(in);
                        final QuantTable[] dc =
                            ProgressiveJpegDecoder.parseQuantTables(in2);

                        dataImpl.setPoints(write);
                        dataImpl.setTypes(dc);
                    } finally {
                        in2.close();
                    }
                } finally {
                    in.close();
                }
            }

            // offsets are unsigned 32-bit values
            final long pos = offsets[i] & 0xFFFFFFFFL;

            // The sub-stream begins at tile i's masked offset.
            final SubStream stream = reader.subReader(pos);
            try {
                final ImageState options = decoder.params;
                final DecodeState info;
                DisposableResource disposable = null;
                DisposableResource resource = null;

                dataImpl.setPayload(options != null
                    ? options.getPayload()
                    : null);
                // Unlike the strip path, the effect is set to null explicitly when there are no
                // options.
                dataImpl.setSource(options != null
                    ? options.getSource()
                    : null);
                info = JpegReader.createState(stream, dataImpl,
                    MemoryScope.ROOT);
                try {
                    // The header is given this decoder before decoding starts.
                    info.getHeader().setStats(decoder);
                    info.getHeader().renderTo(region,
                        new OffsetRegionSink(new Point2(bytesPerPixel,
                            rowsPerStrip), region, shaper));
                } finally {
                    // Disposes the pattern and thumbnail whether or not decoding threw, each only
                    // when both holder and resource are present.
                    final StreamEncoder encoder = info.getInfo();
                    if (encoder != null) {
                        disposable = encoder.getPattern();
                    }
                    if (encoder != null && disposable != null) {
                        disposable.dispose();
                    }
                    final JfifHeader writer = info.getWriter();
                    if (writer != null) {
                        resource = writer.getThumbnail();
                    }
                    if (writer != null && resource != null) {
                        resource.dispose();
                    }
                }
            } finally {
                stream.close();
            }

            // Pixels reach the shaper through OffsetRegionSink, so the returned array is always
            // null.
            return null;
        }

        @Override
        public final void consume(final Rect2 region) {
            // The splitter receives a copy so it cannot alter the caller's region.
            new TileSplitter(rowBytes, bitOffset, samplesPerPixel, shaper)
                .splitRegion(region.copy(), this);
        }

        /**
         * Ignores the rect, min and max it receives and reports the stored region shifted by the
         * tile's offset, with min at the offset and max at offset plus region size.
         */
        static final class OffsetRegionSink implements TextShaper {

            private final Point2 offset;

            private final TextShaper shaper;

            private Rect2 region;

            OffsetRegionSink(final Point2 off, final Rect2 cover,
                    TextShaper out) {
                offset = new Point2();
                region = new Rect2();

                off.copyInto(offset);
                shaper = out;
                // Copies the covering region so the caller's Rect2 stays untouched by the shifts
                // in shape.
                cover.copyTo(region);
            }

            @Override
            public final void shape(Rect2 ignored,
                    final int[] renderedPixels, final Point2 min,
                    final Point2 max) {
                // A shifted copy is reported, so the stored region keeps its original position,
                // e.g. x 10 with offset 512 is reported as 522 on every call.
                final Rect2 shifted = region.copy();
                shifted.setX(region.getX() + offset.getX());
                shifted.setY(region.getY() + offset.getY());
                shaper.shape(shifted, renderedPixels, offset,
                    new Point2(offset.getX() + region.getWidth(),
                        offset.getY() + region.getHeight()));
            }
        }
    }
}
