/*
 * Turns raw strip bytes into packed pixels for several sample layouts. These are 8-bit four-sample
 * data, 8-bit RGB decoded through a buffer codec, and 16-bit RGB or RGBA in either byte order,
 * some with horizontal differencing. Each nested reader extends BaseRowDecoder and overrides
 * decodeRow, which reads watchPairs pixels starting at byte index bitOffset and writes them into
 * an int[] or long[] target at _offset[0]. Each write advances that shared cursor, so successive
 * calls append where the last one stopped. Readers with running per-row state clear it in
 * onRowStart, and their emitBytes repeats the same accumulation without writing, so the sums still
 * advance over pixels passed through it.
 */
package image.tiff.predictor;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.core.media.image.codec.tiff.geometry.CodecOptions;
import app.io.buffer.BufferCodec;
import app.arrays.TypeUtil;
import image.jpeg.JpegReader;

/**
 * Abstract base for pixel decoding; its nested row decoders turn raw sample bytes into packed pixels.
 */
public abstract class AbstractPixelDecoder implements CodecOptions {
    // --- Decoder state ---
    private JpegReader reader;
    private int backgroundGreen;

    protected int samplesPerPixel;
    protected boolean flipped;

    /** Decodes 8-bit RGB pixels through a buffer codec and packs them as opaque ARGB. */
    static final class DelegatingRgb8Reader extends BaseRowDecoder {
        /**
         * Codec that decodes each pixel and owns its own read state; it is reset at every row
         * start and asked for one pixel at a time.
         */
        private final BufferCodec filter;

        public DelegatingRgb8Reader(int bitsPerPixel, int samplesPerPixel, int bitsPerSample, Rect2 renderTarget, BufferCodec filter) {
            super(bitsPerPixel, samplesPerPixel, bitsPerSample, renderTarget);
            this.filter = filter;
        }

        @Override
        protected final void onRowStart() {
            // Runs at each row start, so the codec begins every row from a reset state rather than
            // continuing from the previous row.
            filter.reset();
        }

        @Override
        protected final void decodeRow(Object target, int[] _offset, byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            int[] target2 = (int[]) target;
            int i = bitOffset;
            for (int x = 0; x < watchPairs; x++) {
                // The one-element array lets transform hand back the new read position; the next
                // pixel resumes from idx[0], not from a fixed stride, so how many bytes a pixel
                // takes is up to the codec.
                int[] idx = {i};
                // The codec returns the decoded pixel and advances the read position in idx
                byte[] pixel = filter.transform(stripBuffer, idx);
                i = idx[0];
                int r = (pixel[0] & 0xFF) << 16;
                int g = (pixel[1] & 0xFF) << 8;
                int b = pixel[2] & 0xFF;
                // Alpha is always forced to 0xFF. For example, pixel bytes {0x12, 0x34, 0x56}
                // become 0xFF123456. The post-increment moves the shared cursor so the caller sees
                // the next free slot.
                target2[_offset[0]++] = (0xFF << 24) | r | g | b;
            }
        }

        @Override
        protected final void emitBytes(byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            // Passes the range straight to the codec's apply instead of decoding it here.
            filter.apply(stripBuffer, bitOffset, outIdx, watchPairs);
        }
    }

    /**
     * Reads the first four bytes of each pixel as samples 0 to 3 and packs sample 3 into the top
     * byte, followed by samples 0, 1 and 2, so R, G, B, A input becomes an ARGB int.
     */
    static class Bytes4Reader extends BaseRowDecoder {
        protected final int bytesPerPixel;

        public Bytes4Reader(int bitsPerPixel, int samplesPerPixel, int bitsPerSample, Rect2 renderTarget) {
            super(bitsPerPixel, samplesPerPixel, bitsPerSample, renderTarget);
            // For 32 bits per pixel this is 4. For 40 bits the loop steps 5 bytes and the fifth
            // byte is never read. Fewer than 32 bits would make the four reads run into the next
            // pixel, so the caller must supply at least four bytes per pixel.
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void decodeRow(Object target, int[] _offset, byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            int[] target2 = (int[]) target;
            int i = bitOffset;
            for (int x = 0; x < watchPairs; x++) {
                int c0 = stripBuffer[i] & 0xFF;
                int c1 = stripBuffer[i + 1] & 0xFF;
                int c2 = stripBuffer[i + 2] & 0xFF;
                int c3 = stripBuffer[i + 3] & 0xFF;
                // Samples 0x11, 0x22, 0x33, 0x44 pack to 0x44112233.
                target2[_offset[0]++] = (c3 << 24) | (c0 << 16) | (c1 << 8) | c2;
                i += bytesPerPixel;
            }
        }
    }

