/*
 * Base of the strip and tile decoders whose data is compressed (LZW, Deflate, PackBits). For each
 * strip or tile it positions a TileStripReader on the data, lets the subclass build its
 * decompressor over it in loadStrip, expands the strip or tile through decompress, and hands the
 * bytes to the pixel converter of AbstractPixelDecoder, which undoes the horizontal predictor and
 * crops to the requested region; strips stored plane by plane are interleaved first.
 * IfdImageReader sets the layout through the four setters: the
 * predictor, the samples per pixel, the bits per sample and the samples in one image row.
 */
package app.drawing.filters;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.errors2.SizeException;
import app.geometry.InterlacePasses;
import app.geometry.SettingsState;
import app.io.binary.BinaryReader;
import app.io.buffer.BitStream;
import app.net.dispatch.OperationDispatcher;
import app.render.geometry.ArrayUtils;
import app.tiling.TileSource;
import app.tiling.TileSplitter;
import bitstream.decoder.TileStripReader;
import image.tiff.predictor.AbstractPixelDecoder;
import image.tiff.predictor.StripTileDecoder;
import psd.error.NotSupportedException;

public abstract class TiffStripReader extends StripTileDecoder {

    private final ImageState options;
    /**
     * The TIFF Predictor tag: 2 (horizontal differencing) is undone by the pixel converter, 3
     * (floating point) is not supported.
     */
    private int predictorTag = 1;
    private int samples = 1;
    private int sampleBits = 8;
    /**
     * Samples in one row of a strip: the image width times the samples per pixel.
     */
    private int rowSamples;

    protected TiffStripReader(TiffDirectory directory, int width, int height, ImageState options) {
        super(directory, width, height);
        this.options = options;
        this.rowSamples = width * (directory.getSamplesPerPixel() & 0xFFFF);
    }

    /**
     * Builds the decompressor over the strip or tile the reader has just been positioned on.
     */
    protected abstract void loadStrip(TileStripReader strip);

    /**
     * Writes decompressed bytes from the start of buffer; count says how many, and a result that
     * is not enabled and has a label reports a failure.
     */
    protected abstract SettingsState decompress(byte[] buffer, int length);

    public void setTileDepth(int predictor) {
        this.predictorTag = predictor;
    }

    public void setBitDepth(int samplesPerPixel) {
        this.samples = samplesPerPixel;
    }

    public void setRowsPerStrip(int bitsPerSample) {
        this.sampleBits = bitsPerSample;
    }

    public void setPredictor(int rowSamples) {
        this.rowSamples = rowSamples;
    }

    @Override
    public void decodeTile(BinaryReader reader, Rect2 window, TextShaper coder) {
        if (predictorTag == 3) {
            throw new NotSupportedException("The floating point predictor is not supported.");
        }
        boolean planar = getDecodingOptions().getPlanarConfiguration() == 2;
        if (planar && tiled) {
            throw new NotSupportedException("Separate planar configuration is not supported for compressed tiles.");
        }
        TileStripReader strips = new TileStripReader(reader, getDecodingOptions(), getFillColor(),
                pixelBuffer, pixelData, getPaletteSize());
        InterlacePasses.processDefault(window,
                tiled ? new TileReader(this, strips, coder)
                        : planar ? new PlanarStripPixelLoader(this, strips, coder) : new StripReader(this, strips, coder),
                options);
    }

    /**
     * Decompresses the strip or tile the reader stands on into rows rows of rowBytes bytes. The
     * length of the result tells how many bytes the data gave; a failure throws, unless the
     * ImageState asks for recovery (a non-zero mode, held as its payload size), when the bytes
     * decoded so far are returned and failed is set.
     */
    private byte[] expand(TileStripReader strips, int rows, int rowBytes, boolean[] failed) {
        loadStrip(strips);
        long size = (long) rows * rowBytes;
        checkMemoryLimit(size);
        byte[] data = new byte[(int) size];
        byte[] part = new byte[data.length];
        int filled = 0;
        int idle = 0;
        while (filled < data.length) {
            SettingsState state = decompress(part, data.length - filled);
            if (!state.enabled) {
                if (state.label != null) {
                    if (options == null || options.getPayloadSize() == 0) {
                        throw new SizeException(StringUtils2.concat("Failed to decode the image strip ",
                                NumberOps.toRadixString(strips.getStripIndex()), ". Details: ", state.label));
                    }
                    failed[0] = true;
                }
                break;
            }
            int count = Math.min(Math.max(state.count, 0), data.length - filled);
            System.arraycopy(part, 0, data, filled, count);
            filled += count;
            // The LZW decoder gives nothing on its first call, which only reads the clear code;
            // a second empty call means the data has ended.
            if (count == 0 && ++idle > 1) {
                break;
            }
        }
        if (filled < data.length) {
            byte[] shorter = new byte[filled];
            System.arraycopy(data, 0, shorter, 0, filled);
            return shorter;
        }
        return data;
    }

