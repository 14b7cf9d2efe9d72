/*
 * Decodes rows of packed TIFF sample data into ARGB pixels, writing into `int[]` arrays or, for
 * one decoder, 64-bit `long[]` pixels. The nested decoders extend `BaseRowDecoder` or
 * `YcckToRgbTable` and override up to three hooks. `onRowStart` clears per-row state. `decodeRow`
 * writes `width` pixels at `cursor[0]` and advances it. `emitBytes` consumes `count` pixels
 * without writing any, so a later `decodeRow` call continues from the right state. Some decoders
 * undo horizontal differencing with running sums, some map indices through palettes, and some
 * convert three-component samples through `lookupTable`. The outer class keeps the reader and
 * header, plus the colors `compositeOverBackground` uses.
 */
package image.tiff.predictor;

import app.image.codec.YcckToRgbTable;
import app.arrays.TypeUtil;
import app.geometry.RegionBounds;
import app.io.buffer.BufferCodec;
import app.array2.MathOps;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import image.jpeg.JpegReader;
import image.resource.buffer.BufferedResource;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

/**
 * Holds the reader, header and background color shared by the nested decoders, and flattens
 * translucent pixels onto that background.
 */
public abstract class AbstractPixelDecoder implements RegionBounds {

    private JpegReader source;
    private boolean flipped;
    private BufferedResource header;
    /**
     * Written as-is for pixels whose alpha is 0; it is not blended.
     */
    private int clearColor;
    /**
     * Background channels, each expected in 0..255, blended under partially transparent pixels.
     */
    private int backgroundRed;
    private int backgroundGreen;
    private int backgroundBlue;
    private final int bitCount;
    private TiffDirectory colorTable;
    protected int samplesPerPixel;
    protected boolean opaque;
    private int defaultSampleCount;
    private int defaultBitsPerSample;

    public int getBitCount() {
        return bitCount;
    }

    public int getPaletteSize() {
        return getColor(colorTable);
    }

    public int getFillColor() {
        return defaultSampleCount;
    }

    /**
     * Rewrites pixels[offset, offset+count) in place so that every pixel with alpha below 255
     * becomes opaque, or becomes clearColor when alpha is 0. Pixels that already have alpha 255
     * are left untouched.
     */
    protected final void compositeOverBackground(int[] pixels, int offset, int count) {
        int endIdx = offset + count;
        for (int i = offset; i < endIdx; ++i) {
            // The unsigned shift keeps alpha in 0..255 even when the top bit of the pixel is set.
            int alpha = (pixels[i] >>> 24);
            // Fully transparent pixel: use the clear color directly
            if (alpha == 0) {
                pixels[i] = clearColor;
            }
            // Partially transparent pixel: blend with the background color
            else if (alpha != 255) {
                int red = (pixels[i] >> 16) & 0xFF;
                int green = (pixels[i] >> 8) & 0xFF;
                int blue = pixels[i] & 0xFF;
                // Integer weighted average. For example, red 200 at alpha 128 over backgroundRed 0
                // gives 200*128/255 = 100, and over backgroundRed 255 it gives 100 + 255*127/255 =
                // 227. Each term truncates separately, so the sum never exceeds 255.
                red = (byte) (red * alpha / 255 + backgroundRed * (255 - alpha)
                    / 255) & 0xff;
                green = (byte) (green * alpha / 255 + backgroundGreen
                    * (255 - alpha) / 255) & 0xff;
                blue = (byte) (blue * alpha / 255 + backgroundBlue
                    * (255 - alpha) / 255) & 0xff;
                // Clip to [0, 255] range
                if (red < 0) red = 0;
                else if (red > 255) red = 255;
                if (green < 0) green = 0;
                else if (green > 255) green = 255;
                if (blue < 0) blue = 0;
                else if (blue > 255) blue = 255;
                // The result is forced opaque, so running this twice changes nothing.
                pixels[i] = 0xff000000 | (red << 16)
                    | (green << 8) | blue;
            }
        }
    }