    /** 8-bit four-sample reader with horizontal differencing: each sample is added to the previous pixel's. */
    static final class SumBytes4Predictor extends Bytes4Reader {
        /**
         * Last reconstructed sample values, carried between decodeRow and emitBytes calls within
         * one row. They are held as bytes and masked with 0xFF on read so values above 127 stay
         * unsigned.
         */
        private byte prevGreen;
        private byte prevBlue;
        private byte prevAlpha;
        private byte prevRed;

        public SumBytes4Predictor(int bitsPerPixel, int samplesPerPixel, int bitsPerSample, Rect2 renderTarget) {
            super(bitsPerPixel, samplesPerPixel, bitsPerSample, renderTarget);
        }

        @Override
        protected final void onRowStart() {
            // Prediction restarts from zero on every row, so the first pixel's stored bytes are
            // taken as its actual values.
            this.prevRed = 0;
            this.prevGreen = 0;
            this.prevBlue = 0;
            this.prevAlpha = 0;
        }

        @Override
        protected final void decodeRow(Object target, int[] _offset, byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            int[] target2 = (int[]) target;
            int r = this.prevRed & 0xFF;
            int g = this.prevGreen & 0xFF;
            int b = this.prevBlue & 0xFF;
            int a = this.prevAlpha & 0xFF;

            int i = bitOffset;
            for (int x = 0; x < watchPairs; x++) {
                // Each stored byte is a difference from the previous pixel, and the sum wraps
                // modulo 256. For example, bytes 10,20,30,255 then 5,5,5,0 give pixels
                // (10,20,30,255) and (15,25,35,255), and 250 plus 10 wraps to 4.
                r = ((stripBuffer[i] & 0xFF) + r) & 0xFF;
                g = ((stripBuffer[i + 1] & 0xFF) + g) & 0xFF;
                b = ((stripBuffer[i + 2] & 0xFF) + b) & 0xFF;
                a = ((stripBuffer[i + 3] & 0xFF) + a) & 0xFF;
                target2[_offset[0]++] = (a << 24) | (r << 16) | (g << 8) | b;
                i += bytesPerPixel;
            }

            // Saved so a later call for the same row continues from the last pixel instead of from
            // zero.
            this.prevRed = (byte) r;
            this.prevGreen = (byte) g;
            this.prevBlue = (byte) b;
            this.prevAlpha = (byte) a;
        }

        @Override
        protected final void emitBytes(byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            int r = this.prevRed & 0xFF;
            int g = this.prevGreen & 0xFF;
            int b = this.prevBlue & 0xFF;
            int a = this.prevAlpha & 0xFF;

            int i = bitOffset;
            // Same accumulation as decodeRow but nothing is written, so only the running sums and
            // the saved state change.
            for (int x = 0; x < watchPairs; x++) {
                r = ((stripBuffer[i] & 0xFF) + r) & 0xFF;
                g = ((stripBuffer[i + 1] & 0xFF) + g) & 0xFF;
                b = ((stripBuffer[i + 2] & 0xFF) + b) & 0xFF;
                a = ((stripBuffer[i + 3] & 0xFF) + a) & 0xFF;
                i += bytesPerPixel;
            }

            this.prevRed = (byte) r;
            this.prevGreen = (byte) g;
            this.prevBlue = (byte) b;
            this.prevAlpha = (byte) a;
        }
    }

    /**
     * Reader for 16-bit-per-channel RGBA data (8 bytes per pixel, little- or big-endian).
     * Packs the four 16-bit samples into a {@code long} as 0xAAAA_RRRR_GGGG_BBBB.
     */
    static final class Rgba16Reader extends BaseRowDecoder {
        /**
         * Bytes per pixel, derived from bitsPerPixel; for 64 bits this is 8, and reads use offsets
         * 0 to 7.
         */
        private final int bytesPerPixel;
        private final boolean littleEndian;

