/*
 * Turns rows of interleaved RGBA samples into packed ARGB pixels and undoes premultiplied alpha
 * along the way. Three of the nested decoders rebuild each sample as a per-channel running sum of
 * the stored values, wrapped to the sample width. They keep those sums in fields, so that
 * consecutive decodeInto and emitBytes calls within one row carry on from where the last call
 * stopped. onRowStart zeroes the sums, so it must run before a row's first pixel. The decoders
 * differ in sample width (8 or 16 bits) and output width (int or long), and PackedLongPredictor
 * reads absolute values with no sums; every decodeInto advances the shared cursor destIndex[0] by
 * one per pixel written.
 */
package image.tiff.predictor;

import app.media.image.codec.context.DecoderContext;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.media.image.codec.tiff.decode.options.CodecOptions;
import app.arrays.TypeUtil;

/**
 * Top-level TIFF prediction decoder.
 */
public abstract class AbstractPixelDecoder implements CodecOptions {
    private DecoderContext context;
    private int offset;
    protected int length;
    protected boolean enabled;

    /**
     * Reads eight bytes per pixel as four 16-bit channels in R, G, B, A order, accumulates them
     * into per-channel sums and writes 8-bit ARGB ints.
     */
    static final class ShortPredictor extends BaseRowDecoder {
        /**
         * Stride between pixels in the source, the first constructor argument divided by 8, so 64
         * gives 8; each read still touches eight bytes from the current offset whatever this
         * stride is.
         */
        private final int bytesPerPixel;
        private final boolean littleEndian;
        /**
         * Running totals for the current row, each kept in 0..65535; they carry over between calls
         * and are cleared only by onRowStart.
         */
        private int alphaSum;
        private int redSum;
        private int greenSum;
        private int blueSum;

        public ShortPredictor(int transparentIndex, int i, int pixelOffset, Rect2 srcRect, int targetColorType) {
            super(transparentIndex, i, pixelOffset, srcRect);
            this.bytesPerPixel = transparentIndex / 8;
            // 18761 == 0x4949 ("II"): little-endian byte order
            this.littleEndian = targetColorType == 18761;
        }

        /**
         * Clears the totals so a new row starts from zero rather than from the last pixel of the
         * previous row.
         */
        @Override
        protected final void onRowStart() {
            this.alphaSum = 0;
            this.redSum = 0;
            this.greenSum = 0;
            this.blueSum = 0;
        }