    public int getRowBytes() {
        return defaultBitsPerSample;
    }

    @Override
    public JpegReader getSource() {
        return source;
    }

    public BufferedResource getHeader() {
        return header;
    }

    /**
     * Palette decoder for 16-bit little-endian samples stored as differences from the previous
     * pixel in the row. The running sum is kept modulo 65536 and indexes `lookup`, so `lookup`
     * needs 65536 entries.
     */
    static final class IndexedShortDecoder extends BaseRowDecoder {
        /**
         * Last reconstructed 16-bit value in the current row; it is carried across calls and reset
         * to 0 at each row start.
         */
        private int runningSum;
        private final int[] lookup;

        public IndexedShortDecoder(int bitsPerPixel, int height, int bytesPerRow, int[] lookup, Rect2 region) {
            super(bitsPerPixel, height, bytesPerRow, region);
            this.lookup = lookup;
        }

        @Override
        protected final void onRowStart() {
            this.runningSum = 0;
        }

        @Override
        protected final void decodeRow(Object output, int[] cursor, byte[] input, int pos, int bitOffset, int width) {
            int[] target = (int[]) output;
            int[] pal = lookup;
            int prev = runningSum;
            for (int i = 0; i < width; ++i) {
                // Add the little-endian 16-bit delta to the running sum
                prev = (prev & 0xffff) + (input[pos] & 0xFF | (input[pos + 1] & 0xFF) << 8) & 0xffff;
                // The sum wraps. For example, prev 0xFFFF plus the bytes 02 00 gives 0x10001,
                // which masks to 1 before the palette lookup.
                target[cursor[0]++] = pal[0xffff & prev];
                pos += 2;
            }
            runningSum = prev;
        }

        /**
         * Applies the same additions as `decodeRow` without touching the output, so pixels skipped
         * here still move the running sum forward.
         */
        @Override
        protected final void emitBytes(byte[] data, int pos, int bitOffset, int count) {
            int prev = runningSum;
            for (int i = 0; i < count; ++i) {
                prev = (prev & 0xffff) + (data[pos] & 0xFF | (data[pos + 1] & 0xFF) << 8) & 0xffff;
                pos += 2;
            }
            runningSum = prev;
        }
    }

    /**
     * Maps undifferenced 16-bit indices through a palette in the file's byte order. Only element 0
     * of each palette entry is used.
     */
    static final class ByteOrderedDecoder extends BaseRowDecoder {
        private final int[][] lookup;
        private final boolean littleEndian;
        private final boolean longOutput;

        public ByteOrderedDecoder(int bitsPerPixel, int height, int bytesPerRow, int[][] palette, Rect2 region, int byteOrder, boolean wide) {
            super(bitsPerPixel, height, bytesPerRow, region.copy());
            this.lookup = palette;
            // 0x4949 ("II") marks little-endian byte order
            this.littleEndian = byteOrder == 18761;
            this.longOutput = wide;
        }