    private int fillColor() {
        return options != null && options.getPayloadSize() != 0 ? options.getColor().getArgb() : 0;
    }

    /**
     * Decodes the strips that cover a region into one pixel array and passes it to the sink.
     */
    static final class StripReader extends OperationDispatcher {
        private final TiffStripReader decoder;
        private final TileStripReader strips;
        private final TextShaper writer;

        StripReader(TiffStripReader decoder, TileStripReader strips, TextShaper writer) {
            this.decoder = decoder;
            this.strips = strips;
            this.writer = writer;
        }

        @Override
        public void consume(Rect2 region) {
            TiffDirectory directory = decoder.getDecodingOptions();
            int width = region.getWidth();
            int count = width * region.getHeight();
            decoder.checkMemoryLimit((long) count << 2);
            int[] pixels = new int[count];
            int[] position = { 0 };
            BitStream converter = decoder.createConverter(directory,
                    AbstractPixelDecoder.buildLookupTable(directory), region, false);
            int rowBytes = (int) (((long) decoder.rowSamples * decoder.sampleBits + 7) / 8);
            // Strips are taken from the one holding the region's top row down; each starts on a
            // new row, so the converter is placed at its first row.
            int top = strips.seekStrip(region.getTop());
            while (position[0] < count) {
                int bottom = Math.min(strips.offsetOf(top), decoder.getFillColor());
                if (bottom <= top) {
                    break;
                }
                converter.writeBits(0, top);
                boolean[] failed = { false };
                byte[] data = decoder.expand(strips, bottom - top, rowBytes, failed);
                if (data.length > 0) {
                    converter.copyTo(data, data.length, pixels, count, position);
                }
                if (failed[0]) {
                    // The rows of the failed strip that the data did not reach get the fill colour.
                    int end = Math.min(count, (Math.min(bottom, region.getBottom()) - region.getTop()) * width);
                    int color = decoder.fillColor();
                    while (position[0] < end) {
                        pixels[position[0]++] = color;
                    }
                }
                if (bottom >= region.getBottom() || strips.getStripIndex() + 1 >= decoder.pixelBuffer.length) {
                    break;
                }
                top = strips.seekTile(strips.getStripIndex() + 1);
            }
            if (decoder.options == null || decoder.options.isVisible()) {
                dispatch(directory, pixels, region, decoder.options);
            }
            if (decoder.hasSingleStrip()) {
                decoder.compositeOverBackground(pixels, 0, pixels.length);
            }
            writer.shape(region, pixels, region.getPosition(), new Point2(region.getRight(), region.getBottom()));
        }
    }

    /**
     * Decodes strips stored one plane after another (planar configuration 2): the strips of one
     * band of rows, one a plane, are expanded and their samples interleaved before conversion.
     * Samples of whole bytes move as units of their size, all others as single bytes.
     */
    static final class PlanarStripPixelLoader extends OperationDispatcher {
        private final TiffStripReader decoder;
        private final TileStripReader strips;
        private final TextShaper writer;

        PlanarStripPixelLoader(TiffStripReader decoder, TileStripReader strips, TextShaper writer) {
            this.decoder = decoder;
            this.strips = strips;
            this.writer = writer;
        }