        public Rgba16Reader(int bitsPerPixel, int samplesPerPixel, int bitsPerSample, Rect2 renderTarget, int byteOrder) {
            super(bitsPerPixel, samplesPerPixel, bitsPerSample, renderTarget);
            this.bytesPerPixel = bitsPerPixel / 8;
            // Only the value 0x4949 selects little-endian; any other byteOrder is read big-endian.
            this.littleEndian = byteOrder == 0x4949;
        }

        @Override
        protected final void decodeRow(Object target, int[] _offset, byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            final long[] target2 = (long[]) target;
            final boolean littleEndian = this.littleEndian;
            int i = bitOffset;
            for (int x = 0; x < watchPairs; x++) {
                int c0, c1, c2, c3;
                if (littleEndian) {
                    c0 = ((stripBuffer[i + 1] & 0xFF) << 8) | (stripBuffer[i] & 0xFF);     // R from [1:0]
                    c1 = ((stripBuffer[i + 3] & 0xFF) << 8) | (stripBuffer[i + 2] & 0xFF); // G from [3:2]
                    c2 = ((stripBuffer[i + 5] & 0xFF) << 8) | (stripBuffer[i + 4] & 0xFF); // B from [5:4]
                    c3 = ((stripBuffer[i + 7] & 0xFF) << 8) | (stripBuffer[i + 6] & 0xFF); // A from [7:6]
                } else {
                    c0 = ((stripBuffer[i] & 0xFF) << 8) | (stripBuffer[i + 1] & 0xFF);     // R from [0:1]
                    c1 = ((stripBuffer[i + 2] & 0xFF) << 8) | (stripBuffer[i + 3] & 0xFF); // G from [2:3]
                    c2 = ((stripBuffer[i + 4] & 0xFF) << 8) | (stripBuffer[i + 5] & 0xFF); // B from [4:5]
                    c3 = ((stripBuffer[i + 6] & 0xFF) << 8) | (stripBuffer[i + 7] & 0xFF); // A from [6:7]
                }
                // The casts to long come before the shifts, because an int shift by 48 uses only
                // the low five bits of the count and would shift by 16. For example, A=0xFFFF,
                // R=0x1234, G=0, B=0x00FF gives 0xFFFF_1234_0000_00FF.
                target2[_offset[0]++] = ((long) c3 << 48) | ((long) c0 << 32) | ((long) c1 << 16) | c2;
                i += bytesPerPixel;
            }
        }
    }

    /**
     * Reader for 16-bit-per-channel RGB data (6 bytes per pixel, no alpha).
     * Reads three 16-bit big-endian (or little-endian) samples per pixel,
     * scales each to 8 bits, and packs as 0xFF_RR_GG_BB into an int[] buffer.
     */
    static final class Rgb16ToArgb8 extends BaseRowDecoder {
        /**
         * Same 0x4949 test as the other readers; every other value means big-endian.
         */
        private final boolean littleEndian;
        private final int bytesPerPixel;

        public Rgb16ToArgb8(int bitsPerPixel, int samplesPerPixel, int bitsPerSample, Rect2 renderTarget, int byteOrder) {
            super(bitsPerPixel, samplesPerPixel, bitsPerSample, renderTarget);
            this.littleEndian = byteOrder == 0x4949;
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected final void decodeRow(Object target, int[] _offset, byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            final int[] target2 = TypeUtil.castTo(target, int[].class);
            final boolean littleEndian = this.littleEndian;
            int i = bitOffset;
            for (int x = 0; x < watchPairs; x++) {
                int c0, c1, c2;
                if (littleEndian) {
                    // LE = most-significant byte is the second byte of each pair: [LSB, MSB, LSB, MSB, LSB, MSB]
                    c0 = ((stripBuffer[i + 1] & 0xFF) << 8) | (stripBuffer[i] & 0xFF);    // R from bytes [1:0]
                    c1 = ((stripBuffer[i + 3] & 0xFF) << 8) | (stripBuffer[i + 2] & 0xFF); // G from bytes [3:2]
                    c2 = ((stripBuffer[i + 5] & 0xFF) << 8) | (stripBuffer[i + 4] & 0xFF); // B from bytes [5:4]
                } else {
                    // BE = most-significant byte is the first byte of each pair: [MSB, LSB, MSB, LSB, MSB, LSB]
                    c0 = ((stripBuffer[i] & 0xFF) << 8) | (stripBuffer[i + 1] & 0xFF);    // R from bytes [0:1]
                    c1 = ((stripBuffer[i + 2] & 0xFF) << 8) | (stripBuffer[i + 3] & 0xFF); // G from bytes [2:3]
                    c2 = ((stripBuffer[i + 4] & 0xFF) << 8) | (stripBuffer[i + 5] & 0xFF); // B from bytes [4:5]
                }
                // Scale 16-bit samples to 8 bits (255/65535)
                int r8 = TypeUtil.roundFloat(c0 * 0.0038910506F + 0.5F);
                int g8 = TypeUtil.roundFloat(c1 * 0.0038910506F + 0.5F);
                int b8 = TypeUtil.roundFloat(c2 * 0.0038910506F + 0.5F);
                // The caps keep every channel within one byte so it cannot spill into the
                // neighbouring channel when shifted and ORed.
                if (r8 > 255) r8 = 255;
                if (g8 > 255) g8 = 255;
                if (b8 > 255) b8 = 255;
                target2[_offset[0]++] = (0xFF << 24) | (r8 << 16) | (g8 << 8) | b8;
                i += bytesPerPixel;
            }
        }
    }