        /**
         * Each pixel consumes 2 input bytes. For big-endian data, the bytes 01 02 give index
         * 0x0102; for little-endian data they give 0x0201.
         */
        @Override
        protected final void decodeRow(Object output, int[] cursor, byte[] input, int pos, int bitOffset, int width) {
            int offset = pos;
            int count = width;
            int[][] lookup = this.lookup;
            boolean littleEndian = this.littleEndian;
            if (longOutput) {
                // The wide path writes one `long` per pixel, split into four 16-bit fields: alpha
                // in bits 48..63, red in 32..47, green in 16..31 and blue in 0..15.
                long[] target = TypeUtil.cast(output, long[].class);
                for (int i = 0; i < count; ++i) {
                    int clr;
                    if (littleEndian) {
                        clr = (input[offset] & 0xFF) | ((input[offset + 1] & 0xFF) << 8);
                    } else {
                        clr = ((input[offset] & 0xFF) << 8) | (input[offset + 1] & 0xFF);
                    }
                    clr &= 0xffff;
                    int[] pixel = lookup[clr & 0xffff];
                    int alpha = (pixel[0] >>> 24);
                    int r = (pixel[0] >> 16) & 0xff;
                    int g = (pixel[0] >> 8) & 0xff;
                    int b = pixel[0] & 0xff;
                    // Widen each 8-bit channel to 16 bits
                    target[cursor[0]++] =  b << 8 |  b | (long) (r << 8 | r) << 32 | (long) (alpha | alpha << 8) << 48 | (long) (g << 8 | g) << 16;
                    offset += 2;
                }
            } else {
                int[] target = TypeUtil.cast(output, int[].class);
                for (int i = 0; i < count; ++i) {
                    int clr;
                    if (littleEndian) {
                        clr = (input[offset] & 0xFF) | ((input[offset + 1] & 0xFF) << 8);
                    } else {
                        clr = ((input[offset] & 0xFF) << 8) | (input[offset + 1] & 0xFF);
                    }
                    clr &= 0xffff;
                    int[] pixel = lookup[clr & 0xffff];
                    target[cursor[0]++] = pixel[0];
                    offset += 2;
                }
            }
        }
    }

    /**
     * Palette decoder for sub-byte samples (`bitsPerPixel` below 8), packed most significant bits
     * first and differenced within a row. Sums wrap modulo 2^bitsPerPixel.
     */
    static final class BitPackedIndexDecoder extends BaseRowDecoder {
        private byte carry;
        private final int mask;
        private final int[] palette;

        public BitPackedIndexDecoder(int bitsPerPixel, int height, int bytesPerRow, int[] palette, Rect2 region) {
            super(bitsPerPixel, height, bytesPerRow, region);
            // Low-bit mask for one sample; for example, 4 bits give 15 and 2 bits give 3.
            this.mask = (1 << bitsPerPixel) - 1 & 0xff;
            this.palette = palette;
        }

        @Override
        protected final void onRowStart() {
            this.carry = 0;
        }

        /**
         * Works one input byte at a time, starting at bit `bitOffset`. It takes as many whole
         * samples as remain in that byte, or fewer if `width` runs out first. It moves to the next
         * byte only once all 8 bits are used.
         */
        @Override
        protected final void decodeRow(Object output, int[] cursor, byte[] input, int pos, int bitOffset, int width) {
            int[] target = (int[]) output;
            int bitsPerPixel = getBitsPerSample();
            int mask = this.mask;
            int bitPos = bitOffset;
            int dataPos = pos;
            int[] pal = palette;
            int prev = 0xff & carry;
            while (width > 0) {
                int span = 8 - bitPos;
                // span/bitsPerPixel counts the whole samples left in the current byte. For
                // example, 2-bit samples at bitPos 2 leave 3 samples.
                int count = MathOps.minInt(width, span / bitsPerPixel);
                byte d = input[dataPos];
                for (int j = 1; j <= count; ++j) {
                    // Sample j sits span - j*bitsPerPixel bits from the right. For example, with 2
                    // bits, bitPos 0 and the byte 01101100, the samples are 1, 2, 3 and 0.
                    // Starting from a running value of 0, the pixels index the palette at 1, 3, 2
                    // and 2, because 6 wraps to 2.
                    prev = prev + ((d & 0xFF) >> span - j * bitsPerPixel & mask & 0xff) & 0xff & mask;
                    target[cursor[0]++] = pal[prev];
                }
                // bitPos carries into the next call, so a row can resume mid-byte.
                bitPos += count * bitsPerPixel;
                if (bitPos == 8) {
                    ++dataPos;
                    bitPos = 0;
                }
                width -= count;
            }
            carry = (byte) prev;
        }