        /**
         * Decodes pixelOffset pixels starting at sourceOffset and writes one int each at
         * destIndex[0], advancing that cursor so the caller sees how far writing got. The sums are
         * copied into locals for the loop and written back at the end, so the next call in the row
         * continues from here.
         */
        @Override
        protected final void decodeInto(Object dest, int[] destIndex, byte[] source, int sourceOffset, int scanlineStride, int pixelOffset) {
            int[] typed = TypeUtil.castArray(dest, int[].class);
            int r = this.redSum;
            int g = this.greenSum;
            int b = this.blueSum;
            int a = this.alphaSum;
            boolean le = this.littleEndian;
            int R;
            int G;
            int B;
            int A;
            for (int i = 0; i < pixelOffset; ++i) {
                // The flag only swaps which byte of each pair is the high one; the channel order
                // R, G, B, A is the same either way.
                if (le) {
                    R = (source[sourceOffset + 1] & 255) << 8 | source[sourceOffset] & 255;
                    G = (source[sourceOffset + 3] & 255) << 8 | source[sourceOffset + 2] & 255;
                    B = (source[sourceOffset + 5] & 255) << 8 | source[sourceOffset + 4] & 255;
                    A = (source[sourceOffset + 7] & 255) << 8 | source[sourceOffset + 6] & 255;
                } else {
                    R = (source[sourceOffset] & 255) << 8 | source[sourceOffset + 1] & 255;
                    G = (source[sourceOffset + 2] & 255) << 8 | source[sourceOffset + 3] & 255;
                    B = (source[sourceOffset + 4] & 255) << 8 | source[sourceOffset + 5] & 255;
                    A = (source[sourceOffset + 6] & 255) << 8 | source[sourceOffset + 7] & 255;
                }

                // Adds the stored value to the running sum and wraps it to 16 bits; for example
                // 65000 plus 1000 gives 66000 & 65535 = 464.
                r = r + R & 65535;
                g = g + G & 65535;
                b = b + B & 65535;
                a = a + A & 65535;
                int unpremultipliedR;
                int unpremultipliedG;
                int unpremultipliedB;
                // The sums are treated as alpha-premultiplied and scaled by 65535 / a; for example
                // a = 32768 and r = 16384 give a scale of about 1.99997 and r * scale of about
                // 32767.5, plus 0.5 before roundDouble. A zero alpha leaves colour unscaled and
                // avoids dividing by zero.
                if (a != 0) {
                    float scale = 65535.0F / (float) a;
                    unpremultipliedR = TypeUtil.roundDouble(r * scale + 0.5);
                    unpremultipliedG = TypeUtil.roundDouble(g * scale + 0.5);
                    unpremultipliedB = TypeUtil.roundDouble(b * scale + 0.5);
                } else {
                    unpremultipliedR = r;
                    unpremultipliedG = g;
                    unpremultipliedB = b;
                }

                // Multiplying by 0.0038910506 maps the 16-bit range onto 8 bits: 65535 gives about
                // 255.0 and 32768 about 127.5, each plus 0.5 before roundFloat.
                R = TypeUtil.roundFloat((float) unpremultipliedR * 0.0038910506F + 0.5F);
                G = TypeUtil.roundFloat((float) unpremultipliedG * 0.0038910506F + 0.5F);
                B = TypeUtil.roundFloat((float) unpremultipliedB * 0.0038910506F + 0.5F);
                A = TypeUtil.roundFloat((float) a * 0.0038910506F + 0.5F);
                // A colour sum can exceed the alpha sum, so the unscaled value can pass 65535 and
                // its 8-bit form can pass 255. These clamps keep each channel in eight bits so it
                // cannot spill into the next field of argb.
                if (R > 255) {
                    R = 255;
                }

                if (G > 255) {
                    G = 255;
                }

                if (B > 255) {
                    B = 255;
                }

                if (A > 255) {
                    A = 255;
                }

                // Packs A, R, G, B into one int from high byte to low; with A in the top byte the
                // int is negative whenever A is 128 or more.
                int argb = A << 24 | R << 16 | G << 8 | B;
                typed[destIndex[0]++] = argb;
                sourceOffset += this.bytesPerPixel;
            }

            this.redSum = r;
            this.greenSum = g;
            this.blueSum = b;
            this.alphaSum = a;
        }

        /**
         * Advances the sums over pixelOffset pixels exactly as decodeInto does but writes nothing,
         * so pixels passed through here still count toward the totals that later pixels in the row
         * are built from.
         */
        @Override
        protected final void emitBytes(byte[] source, int sourceOffset, int scanlineStride, int pixelOffset) {
            boolean le = this.littleEndian;
            int r = this.redSum;
            int g = this.greenSum;
            int b = this.blueSum;
            int a = this.alphaSum;
            int R;
            int G;
            int B;
            int A;
            for (int i = 0; i < pixelOffset; ++i) {
                if (le) {
                    R = (source[sourceOffset + 1] & 255) << 8 | source[sourceOffset] & 255;
                    G = (source[sourceOffset + 3] & 255) << 8 | source[sourceOffset + 2] & 255;
                    B = (source[sourceOffset + 5] & 255) << 8 | source[sourceOffset + 4] & 255;
                    A = (source[sourceOffset + 7] & 255) << 8 | source[sourceOffset + 6] & 255;
                } else {
                    R = (source[sourceOffset] & 255) << 8 | source[sourceOffset + 1] & 255;
                    G = (source[sourceOffset + 2] & 255) << 8 | source[sourceOffset + 3] & 255;
                    B = (source[sourceOffset + 4] & 255) << 8 | source[sourceOffset + 5] & 255;
                    A = (source[sourceOffset + 6] & 255) << 8 | source[sourceOffset + 7] & 255;
                }

                r = r + R & 65535;
                g = g + G & 65535;
                b = b + B & 65535;
                a = a + A & 65535;
                sourceOffset += this.bytesPerPixel;
            }

            this.redSum = r;
            this.greenSum = g;
            this.blueSum = b;
            this.alphaSum = a;
        }
    }

    /**
     * Uses the same 16-bit running sums as ShortPredictor but keeps full 16-bit precision and
     * writes each pixel as one long.
     */
    static final class LongPredictor extends BaseRowDecoder {
        private final int bytesPerPixel;
        private final boolean littleEndian;
        private int alphaSum;
        private int redSum;
        private int greenSum;
        private int blueSum;