    /**
     * Reader for 16-bit-per-channel RGBA data with associated alpha (8 bytes per pixel, little- or big-endian).
     * Divides the colour samples by alpha (scaled to 65535) when alpha is non-zero,
     * then scales all four samples to 8 bits and packs them as ARGB.
     */
    static final class Rgba16NormalizedToArgb8 extends BaseRowDecoder {
        /**
         * Little-endian flag and byte stride, set in the constructor exactly as in the other
         * 16-bit readers.
         */
        private final boolean littleEndian;
        private final int bytesPerPixel;

        public Rgba16NormalizedToArgb8(int bitsPerPixel, int samplesPerPixel, int bitsPerSample, Rect2 renderTarget, int byteOrder) {
            super(bitsPerPixel, samplesPerPixel, bitsPerSample, renderTarget);
            this.littleEndian = byteOrder == 0x4949;
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected final void decodeRow(Object target, int[] _offset, byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            final int[] target2 = (int[]) target;
            final boolean littleEndian = this.littleEndian;
            int i = bitOffset;
            for (int x = 0; x < watchPairs; x++) {
                int c0, c1, c2, c3;
                if (littleEndian) {
                    c0 = ((stripBuffer[i + 1] & 0xFF) << 8) | (stripBuffer[i] & 0xFF);     // R from [1:0]
                    c1 = ((stripBuffer[i + 3] & 0xFF) << 8) | (stripBuffer[i + 2] & 0xFF); // G from [3:2]
                    c2 = ((stripBuffer[i + 5] & 0xFF) << 8) | (stripBuffer[i + 4] & 0xFF); // B from [5:4]
                    c3 = ((stripBuffer[i + 7] & 0xFF) << 8) | (stripBuffer[i + 6] & 0xFF); // A from [7:6]
                } else {
                    c0 = ((stripBuffer[i] & 0xFF) << 8) | (stripBuffer[i + 1] & 0xFF);     // R from [0:1]
                    c1 = ((stripBuffer[i + 2] & 0xFF) << 8) | (stripBuffer[i + 3] & 0xFF); // G from [2:3]
                    c2 = ((stripBuffer[i + 4] & 0xFF) << 8) | (stripBuffer[i + 5] & 0xFF); // B from [4:5]
                    c3 = ((stripBuffer[i + 6] & 0xFF) << 8) | (stripBuffer[i + 7] & 0xFF); // A from [6:7]
                }
                // A zero alpha is skipped to avoid dividing by zero, and the colours are kept as
                // read. Otherwise each colour is divided by alpha relative to 65535. For example,
                // c0=0x4000 with c3=0x8000 gives scale 2.0 and c0 about 32768.
                if (c3 != 0) {
                    // If a colour sample exceeds alpha, the scaled value goes past 65535. The
                    // 8-bit caps below bring it back to 255.
                    final float scale = 65535.0f / c3;
                    c0 = TypeUtil.roundDouble(c0 * scale + 0.5);
                    c1 = TypeUtil.roundDouble(c1 * scale + 0.5);
                    c2 = TypeUtil.roundDouble(c2 * scale + 0.5);
                }
                // Scale 16-bit samples to 8 bits (255/65535)
                int r8 = TypeUtil.roundFloat(c0 * 0.0038910506F + 0.5F);
                int g8 = TypeUtil.roundFloat(c1 * 0.0038910506F + 0.5F);
                int b8 = TypeUtil.roundFloat(c2 * 0.0038910506F + 0.5F);
                int a8 = TypeUtil.roundFloat(c3 * 0.0038910506F + 0.5F);
                // Alpha is scaled with the same factor and cap as the colours, so fully opaque
                // 65535 maps to 255.
                if (a8 > 255) a8 = 255;
                if (r8 > 255) r8 = 255;
                if (g8 > 255) g8 = 255;
                if (b8 > 255) b8 = 255;
                target2[_offset[0]++] = (a8 << 24) | (r8 << 16) | (g8 << 8) | b8;
                i += bytesPerPixel;
            }
        }
    }