        /**
         * Walks the same bit positions and updates `carry` without writing pixels, so a following
         * `decodeRow` continues with the correct running value.
         */
        @Override
        protected final void emitBytes(byte[] data, int pos, int bitOffset, int count) {
            int bitsPerPixel = getBitsPerSample();
            int mask = this.mask;
            int stream = bitOffset;
            int offset = pos;
            int prev = 0xff & carry;
            while (count > 0) {
                int span = 8 - stream;
                int batch = MathOps.minInt(count, span / bitsPerPixel);
                byte byteValue = data[offset];
                for (int j = 1; j <= batch; ++j) {
                    prev = prev + ((byteValue & 0xFF) >> span - j * bitsPerPixel & (mask & 0xff) & 0xff) & 0xff & mask & 0xff;
                }
                stream += batch * bitsPerPixel;
                if (stream == 8) {
                    stream = 0;
                    ++offset;
                }
                count -= batch;
            }
            carry = (byte) prev;
        }
    }

    /**
     * Lets `codec` turn the input into one byte per pixel, which then indexes `lookup`; `lookup`
     * needs an entry for every byte value the codec can return.
     */
    static final class DelegatingDecoder extends BaseRowDecoder {
        private final int[] lookup;
        private final BufferCodec codec;

        public DelegatingDecoder(int bitsPerPixel, int height, int bytesPerRow, int[] palette, Rect2 region, BufferCodec codec) {
            super(bitsPerPixel, height, bytesPerRow, region);
            this.lookup = palette;
            this.codec = codec;
        }

        /**
         * The codec's state is cleared at each row start, so nothing carries from one row into the
         * next.
         */
        @Override
        protected final void onRowStart() {
            this.codec.reset();
        }

        /**
         * `transform` reads from `position[0]` and updates it, which is how `dataPos` advances by
         * however many bytes the codec consumed for each pixel.
         */
        @Override
        protected final void decodeRow(Object output, int[] cursor, byte[] input, int pos, int bitOffset, int width) {
            int dataPos = pos;
            int[] target = (int[]) output;
            for (int i = 0; i < width; ++i) {
                int[] position = {dataPos};
                byte[] decoded = codec.transform(input, position);
                dataPos = position[0];
                // Only the first decoded byte is used, taken unsigned as the palette index.
                target[cursor[0]++] = lookup[decoded[0] & 0xff];
            }
        }

        /**
         * Skipped pixels still go through the codec, keeping its state in step with the input.
         */
        @Override
        protected final void emitBytes(byte[] data, int pos, int bitOffset, int count) {
            codec.apply(data, pos, bitOffset, count);
        }
    }

    /**
     * Decodes sub-byte samples through a table keyed by the whole input byte. Each table entry
     * lists the already unpacked pixels of that byte in order, so no bit shifting happens per
     * pixel.
     */
    static final class PackedPaletteDecoder extends BaseRowDecoder {
        private final int[][] palette;

        public PackedPaletteDecoder(int bitsPerPixel, int height, int bytesPerRow, int[][] palette, Rect2 region) {
            super(bitsPerPixel, height, bytesPerRow, region);
            this.palette = palette;
        }

        @Override
        protected final void decodeRow(Object output, int[] cursor, byte[] input, int pos, int bitOffset, int width) {
            int pixelShift;
            int[] target = (int[]) output;
            int stride = getByteStride();
            int offset = pos;
            for (int i = 0; i < width; i += pixelShift) {
                // Index of the first pixel within the current byte. For example, 2-bit samples at
                // bitOffset 4 start at entry 2.
                int pixelIndex = bitOffset / getBitsPerSample();
                // Takes the pixels left in this byte or the pixels left in the row, whichever is
                // fewer. With 2-bit samples at bitOffset 4, that is 2.
                pixelShift = MathOps.minInt(width - i, (8 - bitOffset) / getBitsPerSample());
                // The byte indexes a table of its already unpacked pixels
                int[] pixel = palette[input[offset] & 0xFF];
                int idx = pixelIndex;
                for (int j = 0; j < pixelShift; ++j) {
                    target[cursor[0]++] = pixel[idx++];
                }
                bitOffset += pixelShift * getBitsPerSample();
                // After a byte is used up, the input moves ahead by `getByteStride()` bytes rather
                // than a fixed 1.
                if (bitOffset == 8) {
                    offset += stride;
                    bitOffset = 0;
                }
            }
        }
    }