        public LongPredictor(int transparentIndex, int i, int pixelOffset, Rect2 srcRect, int targetColorType) {
            super(transparentIndex, i, pixelOffset, srcRect);
            this.bytesPerPixel = transparentIndex / 8;
            // 18761 == 0x4949 ("II"): little-endian byte order
            this.littleEndian = targetColorType == 18761;
        }

        @Override
        protected final void onRowStart() {
            this.alphaSum = 0;
            this.redSum = 0;
            this.greenSum = 0;
            this.blueSum = 0;
        }

        /**
         * Writes one long per pixel at destIndex[0] and leaves the sums in the fields for the next
         * call in the row.
         */
        @Override
        protected final void decodeInto(Object dest, int[] destIndex, byte[] source, int sourceOffset, int scanlineStride, int pixelOffset) {
            long[] typed = TypeUtil.castArray(dest, long[].class);
            int r = this.redSum;
            int g = this.greenSum;
            int b = this.blueSum;
            int a = this.alphaSum;
            boolean le = this.littleEndian;
            int R;
            int G;
            int B;
            int A;
            for (int i = 0; i < pixelOffset; ++i) {
                if (le) {
                    R = (source[sourceOffset + 1] & 255) << 8 | source[sourceOffset] & 255;
                    G = (source[sourceOffset + 3] & 255) << 8 | source[sourceOffset + 2] & 255;
                    B = (source[sourceOffset + 5] & 255) << 8 | source[sourceOffset + 4] & 255;
                    A = (source[sourceOffset + 7] & 255) << 8 | source[sourceOffset + 6] & 255;
                } else {
                    R = (source[sourceOffset] & 255) << 8 | source[sourceOffset + 1] & 255;
                    G = (source[sourceOffset + 2] & 255) << 8 | source[sourceOffset + 3] & 255;
                    B = (source[sourceOffset + 4] & 255) << 8 | source[sourceOffset + 5] & 255;
                    A = (source[sourceOffset + 6] & 255) << 8 | source[sourceOffset + 7] & 255;
                }

                r = r + R & 65535;
                g = g + G & 65535;
                b = b + B & 65535;
                a = a + A & 65535;
                int unpremultipliedR;
                int unpremultipliedG;
                int unpremultipliedB;
                long argb;
                // Unpremultiplied channels are clamped to 65535 because colour sums above the
                // alpha sum scale past 16 bits; for example r = 40000 with a = 20000 gives about
                // 131070.
                if (a != 0) {
                    float scale = 65535.0F / (float) a;
                    unpremultipliedR = TypeUtil.roundDouble(r * scale + 0.5);
                    unpremultipliedG = TypeUtil.roundDouble(g * scale + 0.5);
                    unpremultipliedB = TypeUtil.roundDouble(b * scale + 0.5);
                    if (unpremultipliedR > 65535) {
                        unpremultipliedR = 65535;
                    }

                    if (unpremultipliedG > 65535) {
                        unpremultipliedG = 65535;
                    }

                    if (unpremultipliedB > 65535) {
                        unpremultipliedB = 65535;
                    }

                    // Packs alpha into bits 48 to 63 and R, G, B into the three 16-bit fields
                    // below it; each value is at most 65535 here, so the fields do not overlap.
                    argb = (long) a << 48 | (long) unpremultipliedR << 32 | (long) unpremultipliedG << 16 | (long) unpremultipliedB;
                } else {
                    // With zero alpha the raw sums are packed unchanged.
                    argb = (long) a << 48 | (long) r << 32 | (long) g << 16 | (long) b;
                }

                typed[destIndex[0]++] = argb;
                sourceOffset += this.bytesPerPixel;
            }

            this.redSum = r;
            this.greenSum = g;
            this.blueSum = b;
            this.alphaSum = a;
        }

