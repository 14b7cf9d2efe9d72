/*
 * The baseline and progressive JPEG encoder that a ProgressiveScanDecoder feeds. The caller fills
 * getCoefficients one band of getLinesPerPass() * 8 rows at a time, each row getFrameState()
 * .getHSampling() * 8 samples long, one plane per channel, and calls decodeScans after every band.
 * Before the first band of the writing pass (state 1) the caller writes the quantization tables of
 * getQuantMap and the frame header of getScanCount; once the last band has arrived, decodeScans
 * writes the rest of the image: the Huffman tables and the scans. The entropy coding itself is
 * handed to the JDK's JPEG writer, given the same quantization table and the planes as they are
 * (already in the colour space of the frame), and only the segments after its frame header are
 * kept. Every component uses quantization table 0 and is sampled 1x1. The served writer optimizes
 * Huffman tables in its own pass, so no statistics pass (state 0) is ever needed.
 */
package jpeg.progressive;

import app.cache.array.MemoryScope;
import app.collections2.HashDictionary;
import app.collections2.Map2;
import app.collections2.ResizableList;
import app.file.ByteSink;
import app.image.jpeg.thumb.PaletteSource;
import app.jpeg.segment.FrameComponent;
import app.jpeg.segment.FrameHeader;
import app.jpeg.segment.QuantTable;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.EncodeParams;

import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGHuffmanTable;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.plugins.jpeg.JPEGQTable;
import javax.imageio.stream.ImageOutputStream;

public final class JpegDecoder {
    /** Rows of 8 samples in one band. */
    private static final int LINES_PER_PASS = 1;

    private final EncodeParams params;
    private final int width;
    private final int height;
    private final int channels;
    private final int[] channelBits;
    private final int state;
    private final FrameState frameState;
    private final int[][] tables;
    private final ResizableList pendingScans;
    private short[][] coefficients;
    private byte[][] planes;
    private int bandIndex;

    public JpegDecoder(Rect2 region, EncodeParams params, ByteSink sink, PixelFormat format, int state, ResizableList pendingScans, MemoryScope scope) {
        this.params = params;
        this.width = region.getWidth();
        this.height = region.getHeight();
        this.channels = format.getChannelCount();
        this.channelBits = format.getChannelBits();
        this.state = state;
        this.pendingScans = pendingScans != null ? pendingScans : new ResizableList();
        this.tables = new int[][] {scaledTable(params.getScale())};
        this.frameState = new FrameState(sink, (this.width + 7) >> 3, (this.height + 7) >> 3, createHeader());
        this.frameState.quantMap.put((byte) 0, QuantTable.create((byte) 0, this.tables[0], 50, true));
        this.coefficients = new short[this.channels][(this.frameState.hSampling << 3) * (LINES_PER_PASS << 3)];
    }

    /**
     * A later pass over the same image: it shares the samples already held by previous, which
     * must still cover the whole image (one band), and starts again at its first band.
     */
    public JpegDecoder(JpegDecoder previous, EncodeParams params, ByteSink sink, ResizableList markers, int state) {
        this.params = params;
        this.width = previous.width;
        this.height = previous.height;
        this.channels = previous.channels;
        this.channelBits = previous.channelBits;
        this.state = state;
        this.pendingScans = markers != null ? markers : new ResizableList();
        this.tables = previous.tables;
        this.frameState = new FrameState(sink, previous.frameState.hSampling, previous.frameState.vSampling, createHeader());
        this.frameState.quantMap.put((byte) 0, QuantTable.create((byte) 0, this.tables[0], 50, true));
        this.coefficients = previous.coefficients;
    }

    /** Whether a statistics pass (state 0) must come before the writing pass: never, see above. */
    public static boolean isComplete(EncodeParams params) {
        return false;
    }

    /** Whether a statistics pass (state 0) must come before the writing pass: never, see above. */
    public static boolean isSingleScan(EncodeParams params) {
        return false;
    }

    public EncodeParams getImageInfo() {
        return this.params;
    }

    public int getLinesPerPass() {
        return LINES_PER_PASS;
    }

    public short[][] getCoefficients() {
        return this.coefficients;
    }

    public FrameState getFrameState() {
        return this.frameState;
    }

    /** The quantization tables of this image, for the passes that follow. */
    public PaletteSource computeRaster() {
        return new PaletteSource(this.tables);
    }

    public ResizableList collectMarkers() {
        return this.pendingScans;
    }

    public ResizableList getPendingScans() {
        return this.pendingScans;
    }

    /**
     * Takes the band just filled in; in the writing pass, the last band also writes the Huffman
     * tables and the scans of the whole image to output.
     */
    public void decodeScans(ByteSink output) {
        if (this.planes == null) {
            this.planes = new byte[this.channels][this.width * this.height];
        }
        int bandRows = LINES_PER_PASS << 3;
        int lineLength = this.frameState.hSampling << 3;
        int top = this.bandIndex * bandRows;
        int bottom = Math.min(this.height, top + bandRows);
        for (int c = 0; c < this.channels; c++) {
            // 12-bit samples were stored shifted up by 4 from their byte
            int shift = c < this.channelBits.length && this.channelBits[c] == 12 ? 4 : 0;
            short[] band = this.coefficients[c];
            byte[] plane = this.planes[c];
            for (int y = top; y < bottom; y++) {
                int source = (y - top) * lineLength;
                int target = y * this.width;
                for (int x = 0; x < this.width; x++) {
                    plane[target + x] = (byte) (band[source + x] >> shift);
                }
            }
        }
        this.bandIndex++;
        if (this.state == 1 && bottom >= this.height) {
            writeScans(output);
        }
    }