    /**
     * Converts three-component samples produced by `codec` to opaque RGB using `lookupTable`. The
     * codec's state is reset at every row start.
     */
    static final class YuvColorDecoder extends YcckToRgbTable {
        private final BufferCodec codec;

        public YuvColorDecoder(int bitsPerPixel, int height, int bytesPerRow, Rect2 region, TiffDirectory metadata, BufferCodec codec) {
            super(bitsPerPixel, height, bytesPerRow, region, metadata);
            this.codec = codec;
        }

        @Override
        protected final void onRowStart() {
            codec.reset();
        }

        @Override
        protected final void decodeRow(Object output, int[] cursor, byte[] input, int pos, int bitOffset, int width) {
            int[] target = (int[]) output;
            int[] table = lookupTable;
            for (int i = 0; i < width; ++i) {
                int[] position = {pos};
                byte[] pixel = codec.transform(input, position);
                pos = position[0];
                byte yVal = pixel[0];
                byte cbVal = pixel[1];
                byte crVal = pixel[2];
                // The table is read in 256-entry segments and the sums are shifted right 16 bits.
                // Red uses segment 0 for the first component and segment 3 for the third. Green
                // uses segments 1, 4 and 5, and blue uses segments 2 and 6. The sums are then
                // clamped to 0..255.
                int r = (table[yVal & 0xff] + table[(crVal & 0xff) + 768]) >> 16;
                int g = (table[(yVal & 0xff) + 256] + table[(cbVal & 0xff) + 1024] + table[(crVal & 0xff) + 1280]) >> 16;
                int b = (table[(yVal & 0xff) + 512] + table[(cbVal & 0xff) + 1536]) >> 16;
                if (r < 0) r = 0; else if (r > 255) r = 255;
                if (g < 0) g = 0; else if (g > 255) g = 255;
                if (b < 0) b = 0; else if (b > 255) b = 255;
                int pixelValue = 0xff000000 | (r << 16) | (g << 8) | b;
                target[cursor[0]++] = pixelValue;
            }
        }

        @Override
        protected final void emitBytes(byte[] data, int pos, int bitOffset, int count) {
            codec.apply(data, pos, bitOffset, count);
        }
    }

    /**
     * Undoes per-channel horizontal differencing on 8-bit triples and then converts each
     * reconstructed triple through `lookupTable` with the same segment layout.
     */
    static final class RgbTripleDecoder extends YcckToRgbTable {
        private byte sumG;
        private byte sumB;
        private byte sumR;
        private final int bytesPerPixel;