    /**
     * Reads 16-bit RGBA the same way as Rgba16NormalizedToArgb8 but scales all four samples
     * straight to 8 bits, with no division by alpha.
     */
    static final class Rgba16ToArgb8 extends BaseRowDecoder {

        private final boolean littleEndian;

        private final int bytesPerPixel;

        public Rgba16ToArgb8(int bitsPerPixel, int samplesPerPixel, int bitsPerSample, Rect2 renderTarget, int byteOrder) {
            super(bitsPerPixel, samplesPerPixel, bitsPerSample, renderTarget);
            this.littleEndian = byteOrder == 0x4949;
            this.bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected final void decodeRow(Object target, int[] _offset, byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            final int[] target2 = (int[]) target;
            final boolean littleEndian = this.littleEndian;
            int i = bitOffset;
            for (int x = 0; x < watchPairs; x++) {
                int c0, c1, c2, c3;
                if (littleEndian) {
                    c0 = ((stripBuffer[i + 1] & 0xFF) << 8) | (stripBuffer[i] & 0xFF);     // R from [1:0]
                    c1 = ((stripBuffer[i + 3] & 0xFF) << 8) | (stripBuffer[i + 2] & 0xFF); // G from [3:2]
                    c2 = ((stripBuffer[i + 5] & 0xFF) << 8) | (stripBuffer[i + 4] & 0xFF); // B from [5:4]
                    c3 = ((stripBuffer[i + 7] & 0xFF) << 8) | (stripBuffer[i + 6] & 0xFF); // A from [7:6]
                } else {
                    c0 = ((stripBuffer[i] & 0xFF) << 8) | (stripBuffer[i + 1] & 0xFF);     // R from [0:1]
                    c1 = ((stripBuffer[i + 2] & 0xFF) << 8) | (stripBuffer[i + 3] & 0xFF); // G from [2:3]
                    c2 = ((stripBuffer[i + 4] & 0xFF) << 8) | (stripBuffer[i + 5] & 0xFF); // B from [4:5]
                    c3 = ((stripBuffer[i + 6] & 0xFF) << 8) | (stripBuffer[i + 7] & 0xFF); // A from [6:7]
                }
                // Scale 16-bit samples to 8 bits (255/65535)
                int r8 = TypeUtil.roundFloat(c0 * 0.0038910506F + 0.5F);
                int g8 = TypeUtil.roundFloat(c1 * 0.0038910506F + 0.5F);
                int b8 = TypeUtil.roundFloat(c2 * 0.0038910506F + 0.5F);
                int a8 = TypeUtil.roundFloat(c3 * 0.0038910506F + 0.5F);
                if (a8 > 255) a8 = 255;
                if (r8 > 255) r8 = 255;
                if (g8 > 255) g8 = 255;
                if (b8 > 255) b8 = 255;
                target2[_offset[0]++] = (a8 << 24) | (r8 << 16) | (g8 << 8) | b8;
                i += bytesPerPixel;
            }
        }
    }

    /** 16-bit RGB reader with horizontal differencing; packs opaque pixels into a long as 0xFFFF_RRRR_GGGG_BBBB. */
    static final class Rgb16DeltaReader extends BaseRowDecoder {
        /**
         * Running 16-bit sums carried across decodeRow and emitBytes calls within one row; they
         * always hold values from 0 to 65535 because of the mask below.
         */
        private  int prevRed;
        private  int prevGreen;
        private  int prevBlue;
        private final int bytesPerPixel;
        private final boolean littleEndian;