    public void close() {
        this.planes = null;
    }

    public void dispose() {
        this.planes = null;
        this.coefficients = null;
    }

    private FrameHeader createHeader() {
        FrameComponent[] components = new FrameComponent[this.channels];
        for (int c = 0; c < this.channels; c++) {
            components[c] = new FrameComponent((byte) (c + 1), (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0);
        }
        FrameHeader header = new FrameHeader((byte) (isProgressive() ? 0xC2 : 0xC0), components);
        header.setPrecision((byte) 8);
        header.setStride(this.width);
        header.setPitch(this.height);
        return header;
    }

    private boolean isProgressive() {
        // the compression type: 0 baseline, 1 progressive
        return this.params.getRestartInterval() == 1;
    }

    // The Annex K luminance table scaled by the percentage EncodeParams derives from the quality,
    // kept to the 8-bit baseline range.
    private static int[] scaledTable(int scale) {
        int[] base = JPEGQTable.K1Luminance.getTable();
        int[] table = new int[64];
        for (int i = 0; i < 64; i++) {
            table[i] = Math.max(1, Math.min(255, (base[i] * scale + 50) / 100));
        }
        return table;
    }

    private void writeScans(ByteSink output) {
        WritableRaster raster = Raster.createBandedRaster(DataBuffer.TYPE_BYTE, this.width, this.height, this.channels, null);
        for (int c = 0; c < this.channels; c++) {
            byte[] plane = this.planes[c];
            for (int y = 0, i = 0; y < this.height; y++) {
                for (int x = 0; x < this.width; x++, i++) {
                    raster.setSample(x, y, c, plane[i] & 0xff);
                }
            }
        }
        JPEGImageWriteParam param = new JPEGImageWriteParam(null);
        param.setEncodeTables(new JPEGQTable[] {new JPEGQTable(this.tables[0])},
                new JPEGHuffmanTable[] {JPEGHuffmanTable.StdDCLuminance},
                new JPEGHuffmanTable[] {JPEGHuffmanTable.StdACLuminance});
        param.setOptimizeHuffmanTables(this.params.isOptimize());
        if (isProgressive()) {
            param.setProgressiveMode(ImageWriteParam.MODE_DEFAULT);
        }
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(encoded)) {
            writer.setOutput(stream);
            writer.write(null, new IIOImage(raster, null, null), param);
        } catch (IOException e) {
            throw new IllegalStateException("JPEG encoding failed: " + e.getMessage(), e);
        } finally {
            writer.dispose();
        }
        byte[] data = encoded.toByteArray();
        // After SOI, the quantization tables, frame header and application segments are the
        // caller's; everything from the first other segment up to EOI is kept.
        int pos = 2;
        while (pos + 4 <= data.length) {
            int marker = data[pos + 1] & 0xff;
            boolean frameHeader = marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC;
            if (marker != 0xDB && !frameHeader && (marker < 0xE0 || marker > 0xEF)) {
                break;
            }
            pos += 2 + ((data[pos + 2] & 0xff) << 8 | data[pos + 3] & 0xff);
        }
        output.write(data, pos, data.length - 2 - pos);
    }

    /**
     * The frame as ProgressiveScanDecoder reads it: the padded size in blocks of 8, the header,
     * the quantization tables and the sink.
     */
    public static final class FrameState {
        private final ByteSink sink;
        private final int hSampling;
        private final int vSampling;
        private final FrameHeader header;
        private final Map2<Byte, QuantTable> quantMap = new HashDictionary<Byte, QuantTable>();

        FrameState(ByteSink sink, int hSampling, int vSampling, FrameHeader header) {
            this.sink = sink;
            this.hSampling = hSampling;
            this.vSampling = vSampling;
            this.header = header;
        }

        /** Blocks of 8 samples across a row. */
        public int getHSampling() {
            return this.hSampling;
        }

        /** Blocks of 8 rows down the image. */
        public int getVSampling() {
            return this.vSampling;
        }

        public FrameState getHeader() {
            return this;
        }

        /** The frame header when the frame is progressive, else null. */
        public FrameHeader getProgressive() {
            return (this.header.getMarkerType() & 0xff) == 0xC2 ? this.header : null;
        }

        public Map2<Byte, QuantTable> getQuantMap() {
            return this.quantMap;
        }

        /** The frame header written before the scans. */
        public FrameHeader getScanCount() {
            return this.header;
        }

        public FrameState getImageOutput() {
            return this;
        }

        public ByteSink getSink() {
            return this.sink;
        }
    }
}