        @Override
        protected final void emitBytes(byte[] source, int sourceOffset, int scanlineStride, int pixelOffset) {
            boolean le = this.littleEndian;
            int r = this.redSum;
            int g = this.greenSum;
            int b = this.blueSum;
            int a = this.alphaSum;
            // These are shorts, so a value of 0x8000 or more sign-extends when added, and 65535
            // becomes -1. After & 65535 the total is the same as adding the unsigned value, so
            // these sums match those of decodeInto.
            short R;
            short G;
            short B;
            short A;
            for (int i = 0; i < pixelOffset; ++i) {
                if (le) {
                    R = (short) ((source[sourceOffset + 1] & 255) << 8 | source[sourceOffset] & 255);
                    G = (short) ((source[sourceOffset + 3] & 255) << 8 | source[sourceOffset + 2] & 255);
                    B = (short) ((source[sourceOffset + 5] & 255) << 8 | source[sourceOffset + 4] & 255);
                    A = (short) ((source[sourceOffset + 7] & 255) << 8 | source[sourceOffset + 6] & 255);
                } else {
                    R = (short) ((source[sourceOffset] & 255) << 8 | source[sourceOffset + 1] & 255);
                    G = (short) ((source[sourceOffset + 2] & 255) << 8 | source[sourceOffset + 3] & 255);
                    B = (short) ((source[sourceOffset + 4] & 255) << 8 | source[sourceOffset + 5] & 255);
                    A = (short) ((source[sourceOffset + 6] & 255) << 8 | source[sourceOffset + 7] & 255);
                }

                r = r + R & 65535;
                g = g + G & 65535;
                b = b + B & 65535;
                a = a + A & 65535;
                sourceOffset += this.bytesPerPixel;
            }

            this.redSum = r;
            this.greenSum = g;
            this.blueSum = b;
            this.alphaSum = a;
        }
    }

    /**
     * The 8-bit variant reads R, G, B, A bytes at offsets 0 to 3 of each pixel, keeps byte-sized
     * running sums and writes unpremultiplied ARGB ints; its pixel stride bytesPerPixel comes from
     * AlphaUnpremultiplier.
     */
    static final class ByteSumPredictor extends AlphaUnpremultiplier {
        /**
         * Totals are stored as signed bytes and every reader masks them with 255, so a stored -56
         * is read back as 200.
         */
        private byte alphaSum;
        private byte redSum;
        private byte greenSum;
        private byte blueSum;

        public ByteSumPredictor(int transparentIndex, int i, int pixelOffset, Rect2 srcRect) {
            super(transparentIndex, i, pixelOffset, srcRect);
        }

        @Override
        protected final void onRowStart() {
            this.alphaSum = (byte) 0;
            this.redSum = (byte) 0;
            this.greenSum = (byte) 0;
            this.blueSum = (byte) 0;
        }

        @Override
        protected final void decodeInto(Object dest, int[] destIndex, byte[] source, int sourceOffset, int scanlineStride, int pixelOffset) {
            int[] d = TypeUtil.castArray(dest, int[].class);
            int r = this.redSum;
            int g = this.greenSum;
            int b = this.blueSum;
            int a = this.alphaSum;
            // Masking undoes the sign extension of the byte fields before any arithmetic.
            r &= 255;
            g &= 255;
            b &= 255;
            a &= 255;
            int i = 0;

            while (true) {
                while (i < pixelOffset) {
                    // Each channel wraps at 8 bits; alpha 200 plus a stored 100 gives 300 & 255 =
                    // 44.
                    a += source[sourceOffset + 3] & 255;
                    a &= 255;
                    r += source[sourceOffset] & 255;
                    r &= 255;
                    g += source[sourceOffset + 1] & 255;
                    g &= 255;
                    b += source[sourceOffset + 2] & 255;
                    b &= 255;
                    // The scale stays 0 when alpha is 0, so every colour channel then comes from
                    // roundDouble(0.5) whatever its sum, and no division by zero happens. For
                    // example a = 44 and r = 22 give a scale of about 5.795 and 22 * scale of
                    // about 127.5.
                    double scale = 0.0D;
                    if (a != 0) {
                        scale = 255.0D / (double) a;
                    }

                    int rc = TypeUtil.roundDouble(r * scale + 0.5);
                    int gc = TypeUtil.roundDouble(g * scale + 0.5);
                    int bc = TypeUtil.roundDouble(b * scale + 0.5);
                    // Clamped because a colour sum larger than alpha scales above 255.
                    if (rc > 255) {
                        rc = 255;
                    }

                    if (gc > 255) {
                        gc = 255;
                    }

                    if (bc > 255) {
                        bc = 255;
                    }

                    // Alpha is packed as the raw 8-bit sum; only the colour channels are rescaled.
                    int argb = a << 24 | rc << 16 | gc << 8 | bc;
                    d[destIndex[0]++] = argb;
                    sourceOffset += this.bytesPerPixel;
                    ++i;
                }

                // The narrowing casts keep the low eight bits, which is all the masked values
                // hold.
                this.redSum = (byte) r;
                this.greenSum = (byte) g;
                this.blueSum = (byte) b;
                this.alphaSum = (byte) a;
                return;
            }
        }