        public Rgb16DeltaReader(int bitsPerPixel, int samplesPerPixel, int bitsPerSample, Rect2 renderTarget, int byteOrder) {
            super(bitsPerPixel, samplesPerPixel, bitsPerSample, renderTarget);
            this.bytesPerPixel = bitsPerPixel / 8;
            // 18761 is 0x4949 written in decimal, so this is the same little-endian test as the
            // other readers.
            this.littleEndian = byteOrder == 18761;
        }

        @Override
        protected final void onRowStart() {
            // Each row's first pixel is predicted from zero, so its stored samples are its actual
            // values.
            this.prevRed = 0;
            this.prevGreen = 0;
            this.prevBlue = 0;
        }

        @Override
        protected final void decodeRow(Object target, int[] _offset, byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            long[] target2 = TypeUtil.castTo(target, long[].class);
            int r = this.prevRed;
            int g = this.prevGreen;
            int b = this.prevBlue;
            int step = this.bytesPerPixel;
            boolean littleEndian = this.littleEndian;
            int i = bitOffset;

            for(int x = 0; x < watchPairs; ++x) {
                int dr;
                int dg;
                int db;
                if (littleEndian) {
                    // The samples read here are differences from the previous pixel, not colour
                    // values; the byte layout matches Rgb16ToArgb8.
                    dr = (stripBuffer[i + 1] & 255) << 8 | stripBuffer[i] & 255;
                    dg = (stripBuffer[i + 3] & 255) << 8 | stripBuffer[i + 2] & 255;
                    db = (stripBuffer[i + 5] & 255) << 8 | stripBuffer[i + 4] & 255;
                } else {
                    dr = (stripBuffer[i] & 255) << 8 | stripBuffer[i + 1] & 255;
                    dg = (stripBuffer[i + 2] & 255) << 8 | stripBuffer[i + 3] & 255;
                    db = (stripBuffer[i + 4] & 255) << 8 | stripBuffer[i + 5] & 255;
                }

                // Addition binds tighter than &, so this is (r + dr) & 0xffff and wraps modulo
                // 65536. For example, r=0xFFF0 plus dr=0x0020 gives 0x0010.
                r = r + dr & 0xffff;
                g = g + dg & 0xffff;
                b = b + db & 0xffff;
                // Alpha is always 0xFFFF; the long literal keeps the top 16 bits set in the 64-bit
                // result.
                target2[_offset[0]++] = 0xffff000000000000L | (long)r << 32 | (long)g << 16 | (long)b;
                i += step;
            }

            // Stored so the next call for the same row resumes from the last reconstructed pixel.
            this.prevRed = r;
            this.prevGreen = g;
            this.prevBlue = b;
        }

        @Override
        protected final void emitBytes(byte[] stripBuffer, int bitOffset, int outIdx, int watchPairs) {
            // Mirrors decodeRow step for step but writes no pixels, so the running sums advance
            // across these pixels as well.
            boolean littleEndian = this.littleEndian;
            int r = this.prevRed;
            int g = this.prevGreen;
            int b = this.prevBlue;
            int step = this.bytesPerPixel;
            int i = bitOffset;

            for(int x = 0; x < watchPairs; ++x) {
                int dr;
                int dg;
                int db;
                if (littleEndian) {
                    dr = (stripBuffer[i + 1] & 255) << 8 | stripBuffer[i] & 255;
                    dg = (stripBuffer[i + 3] & 255) << 8 | stripBuffer[i + 2] & 255;
                    db = (stripBuffer[i + 5] & 255) << 8 | stripBuffer[i + 4] & 255;
                } else {
                    dr = (stripBuffer[i] & 255) << 8 | stripBuffer[i + 1] & 255;
                    dg = (stripBuffer[i + 2] & 255) << 8 | stripBuffer[i + 3] & 255;
                    db = (stripBuffer[i + 4] & 255) << 8 | stripBuffer[i + 5] & 255;
                }

                r = r + dr & 0xffff;
                g = g + dg & 0xffff;
                b = b + db & 0xffff;
                i += step;
            }

            this.prevRed = r;
            this.prevGreen = g;
            this.prevBlue = b;
        }
    }

}