        public RgbTripleDecoder(int bitsPerPixel, int height, int bytesPerRow, Rect2 region,
                                TiffDirectory metadata) {
            super(bitsPerPixel, height, bytesPerRow, region, metadata);
            // Pixels may be wider than three bytes; for example, 32 bits give 4 bytes per pixel,
            // and only the first three are read.
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected final void onRowStart() {
            sumR = 0;
            sumG = 0;
            sumB = 0;
        }

        @Override
        protected final void decodeRow(Object output, int[] cursor, byte[] input, int pos, int bitOffset, int width) {
            int[] target = (int[]) output;
            int offset = pos;
            // Sums are stored as bytes and widened unsigned, so they stay in 0..255 across calls
            // within a row.
            int accR = 0xff & sumR;
            int accG = 0xff & sumG;
            int accB = 0xff & sumB;
            int[] table = lookupTable;
            for (int i = 0; i < width; ++i) {
                // Each channel sum wraps modulo 256; for example, 250 plus a delta of 10 gives 4.
                accR = accR + (input[offset] & 0xFF) & 0xff;
                accG = accG + (input[offset + 1] & 0xFF) & 0xff;
                accB = accB + (input[offset + 2] & 0xFF) & 0xff;
                // In this decoder, the third accumulated byte feeds segments 3 and 5 and the
                // second feeds segments 4 and 6. This is the same component order as
                // `YuvColorDecoder`.
                int r2 = (table[accR] + table[accB + 768]) >> 16;
                int g2 = (table[accR + 256] + table[accG + 1024] + table[accB + 1280]) >> 16;
                int b2 = (table[accR + 512] + table[accG + 1536]) >> 16;
                if (r2 < 0) r2 = 0; else if (r2 > 255) r2 = 255;
                if (g2 < 0) g2 = 0; else if (g2 > 255) g2 = 255;
                if (b2 < 0) b2 = 0; else if (b2 > 255) b2 = 255;
                target[cursor[0]++] = (r2 << 16) | 0xff000000 | (g2 << 8) | b2;
                offset += bytesPerPixel;
            }
            sumR = (byte) accR;
            sumG = (byte) accG;
            sumB = (byte) accB;
        }

        /**
         * Accumulates skipped pixels without converting them, so later pixels in the row
         * reconstruct correctly.
         */
        @Override
        protected final void emitBytes(byte[] data, int pos, int bitOffset, int count) {
            int offset = pos;
            int accR = 0xff & sumR;
            int accG = 0xff & sumG;
            int accB = 0xff & sumB;
            for (int i = 0; i < count; ++i) {
                accR = accR + (data[offset] & 0xFF) & 0xff;
                accG = accG + (data[offset + 1] & 0xFF) & 0xff;
                accB = accB + (data[offset + 2] & 0xFF) & 0xff;
                offset += bytesPerPixel;
            }
            sumR = (byte) accR;
            sumG = (byte) accG;
            sumB = (byte) accB;
        }
    }

    /**
     * The same table conversion as `RgbTripleDecoder`, but without differencing: each triple is
     * read as stored and no state carries between calls.
     */
    static final class RgbTripleStatelessDecoder extends YcckToRgbTable {
        private final int bytesPerPixel;

        public RgbTripleStatelessDecoder(int bitsPerPixel, int height, int bytesPerRow, Rect2 region, TiffDirectory metadata) {
            super(bitsPerPixel, height, bytesPerRow, region, metadata);
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        /**
         * The input advances by `bytesPerPixel` per pixel, while only the first three bytes of
         * each pixel feed the conversion.
         */
        @Override
        protected final void decodeRow(Object output, int[] cursor, byte[] input, int pos, int bitOffset, int width) {
            int[] target = TypeUtil.cast(output, int[].class);
            for (int i = 0; i < width; ++i) {
                byte yVal = input[pos];
                byte cbVal = input[pos + 1];
                byte crVal = input[pos + 2];
                int[] table = lookupTable;
                int r = (table[yVal & 0xff] + table[(crVal & 0xff) + 768]) >> 16;
                int g = (table[(yVal & 0xff) + 256] + table[(cbVal & 0xff) + 1024] + table[(crVal & 0xff) + 1280]) >> 16;
                int b = (table[(yVal & 0xff) + 512] + table[(cbVal & 0xff) + 1536]) >> 16;
                if (r < 0) r = 0; else if (r > 255) r = 255;
                if (g < 0) g = 0; else if (g > 255) g = 255;
                if (b < 0) b = 0; else if (b > 255) b = 255;
                int pixelValue = (r << 16) | 0xff000000 | (g << 8) | b;
                target[cursor[0]++] = pixelValue;
                pos += bytesPerPixel;
            }
        }
    }
}