        /**
         * Runs the same wrapped additions as decodeInto without scaling or writing, which keeps
         * the row totals in step for the pixels that follow.
         */
        @Override
        protected final void emitBytes(byte[] source, int sourceOffset, int scanlineStride, int pixelOffset) {
            int r = this.redSum;
            int g = this.greenSum;
            int b = this.blueSum;
            int a = this.alphaSum;
            r &= 255;
            g &= 255;
            b &= 255;
            a &= 255;

            for (int i = 0; i < pixelOffset; ++i) {
                a += source[sourceOffset + 3] & 255;
                a &= 255;
                r += source[sourceOffset] & 255;
                r &= 255;
                g += source[sourceOffset + 1] & 255;
                g &= 255;
                b += source[sourceOffset + 2] & 255;
                b &= 255;
                sourceOffset += this.bytesPerPixel;
            }

            this.redSum = (byte) r;
            this.greenSum = (byte) g;
            this.blueSum = (byte) b;
            this.alphaSum = (byte) a;
        }
    }

    /**
     * Keeps no running sums and overrides no row hook: each pixel's four 16-bit values are taken
     * as absolute, unpremultiplied by that pixel's own alpha and packed into a long.
     */
    static final class PackedLongPredictor extends BaseRowDecoder {
        private final int bytesPerPixel;
        private final boolean littleEndian;

        public PackedLongPredictor(int transparentIndex, int i, int pixelOffset, Rect2 srcRect, int targetColorType) {
            super(transparentIndex, i, pixelOffset, srcRect);
            this.bytesPerPixel = transparentIndex / 8;
            // 18761 == 0x4949 ("II"): little-endian byte order
            this.littleEndian = targetColorType == 18761;
        }

        @Override
        protected final void decodeInto(Object dest, int[] destIndex, byte[] source, int sourceOffset, int scanlineStride, int pixelOffset) {
            // This is a direct cast, so a dest that is not a long[] fails with ClassCastException
            // instead of going through TypeUtil.castArray.
            long[] d = (long[]) dest;
            boolean le = this.littleEndian;

            int code;
            for (int i = 0; i < pixelOffset; ++i) {
                int R;
                int G;
                int B;
                int A;
                if (le) {
                    R = (source[sourceOffset + 1] & 255) << 8 | source[sourceOffset] & 255;
                    G = (source[sourceOffset + 3] & 255) << 8 | source[sourceOffset + 2] & 255;
                    B = (source[sourceOffset + 5] & 255) << 8 | source[sourceOffset + 4] & 255;
                    A = (source[sourceOffset + 7] & 255) << 8 | source[sourceOffset + 6] & 255;
                } else {
                    R = (source[sourceOffset] & 255) << 8 | source[sourceOffset + 1] & 255;
                    G = (source[sourceOffset + 2] & 255) << 8 | source[sourceOffset + 3] & 255;
                    B = (source[sourceOffset + 4] & 255) << 8 | source[sourceOffset + 5] & 255;
                    A = (source[sourceOffset + 6] & 255) << 8 | source[sourceOffset + 7] & 255;
                }

                code = A;
                // Zero alpha leaves the colour as read; otherwise scaling by 65535 / A can push
                // colour past 16 bits, hence the clamps below. For example A = 16384 and R = 16384
                // give a scale of about 4.0 and R of about 65535.
                if (code != 0) {
                    float scale = 65535.0F / (float) code;
                    R = TypeUtil.roundDouble(R * scale + 0.5);
                    G = TypeUtil.roundDouble(G * scale + 0.5);
                    B = TypeUtil.roundDouble(B * scale + 0.5);
                }

                if (R > 65535) {
                    R = 65535;
                }

                if (G > 65535) {
                    G = 65535;
                }

                if (B > 65535) {
                    B = 65535;
                }

                // Uses the same layout as LongPredictor: alpha in the top 16 bits, then R, G and
                // B.
                long argb = (long) A << 48 | (long) R << 32 | (long) G << 16 | (long) B;
                d[destIndex[0]++] = argb;
                sourceOffset += this.bytesPerPixel;
            }
        }
    }
}