        @Override
        public void consume(Rect2 region) {
            TiffDirectory directory = decoder.getDecodingOptions();
            int planes = Math.max(1, decoder.samples);
            int stripsPerPlane = decoder.pixelBuffer.length / planes;
            int width = region.getWidth();
            int count = width * region.getHeight();
            decoder.checkMemoryLimit((long) count << 2);
            int[] pixels = new int[count];
            int[] position = { 0 };
            BitStream converter = decoder.createConverter(directory,
                    AbstractPixelDecoder.buildLookupTable(directory), region, false);
            int planeRowBytes = (int) (((long) decoder.getRowBytes() * decoder.sampleBits + 7) / 8);
            int unit = decoder.sampleBits >= 8 && decoder.sampleBits % 8 == 0 ? decoder.sampleBits / 8 : 1;
            int rowsPerStrip = decoder.getPaletteSize();
            for (int strip = region.getTop() / rowsPerStrip; position[0] < count && strip < stripsPerPlane; strip++) {
                int top = strip * rowsPerStrip;
                int bottom = Math.min(top + rowsPerStrip, decoder.getFillColor());
                boolean[] failed = { false };
                byte[][] data = new byte[planes][];
                int[] lengths = new int[planes];
                for (int plane = 0; plane < planes; plane++) {
                    strips.seekTile(plane * stripsPerPlane + strip);
                    data[plane] = decoder.expand(strips, bottom - top, planeRowBytes, failed);
                    lengths[plane] = data[plane].length;
                }
                // A plane whose data ended early limits the bytes that every plane can give.
                int[] full = { (bottom - top) * planeRowBytes };
                int common = full[0];
                if (!ArrayUtils.allMatchInts(lengths, new EqualsFilter(this, full))) {
                    for (int length : ArrayUtils.filterInts(lengths, new NotEqualsFilter(this, full))) {
                        common = Math.min(common, length);
                    }
                }
                common -= common % unit;
                byte[] bytes = new byte[common * planes];
                int index = 0;
                for (int offset = 0; offset < common; offset += unit) {
                    for (int plane = 0; plane < planes; plane++) {
                        System.arraycopy(data[plane], offset, bytes, index, unit);
                        index += unit;
                    }
                }
                converter.writeBits(0, top);
                if (bytes.length > 0) {
                    converter.copyTo(bytes, bytes.length, pixels, count, position);
                }
                if (failed[0]) {
                    int end = Math.min(count, (Math.min(bottom, region.getBottom()) - region.getTop()) * width);
                    int color = decoder.fillColor();
                    while (position[0] < end) {
                        pixels[position[0]++] = color;
                    }
                }
                if (bottom >= region.getBottom()) {
                    break;
                }
            }
            if (decoder.options == null || decoder.options.isVisible()) {
                dispatch(directory, pixels, region, decoder.options);
            }
            writer.shape(region, pixels, region.getPosition(), new Point2(region.getRight(), region.getBottom()));
        }
    }

    /**
     * Serves tiles to a TileSplitter; each tile is decompressed whole and the requested part of it
     * converted.
     */
    static final class TileReader extends OperationDispatcher implements TileSource {
        private final TiffStripReader decoder;
        private final TileStripReader strips;
        private final TextShaper writer;

        TileReader(TiffStripReader decoder, TileStripReader strips, TextShaper writer) {
            this.decoder = decoder;
            this.strips = strips;
            this.writer = writer;
        }

        @Override
        public int[] fetchTile(int tileIndex, int tileX, int tileY, Rect2 crop) {
            TiffDirectory directory = decoder.getDecodingOptions();
            int count = crop.getWidth() * crop.getHeight();
            decoder.checkMemoryLimit((long) count << 2);
            int[] pixels = new int[count];
            int[] position = { 0 };
            strips.seekTile(tileIndex);
            int rowBytes = (int) (((long) decoder.bitOffset * decoder.samples * decoder.sampleBits + 7) / 8);
            boolean[] failed = { false };
            byte[] data = decoder.expand(strips, decoder.samplesPerPixel, rowBytes, failed);
            BitStream converter = decoder.createConverter(directory,
                    AbstractPixelDecoder.buildLookupTable(directory), crop, false);
            if (data.length > 0) {
                converter.copyTo(data, data.length, pixels, count, position);
            }
            if (failed[0]) {
                int color = decoder.fillColor();
                while (position[0] < count) {
                    pixels[position[0]++] = color;
                }
            }
            if (decoder.options == null || decoder.options.isVisible()) {
                Rect2 area = new Rect2(tileX * decoder.bitOffset + crop.getLeft(),
                        tileY * decoder.samplesPerPixel + crop.getTop(), crop.getWidth(), crop.getHeight());
                dispatch(directory, pixels, area, decoder.options);
            }
            return pixels;
        }

        @Override
        public void consume(Rect2 region) {
            new TileSplitter(decoder.getRowBytes(), decoder.bitOffset, decoder.samplesPerPixel, writer)
                    .splitRegion(region.copy(), this);
        }
    }
}
