/*
 * Turns ARGB pixels of a TIFF image into the packed sample bytes that one TIFF directory
 * describes, so that a compressor can take them block by block. `createWriter` reads the
 * directory's bits per sample, photometric interpretation and predictor and builds one concrete
 * `RasterWriter`. Each subclass supplies only `packPixels`, which encodes a run of pixels into the
 * shared `buffer` at `bytePos`/`bitOffset`. The base class splits the input into runs that fit
 * both the buffer and the current block of rows, and flushes each filled buffer to a `RowWriter`.
 * Differencing writers keep the last written samples in fields between calls and reset them at row
 * ends, so calls must arrive in image order.
 */
package image.codec.core.api.internal.impl.strip;

import app.errors2.SizeException;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ArgbPalette;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ColorSourceUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RowWriter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import app.array2.MathOps;
import app.array2.StringUtils2;
import app.cache.array.Allocators;
import app.document.api.Refreshable;
import psd.error.ArgumentNullException;
import psd.error.NotImplementedException;
import app.geometry.LongHexCodec;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import app.geometry.IccProfiles;
import app.geometry.PaletteWrapper;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel.Subsampler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel.SubsamplerBase;
import image.tiff.predictor.BaseRasterDecoder;
import icc.transform.ColorTransform;
import css.values.ComponentLookup;
import app.image.codec.RgbToYccTable;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

/**
 * Abstract decoder base that also holds the factory and every writer used to encode pixels for a
 * `TiffDirectory`.
 */
public abstract class DictLookup extends BaseRasterDecoder {

    protected DictLookup(TiffDirectory dir, int imageWidth, int imageHeight) {
        super(dir, imageWidth, imageHeight);
    }

    /**
     * Chooses the writer from the sample layout; `rowsPerBlock` is passed on to most writers,
     * while the differencing writers for 8-bit palettes, 8-bit RGB/YCbCr and 8-bit RGBA fix it at
     * one row. Throws `SizeException` when bits per sample are missing or no writer matches, so
     * the result is never null.
     */
    protected static RasterWriter createWriter(TiffDirectory dir, int imageWidth, int imageHeight, int rowsPerBlock) {
        int predictor = dir.getPredictor();

        int[] bits = dir.getBitsPerSample();

        int bpp = dir.getBitsPerPixel();

        // Checked only after `getBitsPerPixel` has run, so only the later reads of `bits` depend
        // on this guard.
        if (bits == null) {
            throw new SizeException("The bits per sample are not specified");
        }

        int photometricInterpretation = dir.getPhotometricInterpretation();
        RasterWriter writer = null;
        // One sample per pixel: palette or grayscale. A palette is then needed by every writer
        // this branch can create, because each one rejects null.
        if (bits.length == 1) {
            TextLayout2 palette = dir.getColorSpace();

            // 3: palettized image
            if (photometricInterpretation == 3 && palette == null) {
                throw new SizeException("The palette is not defined for palettized tiff image.");
            }

            // Non-palette images get a palette built here so that all single-sample writers can
            // map pixels through `PaletteWrapper` the same way. For bit depths other than 1, 4, 8
            // or 16 the palette from the directory stays in place.
            if (photometricInterpretation != 3) {
                switch (bits[0]) {
                case 16:
                case 8:
                    // 16-bit gray uses the same 8-bit linear ramp as 8-bit gray. The flag is true
                    // for photometric 0, which TIFF defines as WhiteIsZero.
                    palette = ColorSourceUtil.linearGray8(photometricInterpretation == 0);
                    break;
                case 1:
                    int[] argb = new int[2];
                    // Two-entry palette: photometric 1 puts white at index 0 and black at index 1,
                    // and every other value gets the reverse order.
                    if (photometricInterpretation == 1) {
                        argb[0] = Color2.white();
                        argb[1] = Color2.black();
                        palette = new ArgbPalette(argb);
                    } else {
                        argb[0] = Color2.black();
                        argb[1] = Color2.white();
                        palette = new ArgbPalette(argb);
                    }

                    break;
                case 4:
                    palette = ColorSourceUtil.linearGray4(photometricInterpretation == 0);
                    break;
                }
            }

            // predictor 2: values are written as differences to the previous pixel
            if (predictor == 2) {
                // Bits per sample are compared as unsigned 16-bit values, so a value read back as
                // a negative int still compares by its low 16 bits.
                if ((bits[0] & 0xffff) == 8) {
                    writer = new DeltaPaletteWriter8(dir, imageWidth, imageHeight, palette);
                } else if ((bits[0] & 0xffff) == 16) {
                    writer = new DeltaPaletteWriter16(dir, imageWidth, imageHeight, rowsPerBlock, palette);
                }
            } else {
                // Without a predictor, 1-, 4-, 8- and 16-bit samples each have a packer. With
                // predictor 2, only 8 and 16 bits do, so 1- or 4-bit input with predictor 2 leaves
                // `writer` null and ends in the exception below.
                switch (bits[0]) {
                case 16:
                    // Photometric 3 keeps the palette index as a plain 16-bit value. Synthesized
                    // gray palettes go through the shifting writer instead.
                    if (photometricInterpretation == 3) {
                        writer = new PaletteWriter16(dir, imageWidth, imageHeight, rowsPerBlock, palette);
                    } else {
                        writer = new ShiftedPaletteWriter16(dir, imageWidth, imageHeight, rowsPerBlock, palette);
                    }
                    break;
                case 8:
                    writer = new PaletteWriter8(dir, imageWidth, imageHeight, rowsPerBlock, palette);
                    break;
                case 4:
                    writer = new PaletteWriter4(dir, imageWidth, imageHeight, rowsPerBlock, palette);
                    break;
                case 1:
                    writer = new PaletteWriter1(dir, imageWidth, imageHeight, rowsPerBlock, palette);
                    break;
                }
            }
        } else if (bits.length == 3) {
            // Three 8-bit samples are accepted only as RGB (photometric 2) or YCbCr (photometric
            // 6). Any other photometric leaves `writer` null.
            if ((bits[0] & 0xffff) == 8 && (bits[1] & 0xffff) == 8 && (bits[2] & 0xffff) == 8) {
                if (photometricInterpretation == 2) {
                    if (predictor == 2) {
                        writer = new RgbDeltaWriter(dir, imageWidth, imageHeight);
                    } else {
                        writer = new ArgbFloatWriter(dir, imageWidth, imageHeight, rowsPerBlock);
                    }
                } else if (photometricInterpretation == 6) {
                    if (predictor == 2) {
                        // Unlike its neighbours, the YCbCr differencing writer takes the
                        // directory's total bits per pixel instead of `rowsPerBlock`.
                        writer = new YCbCrWriter(imageWidth, imageHeight, bpp, dir);
                    } else {
                        writer = new YCbCrPlainWriter(imageWidth, imageHeight, rowsPerBlock, dir);
                    }
                }
            } else if ((bits[0] & 0xffff) == 16 && (bits[1] & 0xffff) == 16 && (bits[2] & 0xffff) == 16) {
                if (photometricInterpretation == 2) {
                    if (predictor == 2) {
                        writer = new Rgb48DeltaWriter(dir, imageWidth, imageHeight, rowsPerBlock);
                    } else {
                        writer = new Rgb48Writer(dir, imageWidth, imageHeight, rowsPerBlock);
                    }
                }
            }
        } else if (bits.length == 4 && photometricInterpretation == 5) {
            // Clears extra samples so that the directory describes four plain colour channels.
            dir.setExtraSamples(0);
            writer = new CmykWriter(dir, imageWidth, imageHeight, rowsPerBlock);
        } else if (bits.length >= 4) {
            // `所有` ends up true only when all sample depths equal 8. Both checks can never pass
            // for the same array, so the second assignment never overwrites a writer from the
            // first.
            boolean 所有 = true;
            for (int bitsPerSample: bits) {
                if ((bitsPerSample & 0xffff) != 8) {
                    所有 = false;
                    break;
                }
            }

            if (所有) {
                // RGBA
                if (predictor == 2) {
                    writer = new RgbaDeltaWriter(dir, imageWidth, imageHeight, bpp, bits.length);
                } else {
                    writer = new ChunkyWriter(dir, imageWidth, imageHeight, rowsPerBlock, bits.length, bpp);
                }
            }

            // Same scan, repeated for 16-bit samples.
            所有 = true;
            for (int bitsPerSample : bits) {
                if ((bitsPerSample & 0xffff) != 16) {
                    所有 = false;
                    break;
                }
            }
            if (所有) {
                if (predictor == 2) {
                    writer = new RgbaWriter16(dir, imageWidth, imageHeight, rowsPerBlock, bpp, bits.length);
                } else {
                    writer = new RgbaWriter8(dir, imageWidth, imageHeight, rowsPerBlock, bits.length, bpp);
                }
            }
        }

        // Builds a message listing each sample depth separated by ", ", for example for {4, 4}
        // with predictor 2, before failing.
        if (writer == null) {
            String message = "Unsupported bits per sample ";
            for (int i = 0; i < bits.length; i++) {
                int bitsPerSample = bits[i];
                message = StringUtils2.concatInt(message, bitsPerSample);
                if (i < bits.length - 1) {
                    message = StringUtils2.concat(message, ", ");
                }
            }

            message = StringUtils2.concat(message, " count.");
            throw new SizeException(message);
        }

        return writer;
    }

    /**
     * Converts RGB pixels to 8-bit CMYK, four bytes per pixel, either with a simple arithmetic
     * formula or through an ICC colour transform when the directory carries a profile.
     */
    static final class CmykWriter extends RasterWriter {

        /**
         * Destination profile from the directory. When it is null, the arithmetic path is used.
         */
        private final ByteStream iccProfile;

        public CmykWriter(TiffDirectory dir, int imageWidth, int rowsInImage, int rowsPerBlock) {
            super(dir, imageWidth, rowsInImage, rowsPerBlock, 32);
            iccProfile = dir.getIccProfile();
        }

        /**
         * Encodes into a temporary array and then copies it into `buffer` at `bytePos`. The count
         * is clipped to the end of `pixels`, so a run longer than the input writes only what
         * exists. Alpha is ignored in both paths.
         */
        @Override
        protected final void packPixels(int[] pixels, final int startIndex, final int totalPixelCount) {
            final byte[] out;
            if (iccProfile == null) {
                // Index one past the last pixel to convert.
                int count = MathOps.minInt(startIndex + totalPixelCount, pixels.length);

                int k = startIndex;
                // Four output bytes per pixel; the shift by 2 multiplies the count by 4.
                out = new byte[(count - k) << 2];
                int o = 0;

                for (; k < count; k++, o += 4) {
                    int blue = pixels[k] & 0xFF;
                    int green = (pixels[k] >> 8) & 0xFF;
                    int red = (pixels[k] >> 16) & 0xFF;

                    // K = 255 minus the largest of R, G and B. For R=255, G=128, B=0 this gives
                    // K=0 and _K=255, so C=0, M=(255-128)*255/255=127, Y=255.
                    int K = MathOps.minInt(MathOps.minInt(0xFF - blue, 0xFF - green), 0xFF - red);

                    // When K is 255 the pixel is black and _K would be zero, so the division is
                    // skipped and C, M and Y are written as 0.
                    if (K < 0xFF) {
                        int _K = 0xFF - K;
                        out[o] = (byte) ((_K - red) * 0xFF / _K);
                        out[o + 1] = (byte) ((_K - green) * 0xFF / _K);
                        out[o + 2] = (byte) ((_K - blue) * 0xFF / _K);
                        out[o + 3] = (byte) K;
                    } else {
                        out[o] = 0;
                        out[o + 1] = 0;
                        out[o + 2] = 0;
                        out[o + 3] = (byte) K;
                    }
                }
            } else {
                // The source profile is sRGB. The profile and the transform are rebuilt on every
                // call, for each run of pixels.
                ByteStream srcProfile = IccProfiles.loadSrgbProfile().getStream();
                ColorTransform ct = new ColorTransform(srcProfile, iccProfile);
                // Input is three channels in the 0..1 range and output four, scaled back to bytes
                // below.
                double[] input = new double[3], output = new double[4];

                int count = MathOps.minInt(startIndex + totalPixelCount, pixels.length);

                int k = startIndex;
                out = new byte[(count - k) << 2];
                int o = 0;

                for (; k < count; k++, o += 4) {
                    input[0] = ((pixels[k] >> 16) & 0xff) / 255D; // Red
                    input[1] = ((pixels[k] >> 8) & 0xff) / 255D; // Green
                    input[2] = (pixels[k] & 0xff) / 255D; // Blue

                    ct.convertDouble(input, output);
                    // Transform output is scaled by 255 and turned into a byte through
                    // `ComponentLookup.toByte`.
                    out[o] = ComponentLookup.toByte(output[0] * 255D);
                    out[o + 1] = ComponentLookup.toByte(output[1] * 255D);
                    out[o + 2] = ComponentLookup.toByte(output[2] * 255D);
                    out[o + 3] = ComponentLookup.toByte(output[3] * 255D);
                }
            }

            // Only now does `bytePos` advance, by four bytes per converted pixel. `bitOffset` is
            // left untouched because every pixel fills whole bytes.
            System.arraycopy(out, 0, buffer, bytePos, out.length);
            bytePos += out.length;
        }
    }

    /**
     * Writes 16-bit-wide RGBA samples as horizontal differences. Each 8-bit channel delta goes in
     * the first byte of a two-byte sample and the second byte is zero.
     */
    static final class RgbaWriter16 extends RasterWriter {

        /**
         * Last red, green, blue and alpha of the current row. They persist between calls so that a
         * row split across calls stays differenced continuously.
         */
        private byte prevGreen;
        private byte prevBlue;
        private byte prevAlpha;
        private byte prevRed;

        private final int sampleCount;
        /**
         * True when ExtraSamples is 1, which TIFF defines as associated (premultiplied) alpha.
         */
        private final boolean associatedAlpha;

        public RgbaWriter16(TiffDirectory dir, int imageWidth, int imageHeight,
                int rowsPerBlock, int bitsPerPixel, int samples) {
            super(dir, imageWidth, imageHeight, rowsPerBlock, bitsPerPixel);
            sampleCount = samples;
            associatedAlpha = (directory.getExtraSamples() == 1);
        }

        /**
         * `left` counts down from `pixelsLeft`, the pixels still missing from the current block.
         * Whenever it reaches a multiple of `width`, a row has ended and the previous values go
         * back to zero, so every row starts its differences from zero.
         */
        @Override
        protected final void packPixels(int[] pixels, final int startIndex, final int totalPixelCount) {
            byte[] buffer = this.buffer;

            int red, green, blue, alpha;
            int _bytePos = bytePos;
            int writeX = startIndex;

            // Two bytes per sample. With four samples the step is 8, which matches the eight bytes
            // written for each pixel.
            int step = sampleCount << 1;
            int _red = prevRed & 0xFF, _green = prevGreen & 0xFF,
                    _blue = prevBlue & 0xFF, _alpha = prevAlpha & 0xFF;
            // Local copy only; the base class subtracts the run from `pixelsLeft` itself after
            // this call.
            long left = pixelsLeft;

            for (int k = 0; k < totalPixelCount; k++, writeX++, _bytePos += step) {
                alpha = pixels[writeX] >>> 24;
                red = (pixels[writeX] >> 16) & 0xFF;
                green = (pixels[writeX] >> 8) & 0xFF;
                blue = (pixels[writeX] >> 0) & 0xFF;

                // Premultiplies colour by alpha with integer division. For example red 200 with
                // alpha 128 becomes 200*128/255 = 100.
                if (associatedAlpha) {
                    red = (red * alpha) / 0xFF;
                    green = (green * alpha) / 0xFF;
                    blue = (blue * alpha) / 0xFF;
                }

                // The difference is cast to a byte, so it wraps modulo 256: 10 after 250 is stored
                // as 16.
                buffer[_bytePos + 0] = (byte) (red - _red);
                buffer[_bytePos + 1] = 0;
                buffer[_bytePos + 2] = (byte) (green - _green);
                buffer[_bytePos + 3] = 0;
                buffer[_bytePos + 4] = (byte) (blue - _blue);
                buffer[_bytePos + 5] = 0;
                buffer[_bytePos + 6] = (byte) (alpha - _alpha);
                buffer[_bytePos + 7] = 0;

                left--;

                // Example: width 4 and a block of 8 pixels. After the fourth pixel `left` is 4, so
                // the next pixel is the first of the second row and is differenced against zero.
                if (left % width == 0) {
                    _red = _green = _blue = _alpha = 0;
                } else {
                    _alpha = alpha;
                    _red = red;
                    _green = green;
                    _blue = blue;
                }
            }

            // Saves the running state; the cast to byte keeps the low 8 bits of each channel.
            bytePos = _bytePos;
            prevRed = (byte) _red;
            prevGreen = (byte) _green;
            prevBlue = (byte) _blue;
            prevAlpha = (byte) _alpha;
        }
    }

    /**
     * Writes the palette lookup result of each pixel as an unshifted 16-bit big-endian value. The
     * base class swaps the byte pairs afterwards for little-endian files.
     */
    static final class PaletteWriter16 extends RasterWriter {

        private final PaletteWrapper palette;

        public PaletteWriter16(TiffDirectory dir, int imageWidth, int imageHeight,
                int rowsPerBlock, TextLayout2 palette) {
            super(dir, imageWidth, imageHeight, rowsPerBlock, 16);
            // Fails early so that a missing palette is reported while the writer is being built,
            // not on the first pixel.
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }

            this.palette = new PaletteWrapper(palette);
        }

        /**
         * Two bytes per pixel, high byte first; `bitOffset` is never touched.
         */
        @Override
        protected final void packPixels(int[] pixels, int x, int totalPixelCount) {
            final PaletteWrapper pal = palette;
            final byte[] buffer = this.buffer;

            int writeX = x, _bytePos = bytePos;

            int palVal;
            for (int i = 0; i < totalPixelCount; i++, writeX++) {
                // `getBreak` maps the ARGB pixel to the value stored, an index into the palette.
                palVal = pal.getBreak(pixels[writeX]);

                buffer[_bytePos++] = (byte) (palVal >> 8);
                buffer[_bytePos++] = (byte) palVal;
            }

            bytePos = _bytePos;
        }
    }

    /**
     * Writes 16-bit samples whose index is shifted left so that it fills the top bits of the
     * sample, scaling a small palette range up to the 16-bit range.
     */
    static final class ShiftedPaletteWriter16 extends RasterWriter {

        private final PaletteWrapper palette;

        public ShiftedPaletteWriter16(TiffDirectory dir, int imageWidth, int imageHeight,
                int rowsPerBlock, TextLayout2 palette) {
            super(dir, imageWidth, imageHeight, rowsPerBlock, 16);

            if (palette == null) {
                throw new ArgumentNullException("palette");
            }

            this.palette = new PaletteWrapper(palette);
        }

        /**
         * The shift is computed once per call from the palette size.
         */
        @Override
        protected final void packPixels(int[] pixels, int x, int totalPixelCount) {
            final PaletteWrapper pal = palette;
            final byte[] buffer = this.buffer;

            int palVal;
            int writeX = x, _bytePos = bytePos;
            // For a 256-entry palette `ceilLog2` returns 8, so the shift is 8 and index 5 is
            // written as 0x0500.
            int shiftLeft = (Short.SIZE - ceilLog2(pal.getSize()));

            for (int k = 0; k < totalPixelCount; k++, writeX++) {
                palVal = pal.getBreak(pixels[writeX]) << shiftLeft;
                // Keeps the shifted value to 16 bits before it is split into two bytes.
                palVal &= 0xffff;
                buffer[_bytePos++] = (byte) (palVal >> 8);
                buffer[_bytePos++] = (byte) palVal;
            }

            bytePos = _bytePos;
        }
    }

    /**
     * Horizontal differencing of palette indices for 16-bit samples. The difference is shifted the
     * same way as in `ShiftedPaletteWriter16`.
     */
    static final class DeltaPaletteWriter16 extends RasterWriter {

        /**
         * Index of the previous pixel in the row. It is zero at each row start and carries over
         * between calls.
         */
        private int prevIndex;
        private final PaletteWrapper palette;

        public DeltaPaletteWriter16(TiffDirectory dir, int imageWidth, int imageHeight,
                int rowsPerBlock, TextLayout2 palette) {
            super(dir, imageWidth, imageHeight, rowsPerBlock, 16);

            if (palette == null) {
                throw new ArgumentNullException("palette");
            }

            this.palette = new PaletteWrapper(palette);
        }

        /**
         * `left` counts down the pixels still missing from the block, so `left % width == 0` marks
         * the end of a row.
         */
        @Override
        protected final void packPixels(int[] pixels, int x, int totalPixelCount) {
            final PaletteWrapper pal = palette;
            final byte[] buffer = this.buffer;

            int palVal;
            int _deltaIndex;
            int writeX = x, _bytePos = bytePos;
            // Same shift as the shifted writer: 16 minus `ceilLog2` of the palette size.
            int _prevIndex = prevIndex, shift = (Short.SIZE - ceilLog2(pal.getSize()));

            long left = pixelsLeft;
            int M = 0xffff;
            for (int k = 0; k < totalPixelCount; k++, writeX++) {
                palVal = pal.getBreak(pixels[writeX]);
                _deltaIndex = palVal - _prevIndex;
                // A negative difference is shifted in two's complement and masked to 16 bits. With
                // shift 8, index 3 after index 5 gives -2 << 8 = 0xFE00.
                _deltaIndex = (_deltaIndex << shift) & M;
                buffer[_bytePos++] = (byte) (_deltaIndex >> 8);
                buffer[_bytePos++] = (byte) _deltaIndex;

                left--;
                // After the last pixel of a row the previous index becomes 0, so the next row
                // starts fresh.
                if (left % width == 0) {
                    _prevIndex = 0;
                } else {
                    _prevIndex = palVal;
                }
            }

            bytePos = _bytePos;
            prevIndex = _prevIndex;
        }
    }

    /**
     * Horizontal differencing of 8-bit palette indices, one row per block.
     */
    static final class DeltaPaletteWriter8 extends RasterWriter {

        private final PaletteWrapper palette;
        private byte prevIndex;

        public DeltaPaletteWriter8(TiffDirectory dir, int imageWidth,
                int imageHeight, TextLayout2 palette) {
            // One row per block, so every block is a single row and the state can be reset per
            // block.
            super(dir, imageWidth, imageHeight, 1, 8);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }

            this.palette = new PaletteWrapper(palette);
        }

        /**
         * The running previous index carries across pixels within this run. Each byte is the
         * unsigned difference, wrapping modulo 256.
         */
        @Override
        protected final void packPixels(int[] pixels, int x, int totalPixelCount) {
            final PaletteWrapper pal = palette;
            final byte[] buffer = this.buffer;

            byte palVal;
            int writeX = x, _bytePos = bytePos;
            byte _prevIndex = prevIndex;

            for (int k = 0; k < totalPixelCount; k++, writeX++, _bytePos++) {
                palVal = (byte) pal.getBreak(pixels[writeX]);
                // Both operands are widened as unsigned bytes before subtracting, so index 2 after
                // index 250 is written as (2 - 250) & 0xFF = 8.
                buffer[_bytePos] = (byte) ((palVal & 0xff) - (_prevIndex & 0xff));
                _prevIndex = palVal;
            }

            bytePos = _bytePos;
            // `pixelsLeft` has not yet been reduced by this run, so a difference of zero means the
            // run ends the row, and the next row then starts from index 0.
            if ((pixelsLeft - totalPixelCount) == 0) {
                prevIndex = 0;
            } else {
                prevIndex = _prevIndex;
            }
        }
    }

    /**
     * Writes one byte per pixel: the low 8 bits of the palette lookup result.
     */
    static final class PaletteWriter8 extends RasterWriter {

        private final PaletteWrapper palette;

        public PaletteWriter8(TiffDirectory dir, int imageWidth, int imageHeight,
                int rowsPerBlock, TextLayout2 palette) {
            super(dir, imageWidth, imageHeight, rowsPerBlock, 8);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }

            this.palette = new PaletteWrapper(palette);
        }

        /**
         * Whole bytes only, so `bitOffset` stays at 7 throughout.
         */
        @Override
        protected final void packPixels(int[] pixels, int x, int totalPixelCount) {
            final PaletteWrapper pal = palette;
            final byte[] buffer = this.buffer;

            int i = 0;
            int writeX = x, _bytePos = bytePos;

            for (; i < totalPixelCount; i++, writeX++, _bytePos++) {
                buffer[_bytePos] = (byte) pal.getBreak(pixels[writeX]);
            }

            bytePos = _bytePos;
        }
    }

    /**
     * Packs two 4-bit palette indices per byte, high nibble first. A byte that isn't full yet
     * stays open across calls through `bitOffset`.
     */
    static final class PaletteWriter4 extends RasterWriter {

        private final PaletteWrapper palette;

        public PaletteWriter4(TiffDirectory dir, int imageWidth, int imageHeight,
                int rowsPerBlock, TextLayout2 palette) {
            super(dir, imageWidth, imageHeight, rowsPerBlock, 4);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }

            this.palette = new PaletteWrapper(palette);
        }

        /**
         * `bitOffset` is the highest free bit of the current byte: 7 means the byte is empty and 3
         * means only the low nibble is still free.
         */
        @Override
        protected final void packPixels(int[] pixels, int x, int totalPixelCount) {
            final PaletteWrapper pal = palette;
            final byte[] buffer = this.buffer;

            int bitSamples;
            int bitContent, palVal;
            int _bitOffset = bitOffset, _bytePos = bytePos;

            int writeX = x, index;
            int remainingPixels = totalPixelCount;
            int bitCount;

            while (remainingPixels > 0) {
                // How many nibbles still fit in the current byte: offset 7 gives (8 >> 2) = 2 and
                // offset 3 gives 1.
                bitSamples = (_bitOffset + 1) >> 2;
                bitCount = MathOps.minInt(bitSamples, remainingPixels);

                // Starts from the byte already in the buffer so that a high nibble written by an
                // earlier call is kept.
                bitContent = buffer[_bytePos];

                for (index = 0; index < bitCount; index++, writeX++) {
                    palVal = pal.getBreak(pixels[writeX]);
                    // Clears and sets the nibble whose low bit is at `_bitOffset - 3`. Offset 7
                    // writes bits 7..4 and offset 3 writes bits 3..0; an index above 15 would
                    // spill into the other bits.
                    bitContent = (bitContent & ~(0xf << (_bitOffset - 3))) | (palVal << (_bitOffset - 3));
                    _bitOffset -= 4;
                }

                buffer[_bytePos] = (byte) bitContent;
                remainingPixels -= bitCount;
                // Once both nibbles are written the offset is -1; the writer moves to the next
                // byte and restarts at bit 7.
                if (_bitOffset < 0) {
                    _bitOffset = 7;
                    _bytePos++;
                }
            }

            bitOffset = _bitOffset;
            bytePos = _bytePos;
        }
    }

    /**
     * Packs one bit per pixel, most significant bit first, into the shared buffer.
     */
    static final class PaletteWriter1 extends RasterWriter {

        private final PaletteWrapper palette;

        public PaletteWriter1(TiffDirectory dir, int imageWidth, int imageHeight,
                int rowsPerBlock, TextLayout2 palette) {
            super(dir, imageWidth, imageHeight, rowsPerBlock, 1);
            if (palette == null) {
                throw new ArgumentNullException("palette");
            }

            this.palette = new PaletteWrapper(palette);
        }

        /**
         * Shares the partial-byte state with the base class, so a row that ends mid-byte continues
         * in the same byte on the next call until the base class pads it.
         */
        @Override
        protected final void packPixels(int[] pixels, final int startIndex, final int totalPixelCount) {
            final PaletteWrapper pal = palette;
            final byte[] buffer = this.buffer;

            int index;
            int bitContent, shiftedUnit, palVal;
            int _bitOffset = bitOffset, _bytePos = bytePos;

            int writeX = startIndex;
            int remainingPixels = totalPixelCount;
            int bitCount;

            while (remainingPixels > 0) {
                // Number of bits still free in the current byte, capped by the pixels remaining.
                bitCount = MathOps.minInt(_bitOffset + 1, remainingPixels);
                // Reads the existing byte so that bits placed by an earlier run survive.
                bitContent = buffer[_bytePos];

                for (index = 0; index < bitCount; index++, writeX++) {
                    palVal = pal.getBreak(pixels[writeX]);
                    shiftedUnit = 1 << _bitOffset;
                    // Only a lookup result of exactly 1 sets the bit; every other result clears
                    // it.
                    if (palVal == 1) {
                        bitContent |= shiftedUnit;
                    } else {
                        bitContent &= ~shiftedUnit;
                    }

                    _bitOffset--;
                }

                buffer[_bytePos] = (byte) bitContent;
                remainingPixels -= bitCount;
                // After bit 0 the offset drops to -1, so the writer moves to the next byte and
                // resets to bit 7.
                if (_bitOffset < 0) {
                    _bitOffset = 7;
                    _bytePos++;
                }
            }

            bitOffset = _bitOffset;
            bytePos = _bytePos;
        }
    }

    /**
     * Converts RGB to three YCbCr-table outputs through the inherited `lookupTable` and writes
     * them as horizontal differences, one row per block.
     */
    static final class YCbCrWriter extends RgbToYccTable {

        private byte prev0;
        private byte prev1;
        private byte prev2;

        /**
         * Passes one row per block; `pixelsLeft` is then set to one full row.
         */
        public YCbCrWriter(int imageWidth, int imageHeight, int bitsPerPixel, TiffDirectory dir) {
            super(imageWidth, imageHeight, 1, bitsPerPixel, dir);
            pixelsLeft = imageWidth;
        }

        /**
         * Each output channel is the sum of three table entries, one per input channel, read from
         * separate 256-entry sections of `lookupTable` and shifted right by 16. The sum is
         * therefore a fixed-point value with 16 fractional bits.
         */
        @Override
        protected final void packPixels(int[] pixels, int x, int totalPixelCount) {
            final int[] table = lookupTable;
            final byte[] buffer = this.buffer;

            int r, g, b, writeX, _bytePos;
            int y0, y1, y2;
            int p0, p1, p2;

            writeX = x;
            _bytePos = bytePos;
            p0 = prev0 & 0xFF;
            p1 = prev1 & 0xFF;
            p2 = prev2 & 0xFF;

            for (int k = 0; k < totalPixelCount; k++) {
                r = (pixels[writeX] >> 16) & 0xff;
                g = (pixels[writeX] >> 8) & 0xff;
                b = pixels[writeX++] & 0xff;

                // Section offsets: the first output uses sections 0, 256 and 512, the second 1536,
                // 1792 and 2048, the third 768, 1024 and 1280.
                y0 = (table[r] + table[g + 256] + table[b + 512]) >> 16;
                y1 = (table[r + 1536] + table[g + 1792] + table[b + 2048]) >> 16;
                y2 = (table[r + 768] + table[g + 1024] + table[b + 1280]) >> 16;

                // Clamps each result to 0..255 so that the byte written is never a wrapped value
                // of an out-of-range sum.
                if (y0 < 0) {
                    y0 = 0;
                } else if (y0 > 255) {
                    y0 = 255;
                }

                if (y1 < 0) {
                    y1 = 0;
                } else if (y1 > 255) {
                    y1 = 255;
                }

                if (y2 < 0) {
                    y2 = 0;
                } else if (y2 > 255) {
                    y2 = 255;
                }

                // Each byte is the difference from the same channel of the previous pixel,
                // wrapping modulo 256.
                buffer[_bytePos++] = (byte) (y0 - p0);
                buffer[_bytePos++] = (byte) (y1 - p1);
                buffer[_bytePos++] = (byte) (y2 - p2);

                p0 = (byte) y0;
                p1 = (byte) y1;
                p2 = (byte) y2;
            }

            bytePos = _bytePos;

            // `pixelsLeft` still includes this run, so zero here means the row is complete and the
            // stored previous values are cleared for the next row.
            if ((pixelsLeft - totalPixelCount) == 0) {
                p2 = 0;
                prev0 = prev1 = 0;
            } else {
                prev0 = (byte) p0;
                prev1 = (byte) p1;
            }

            prev2 = (byte) p2;
        }
    }

    /**
     * Same RGB-to-YCbCr table conversion as `YCbCrWriter`, written as plain 8-bit samples with no
     * differencing, 24 bits per pixel.
     */
    static final class YCbCrPlainWriter extends RgbToYccTable {

        public YCbCrPlainWriter(int imageWidth, int imageHeight, int rowsPerBlock, TiffDirectory dir) {
            super(imageWidth, imageHeight, rowsPerBlock, 24, dir);
        }

        /**
         * Three bytes per pixel with no state carried between calls.
         */
        @Override
        protected final void packPixels(int[] pixels, int x, final int totalPixelCount) {
            final int[] table = lookupTable;
            final byte[] buffer = this.buffer;

            int r, g, b, writeX, _bytePos;
            int y0, y1, y2;

            writeX = x;
            _bytePos = bytePos;

            for (int k = 0; k < totalPixelCount; k++) {
                r = (pixels[writeX] >> 16) & 0xff & 0xff;
                g = (pixels[writeX] >> 8) & 0xff & 0xff;
                b = pixels[writeX++] & 0xff & 0xff;

                // Same 16-bit fixed-point sums and table sections as in `YCbCrWriter`.
                y0 = (table[r] + table[g + 256] + table[b + 512]) >> 16;
                y1 = (table[r + 1536] + table[g + 1792] + table[b + 2048]) >> 16;
                y2 = (table[r + 768] + table[g + 1024] + table[b + 1280]) >> 16;

                if (y0 < 0) {
                    y0 = 0;
                } else if (y0 > 255) {
                    y0 = 255;
                }

                if (y1 < 0) {
                    y1 = 0;
                } else if (y1 > 255) {
                    y1 = 255;
                }

                if (y2 < 0) {
                    y2 = 0;
                } else if (y2 > 255) {
                    y2 = 255;
                }

                // Each channel is stored clamped to 0..255.
                buffer[_bytePos++] = (byte) y0;
                buffer[_bytePos++] = (byte) y1;
                buffer[_bytePos++] = (byte) y2;
            }

            bytePos = _bytePos;
        }
    }

    /**
     * Writes RGBA as two-byte samples, with the 8-bit value in the first byte and a zero second
     * byte, optionally premultiplied by alpha.
     */
    static final class RgbaWriter8 extends RasterWriter {

        private final int sampleCount;
        private final boolean associatedAlpha;

        public RgbaWriter8(TiffDirectory dir, int width, int imageHeight,
                int rowsPerBlock, int samples, int bpp) {
            super(dir, width, imageHeight, rowsPerBlock, bpp);
            sampleCount = samples;
            // ExtraSamples 1 means the alpha is associated, so the colour channels are
            // premultiplied below.
            associatedAlpha = (directory.getExtraSamples() == 1);
        }

        /**
         * Only the first four samples get values; the step of two bytes per sample skips past any
         * further samples and leaves their bytes as they were.
         */
        @Override
        protected final void packPixels(int[] pixels, int x, int totalPixelCount) {
            int red, green, blue, alpha;
            int writeX = x, _bytePos = bytePos;
            final byte[] buffer = this.buffer;

            // With four samples the step is 8 bytes, which is exactly what is written.
            int step = sampleCount << 1;
            // pixel stride
            for (int k = 0; k < totalPixelCount; k++, writeX++) {
                alpha = (pixels[writeX] >>> 24);
                red = (pixels[writeX] >> 16) & 0xff;
                green = (pixels[writeX] >> 8) & 0xff;
                blue = (pixels[writeX]) & 0xff;

                if (associatedAlpha) {
                    red = (red * alpha) / 0xFF;
                    green = (green * alpha) / 0xFF;
                    blue = (blue * alpha) / 0xFF;
                }

                // After the base class swaps byte pairs for little-endian files, each 8-bit value
                // ends up as the high byte of its 16-bit sample.
                buffer[_bytePos + 0] = (byte) red;
                buffer[_bytePos + 1] = 0;
                buffer[_bytePos + 2] = (byte) green;
                buffer[_bytePos + 3] = 0;
                buffer[_bytePos + 4] = (byte) blue;
                buffer[_bytePos + 5] = 0;
                buffer[_bytePos + 6] = (byte) alpha;
                buffer[_bytePos + 7] = 0;

                _bytePos += step;
            }

            bytePos = _bytePos;
        }
    }

    /**
     * Writes 8-bit samples in R, G, B, A order, one byte each, advancing by the number of samples
     * per pixel.
     */
    static final class ChunkyWriter extends RasterWriter {

        private final int bytesPerPixel;

        public ChunkyWriter(TiffDirectory dir, int imageWidth, int imageHeight, int rowsPerBlock, int samples, int bpp) {
            super(dir, imageWidth, imageHeight, rowsPerBlock, bpp);
            // Samples are one byte each here, so the sample count doubles as the byte stride.
            bytesPerPixel = samples;
        }

        /**
         * Samples beyond the fourth are skipped by the stride and left as they were in the buffer.
         */
        @Override
        protected final void packPixels(int[] pixels, int x, int totalPixelCount) {
            int writeX = x, _bytePos = bytePos;
            final byte[] buffer = this.buffer;

            // pixel stride
            for (int k = 0; k < totalPixelCount; k++, writeX++) {
                buffer[_bytePos] = (byte) (pixels[writeX] >> 16); // R
                buffer[_bytePos + 1] = (byte) (pixels[writeX] >> 8); //G
                buffer[_bytePos + 2] = (byte) (pixels[writeX]); // B
                buffer[_bytePos + 3] = (byte) (pixels[writeX] >> 24); // A

                // Five samples advance five bytes while writing only four.
                _bytePos += bytesPerPixel;
            }

            bytePos = _bytePos;
        }
    }

    /**
     * Writes RGB as 48 bits per pixel: each 8-bit channel goes in the first byte of a 16-bit
     * sample and the second byte is zero.
     */
    static final class Rgb48Writer extends RasterWriter {

        public Rgb48Writer(TiffDirectory dir, int width, int height, int rowsPerBlock) {
            super(dir, width, height, rowsPerBlock, 48);
        }

        /**
         * Six bytes per pixel; alpha is dropped.
         */
        @Override
        protected final void packPixels(int[] pixels, int x, int totalPixelCount) {
            int _bytePos = bytePos;
            int writeX = x;

            final byte[] buffer = this.buffer;

            for (int k = 0; k < totalPixelCount; k++, writeX++) {
                // Same layout as the 16-bit RGBA writer: after the base class swaps pairs for
                // little-endian files, the value sits in the high byte.
                buffer[_bytePos] = (byte) ((pixels[writeX] >> 16) & 0xff);
                buffer[_bytePos + 1] = 0;
                buffer[_bytePos + 2] = (byte) ((pixels[writeX] >> 8) & 0xff);
                buffer[_bytePos + 3] = 0;
                buffer[_bytePos + 4] = (byte) (pixels[writeX] & 0xff);
                buffer[_bytePos + 5] = 0;

                _bytePos += 6;
            }

            bytePos = _bytePos;
        }
    }

    /**
     * Writes 24-bit RGB with each channel multiplied by alpha/255 and rounded, dropping alpha
     * itself.
     */
    static final class ArgbFloatWriter extends RasterWriter {

        public ArgbFloatWriter(TiffDirectory dir, int width, int height, int rowsPerBlock) {
            super(dir, width, height, rowsPerBlock, 24);
        }

        /**
         * Three bytes per pixel with no state carried between calls.
         */
        @Override
        protected final void packPixels(int[] pixels, int x, int totalPixelCount) {
            int _bytePos = bytePos;
            int writeX = x;

            final byte[] buffer = this.buffer;
            int argb;
            byte bRed, bGreen, bBlue;
            float alpha;
            for (int k = 0; k < totalPixelCount; k++, writeX++) {
                argb = pixels[writeX];
                // Alpha as a fraction: 128 becomes about 0.502, so red 200 is stored as
                // `toByteRound` of about 100.4.
                alpha = (float) (argb >>> 24) / 255f;

                bRed = ComponentLookup.toByteRound(((argb >> 16) & 0xff) * alpha);
                bGreen = ComponentLookup.toByteRound(((argb >> 8) & 0xff) * alpha);
                bBlue = ComponentLookup.toByteRound((argb & 0xff) * alpha);

                buffer[_bytePos++] = bRed;
                buffer[_bytePos++] = bGreen;
                buffer[_bytePos++] = bBlue;
            }

            bytePos = _bytePos;
        }
    }

    /**
     * Writes 48-bit RGB as horizontal differences of the 8-bit channel values, each in the first
     * byte of a two-byte sample.
     */
    static final class Rgb48DeltaWriter extends RasterWriter {

        private int prev0;
        private int prev1;
        private int prev2;

        public Rgb48DeltaWriter(TiffDirectory dir, int width, int height, int rowsPerBlock) {
            super(dir, width, height, rowsPerBlock, 48);
        }

        /**
         * Previous values carry over between calls and are reset each time a row ends, found
         * through the countdown `left % width`.
         */
        @Override
        protected final void packPixels(int[] pixels, int x, int totalPixelCount) {
            final byte[] buffer = this.buffer;
            int r, b, g, writeX, _bytePos;
            int p0, p1, p2;

            _bytePos = bytePos;
            writeX = x;
            p0 = prev0;
            p1 = prev1;
            p2 = prev2;
            long left = pixelsLeft;

            for (int k = 0; k < totalPixelCount; k++, writeX++) {
                r = (pixels[writeX] >> 16) & 0xff;
                g = (pixels[writeX] >> 8) & 0xff;
                b = (pixels[writeX] & 0xff);

                // The difference is narrowed to a byte, so it wraps modulo 256; the second byte of
                // each sample is zero.
                buffer[_bytePos] = (byte) (r - p0);
                buffer[_bytePos + 1] = 0;
                buffer[_bytePos + 2] = (byte) (g - p1);
                buffer[_bytePos + 3] = 0;
                buffer[_bytePos + 4] = (byte) (b - p2);
                buffer[_bytePos + 5] = 0;

                _bytePos += 6;

                left--;
                // `left` is the countdown of pixels still missing from the block, so a multiple of
                // `width` marks the start of the next row.
                if (left % width == 0) {
                    p0 = p1 = p2 = 0;
                } else {
                    p2 = b;
                    p0 = r;
                    p1 = g;
                }
            }

            bytePos = _bytePos;
            prev0 = p0;
            prev1 = p1;
            prev2 = p2;
        }
    }

    /**
     * Writes 24-bit RGB as horizontal differences, using the byte-sized previous-value fields and
     * the per-row reset of `DifferencingWriter`.
     */
    static final class RgbDeltaWriter extends DifferencingWriter {

        public RgbDeltaWriter(TiffDirectory dir, int width, int height) {
            super(dir, width, height, 24);
        }

        /**
         * Three bytes per pixel. The previous values are kept as unsigned ints while the loop
         * runs.
         */
        @Override
        protected final void packPixels(int[] pixels, int x, int totalPixelCount) {
            final byte[] buffer = this.buffer;
            int r, b, g, writeX, _bytePos;
            int p0, p1, p2;

            _bytePos = bytePos;
            writeX = x;
            // Stored as bytes, so they are masked back to 0..255 before use.
            p0 = prev0 & 0xff;
            p1 = prev1 & 0xff;
            p2 = prev2 & 0xff;

            for (int k = 0; k < totalPixelCount; k++, writeX++) {
                r = (pixels[writeX] >> 16) & 0xff;
                g = (pixels[writeX] >> 8) & 0xff;
                b = (pixels[writeX] & 0xff);

                buffer[_bytePos] = (byte) (r - p0);
                buffer[_bytePos + 1] = (byte) (g - p1);
                buffer[_bytePos + 2] = (byte) (b - p2);
                _bytePos += 3;

                p2 = b;
                p0 = r;
                p1 = g;
            }

            bytePos = _bytePos;
            prev0 = (byte) p0;
            prev1 = (byte) p1;
            prev2 = (byte) p2;

            // Must come after the fields are saved, because it zeroes them when this run completes
            // the row.
            resetIfDone(totalPixelCount);
        }
    }

    /**
     * Writes RGBA as 8-bit horizontal differences, advancing by the number of samples per pixel.
     */
    static final class RgbaDeltaWriter extends DifferencingWriter {

        private final int bytesPerPixel;

        public RgbaDeltaWriter(TiffDirectory dir, int imageWidth, int imageHeight, int bitsPerPixel, int samples) {
            super(dir, imageWidth, imageHeight, bitsPerPixel);
            bytesPerPixel = samples;
        }

        /**
         * Only the first four samples are differenced; a stride larger than 4 skips the remaining
         * bytes.
         */
        @Override
        protected final void packPixels(int[] pixels, int x, int totalPixelCount) {
            int r, g, b, a, writeX, _bytePos;
            int p0, p1, p2, p3;

            _bytePos = bytePos;
            p0 = prev0 & 0xFF;
            p1 = prev1 & 0xFF;
            p2 = prev2 & 0xFF;
            p3 = prev3 & 0xFF;
            writeX = x;
            final byte[] buffer = this.buffer;

            // pixel stride
            for (int k = 0; k < totalPixelCount; k++, writeX++) {
                a = (pixels[writeX] >>> 24);
                r = (pixels[writeX] >> 16) & 0xff;
                g = (pixels[writeX] >> 8) & 0xff;
                b = (pixels[writeX] & 0xff);

                buffer[_bytePos + 0] = (byte) (r - p0);
                buffer[_bytePos + 1] = (byte) (g - p1);
                buffer[_bytePos + 2] = (byte) (b - p2);
                buffer[_bytePos + 3] = (byte) (a - p3);

                // The stride equals the sample count because each sample is one byte.
                _bytePos += bytesPerPixel;
                p2 = b;
                p3 = a;
                p0 = r;
                p1 = g;
            }

            bytePos = _bytePos;
            prev0 = (byte) p0;
            prev1 = (byte) p1;
            prev2 = (byte) p2;
            prev3 = (byte) p3;

            // Clears the state when this run finishes the row, so the next row is differenced from
            // zero.
            resetIfDone(totalPixelCount);
        }
    }

    /**
     * Base for differencing writers that carry up to four previous channel bytes between calls and
     * clear them at the end of each row.
     */
    abstract static class DifferencingWriter extends RasterWriter {

        protected byte prev2;
        protected byte prev0;
        protected byte prev1;
        protected byte prev3;

        /**
         * One row per block, so every block is a single row and `resetIfDone` can detect the row
         * end from `pixelsLeft` alone.
         */
        protected DifferencingWriter(TiffDirectory dir, int imageWidth, int rowsInImage, int bitsPerPixel) {
            super(dir, imageWidth, rowsInImage, 1, bitsPerPixel);
            pixelsLeft = imageWidth;
        }

        /**
         * Called from `packPixels` before the base class subtracts the run, so `pixelsLeft -
         * totalPixelCount == 0` means this run ends the row.
         */
        protected final void resetIfDone(int totalPixelCount) {
            if ((pixelsLeft - totalPixelCount) == 0) {
                prev0 = prev1 = prev2 = prev3 = 0;
            }
        }
    }

    /**
     * Holds the packing buffer and the block and row counters. It drives a subclass's `packPixels`
     * over the input, and hands full buffers and finished blocks to a `RowWriter`.
     */
    public static abstract class RasterWriter {

        /**
         * Image width in pixels; used to size the blocks and to find row ends.
         */
        protected int width;
        /**
         * Pixels still missing from the current block. It is reduced after each `packPixels` call
         * and refilled when a block is written.
         */
        protected long pixelsLeft;
        /**
         * Holds exactly one block of packed rows, sized in `init`.
         */
        protected byte[] buffer;

        /**
         * Highest free bit in the byte at `bytePos`. 7 means that byte hasn't been started.
         */
        protected int bitOffset;
        /**
         * Next byte of `buffer` to write. It is reset to 0 after each flush.
         */
        protected int bytePos;

        protected TiffDirectory directory;
        /**
         * Set for YCbCr images whose compression is neither 6 nor 7, the TIFF JPEG codes. Writes
         * then pass through a `SubsamplerBase`.
         */
        private boolean chromaSubsampled;
        /**
         * Rows per block. `init` may force it to 1.
         */
        private int rowsPerBlock;
        /**
         * Rows of the image not yet handed to `writeRow`.
         */
        private int rowsLeft;
        /**
         * Bits one pixel takes in `buffer`; used to count how many pixels still fit.
         */
        private int bitsPerPixel;

        /**
         * `directory` is assigned before `chromaSubsampled` is computed, because that expression
         * reads from both `dir` and `directory`.
         */
        protected RasterWriter(TiffDirectory dir, int imageWidth, int rowsInImage, int rowsPerBlock, int bitsPerPixel) {
            directory = dir;
            // photometric 6 (YCbCr) with a compression other than 6 and 7
            chromaSubsampled = dir.getPhotometricInterpretation() == 6 &&
                    directory.getCompression() != 7 && directory.getCompression() != 6;
            // Sizes the buffer and sets the counters; `writePlanar` calls it again for each plane.
            init(imageWidth, rowsInImage, rowsPerBlock, bitsPerPixel);
        }

        /**
         * Packs the input in runs, each as large as the remaining input, the free buffer bits and
         * the rest of the block allow. The buffer is flushed whenever the block is complete or no
         * further pixel fits.
         */
        private void writeChunky(Object data, RowWriter partialDataWriter) {
            int[] pixels = ComponentLookup.cast(data, int[].class);
            byte[] pixelBytes = ComponentLookup.cast(data, byte[].class);

            byte[] buffer;
            int byteSpace;

            // Int arrays are packed through `packPixels`; byte arrays go to `packBytes`.
            if (pixelBytes == null && pixels == null) {
                throw new ArgumentNullException("ConvertChunkyData - Input pixels is null");
            }

            // The input length is counted in pixels for int input and in bytes for byte input.
            long totalPixelCount = pixels == null ? pixelBytes.length : pixels.length;
            long bufferSpace = this.buffer.length;
            int bitsPerSample = (directory.getBitsPerSample()[0] & 0xffff);

            long deltaLen;
            long totalDeltaLen = 0;
            int byteOrder = directory.getByteOrder();

            // A run of zero ends the loop, which happens when the input is used up.
            deltaLen = nextChunk(totalPixelCount);
            while (deltaLen > 0) {
                if (pixels != null) {
                    packPixels(pixels, (int) totalDeltaLen, (int) deltaLen);
                } else {
                    packBytes(pixelBytes);
                }

                totalDeltaLen += deltaLen;
                pixelsLeft -= deltaLen;
                byteSpace = bytePos;
                // Pixels that still fit after this run. The bits already used in a partly filled
                // byte, `7 - bitOffset`, are subtracted from the free bits.
                long blockLen = ((((bufferSpace - byteSpace) << 3) - (7 - bitOffset)) / bitsPerPixel);

                // Flush when the block is complete or the buffer can't take another pixel.
                if (pixelsLeft == 0 || blockLen == 0) {
                    if (pixelsLeft == 0) {
                        // At the end of a block, a byte that was only partly filled is counted in
                        // so that its bits are written, padding the row to a whole byte.
                        if (bitOffset != 7) {
                            bytePos++;
                        }
                    }

                    buffer = this.buffer;
                    int bufferLength = bytePos;

                    // The subsampler is given the rows of the block, which the buffer holds whole
                    // when it is flushed: the smaller of `rowsPerBlock` and the rows left.
                    if (chromaSubsampled) {
                        int _width = width;
                        int _height = MathOps.minInt(rowsLeft, rowsPerBlock);

                        Subsampler subsampler = SubsamplerBase.createSubsampler(directory, _width, _height);

                        byte[] subsampled = subsampler.subsample(buffer);
                        buffer = subsampled;
                        bufferLength = buffer.length;
                    }

                    // 0x4949: little-endian ("II") byte order
                    if (bitsPerSample == 16 && byteOrder == 0x4949) {
                        // swap bytes
                        for (int i = 0; i < bufferLength; i += 2) {
                            byte tmp = buffer[i];
                            buffer[i] = buffer[i + 1];
                            buffer[i + 1] = tmp;
                        }
                    }

                    // Writes only the bytes filled so far, not the whole buffer.
                    partialDataWriter.write(buffer, bufferLength);

                    // At block end the finished rows are reported. The next block size is the
                    // smaller of `rowsPerBlock` and the rows left; with 10 rows and 4 per block
                    // that is 4, 4, then 2. When no rows remain `pixelsLeft` becomes 0 and later
                    // runs are empty.
                    if (pixelsLeft == 0) {
                        int rowCount = MathOps.minInt(rowsLeft, rowsPerBlock);
                        partialDataWriter.writeRow(rowCount);
                        rowsLeft -= rowCount;
                        pixelsLeft = width * MathOps.minInt(rowsLeft, rowsPerBlock);
                        bitOffset = 7;
                    } else {
                        byteSpace = bytePos;
                        // When the buffer filled mid-byte, the partly written byte is moved to the
                        // front so that the next run continues it after `bytePos` returns to 0
                        // while `bitOffset` stays.
                        if (byteSpace > 0 && byteSpace < bufferSpace && bitOffset < 7) {
                            // partial byte
                            buffer = this.buffer;
                            buffer[0] = buffer[byteSpace];
                        }
                    }

                    // The next run starts at the front of the buffer.
                    bytePos = 0;
                }

                // Asks for the next run from the input that hasn't been consumed yet.
                deltaLen = nextChunk(totalPixelCount - totalDeltaLen);
            }
        }

        /**
         * The smallest of three limits: the remaining input, the pixels that fit in the free bits
         * of the buffer, and the pixels left in the block. With a 40-byte empty buffer at 4 bits
         * per pixel the middle value is 320 / 4 = 80.
         */
        private long nextChunk(long totalPixelCount) {
            long bufferSpace = this.buffer.length;
            return MathOps.minLong(MathOps.minLong(totalPixelCount, ((((bufferSpace - bytePos) << 3) - (7 - bitOffset)) / bitsPerPixel)), pixelsLeft);
        }

        /**
         * Resets the packing state and allocates a buffer that holds one block of rows.
         */
        private void init(int imageWidth, int rowsInImage, int rowsPerBlock, int bitsPerPixel) {
            // Packing starts at the most significant bit of the first byte.
            bitOffset = 7;
            this.bitsPerPixel = bitsPerPixel;
            this.rowsPerBlock = rowsPerBlock;
            this.width = imageWidth;
            rowsLeft = rowsInImage;

            int rowBitCount = imageWidth * bitsPerPixel;
            // If a row doesn't end on a byte boundary, the block is cut to one row so that every
            // block ends padded to a whole byte. For example width 3 at 1 bit per pixel gives 3
            // bits per row.
            boolean incompleteByte = (rowBitCount % 8) != 0;

            if (incompleteByte) {
                this.rowsPerBlock = 1;
            }

            // Pixels in one block. Widening to long before the multiply keeps a large product from
            // overflowing int.
            pixelsLeft = this.rowsPerBlock * (long) imageWidth;
            if (pixelsLeft >= 0xFFFFFFFFL) {
                throw new SizeException(StringUtils2.formatInvariant("The total count of pixels can't exceed {0}", 0xFFFFFFFFL));
            }

            // Bytes per row, rounded up: width 10 at 4 bits is 40 bits, so 5 bytes, and 8 rows per
            // block then need 40 bytes.
            int bpr = (rowBitCount + 7) / 8;
            long bufferLength = bpr * this.rowsPerBlock;
            if (bufferLength > 0xFFFFFFFFL) {
                throw new SizeException(StringUtils2.formatInvariant("The total buffer lenght {0} exceeds {1} bytes.", bufferLength, 0xFFFFFFFFL));
            }

            buffer = (byte[]) Allocators.getAllocator(0).allocate(byte.class, bufferLength);

            // Rejects a buffer that can't hold even one pixel, because every run would otherwise
            // be zero and nothing would ever be written.
            if (((buffer.length << 3) / bitsPerPixel) == 0) {
                throw new SizeException("The buffer allocated is too small. Cannot continue execution.");
            }
        }

        /**
         * Encodes `totalPixelCount` pixels starting at `startIndex` into `buffer` at
         * `bytePos`/`bitOffset`, and must advance those positions itself.
         */
        protected abstract void packPixels(int[] pixels, int startIndex, int totalPixelCount);

        /**
         * Bits needed for `count`: 256 gives 8 and 1 gives 0. The loop doubles `y` until it
         * reaches `count`.
         */
        protected static int ceilLog2(int count) {
            int i = 0, y = 1;
            while (y < count) {
                y <<= 1;
                i++;
            }

            return i;
        }

        /**
         * Planar configuration 1 packs interleaved samples and 2 writes one plane after another;
         * any other value writes nothing.
         */
        public void convertBytes(byte[] pixels, RowWriter partialDataWriter) {
            switch (directory.getPlanarConfiguration()) {
            case 1:
                writeChunky(pixels, partialDataWriter);
                break;
            case 2:
                writePlanar(pixels, partialDataWriter);
                break;
            }
        }

        protected void packBytes(byte[] pixels) {
            throw new NotImplementedException();
        }

        /**
         * Same dispatch as `convertBytes`, for ARGB int input.
         */
        public void convertInts(int[] pixels, RowWriter partialDataWriter) {
            switch (directory.getPlanarConfiguration()) {
            case 1:
                writeChunky(pixels, partialDataWriter);
                break;
            case 2:
                writePlanar(pixels, partialDataWriter);
                break;
            }
        }

        /**
         * Writes each sample plane separately. For every plane the whole input is packed again,
         * and that plane's bits are picked out of the packed buffer into `plane`.
         */
        private void writePlanar(Object data, RowWriter partialDataWriter) {
            if (partialDataWriter == null) {
                throw new ArgumentNullException("partialDataWriter");
            }

            int[] pixels = ComponentLookup.cast(data, int[].class);
            byte[] pixelBytes = ComponentLookup.cast(data, byte[].class);

            if (pixelBytes == null && pixels == null) {
                throw new ArgumentNullException("ConvertPlanarData - Input pixels is null");
            }

            byte[] buffer;
            int planeCount;
            int bitsPerSample;

            // The writer must be `Refreshable`, because it is refreshed before each plane;
            // otherwise the configuration is rejected for the directory's compression.
            Refreshable resetable = ComponentLookup.cast(partialDataWriter, Refreshable.class);
            if (resetable == null) {
                throw new SizeException(StringUtils2.formatInvariant("Processing of image data with planar configuration isn't supported for compression={0}", directory.getCompression()));
            }

            int bpp = bitsPerPixel;
            int _width = width;
            int _rowsPerBlock = rowsPerBlock;
            int _rowsLeft = rowsLeft;
            // One plane per entry in bits per sample.
            planeCount = directory.getBitsPerSample().length;
            int srcLen = this.buffer.length;

            long totalPixelCount;
            long deltaLen;

            // Scratch space for one plane, an equal share of the packed buffer.
            int maxPlaneSize = (srcLen / planeCount);
            byte[] plane = new byte[maxPlaneSize];

            long bufferSpace;

            int srcBitPos = 0;
            int dstBitPos;
            int bitsPerPixel = directory.getBitsPerPixel();

            int compLen;
            int bufferLength;
            int byteOrder = directory.getByteOrder();
            SubsamplerBase subsampler;

            // Block size and rows left are captured before the loop, so each plane restarts from
            // the same point.
            for (int planeIndex = 0; planeIndex < planeCount; planeIndex++) {
                bitsPerSample = (directory.getBitsPerSample()[planeIndex] & 0xffff);
                // Re-initialising puts `bitOffset`, `bytePos` and `pixelsLeft` back at the block
                // start and allocates a fresh buffer.
                init(_width, _rowsLeft, _rowsPerBlock, bpp);
                resetable.refresh();
                totalPixelCount = pixels == null ? pixelBytes.length : pixels.length;
                bufferSpace = this.buffer.length;
                long totalDeltaLen = 0;

                // Same run splitting as in `writeChunky`.
                deltaLen = nextChunk(totalPixelCount - totalDeltaLen);
                while (deltaLen > 0) {
                    if (pixels != null) {
                        packPixels(pixels, (int) totalDeltaLen, (int) deltaLen);
                    } else {
                        packBytes(pixelBytes);
                    }

                    pixelsLeft -= deltaLen;
                    totalDeltaLen += deltaLen;
                    long blockLen = ((((bufferSpace - bytePos) << 3) - (7 - bitOffset)) / this.bitsPerPixel);

                    if (pixelsLeft == 0 || blockLen == 0) {
                        if (pixelsLeft == 0) {
                            if (bitOffset != 7) {
                                bytePos++;
                            }
                        }

                        // Takes this plane's sample width from the directory, for the bits copied
                        // per pixel.
                        compLen = bitsPerSample;
                        dstBitPos = 0;
                        int bitPos = srcBitPos;
                        // For each pixel of the run, copies `compLen` bits from the interleaved
                        // buffer into the packed plane. The source steps by the directory's bits
                        // per pixel and the destination by the sample width.
                        for (int i = 0; i < deltaLen; i++) {
                            LongHexCodec.copyBits(this.buffer, bitPos, plane, dstBitPos, compLen);
                            bitPos += bitsPerPixel; // source bit stride
                            dstBitPos += compLen; // dest bit stride
                        }

                        // Bytes in the plane for this run, rounded up: 9 pixels of 4 bits give (36
                        // + 7) / 8 = 5.
                        bufferLength = (int) ((deltaLen * compLen + 7) / 8);

                        buffer = plane;

                        // only the two chroma planes are subsampled
                        if (chromaSubsampled) {
                            // The chroma planes are downsampled with a row count equal to the run
                            // length divided by the width.
                            if (planeIndex == 1 || planeIndex == 2) {
                                int _width2 = width;
                                int _heightWidth = (int) (deltaLen / _width2);

                                subsampler = new SubsamplerBase(directory, _width2, _heightWidth);
                                byte[] subsampled = subsampler.downsample(buffer);
                                buffer = subsampled;
                                bufferLength = buffer.length;
                            }
                        }

                        // Same pairwise swap as in `writeChunky`, applied to the 16-bit samples of
                        // this plane.
                        if (compLen == 16 && byteOrder == 0x4949) {
                            for (int i = 0; i < bufferLength; i += 2) {
                                byte tmp = buffer[i];
                                buffer[i] = buffer[i + 1];
                                buffer[i + 1] = tmp;
                            }
                        }

                        // Writes the plane bytes, not the interleaved buffer.
                        partialDataWriter.write(buffer, bufferLength);

                        // Block bookkeeping matches `writeChunky`; `rowsLeft` is counted again for
                        // each plane from the value restored by `init`.
                        if (pixelsLeft == 0) {
                            int rowCount = MathOps.minInt(rowsLeft, rowsPerBlock);
                            partialDataWriter.writeRow(rowCount);
                            rowsLeft -= rowCount;
                            pixelsLeft = width * MathOps.minInt(rowsLeft, rowsPerBlock);
                            bitOffset = 7;
                        } else {
                            // A partly filled byte is carried to the front of the interleaved
                            // buffer, as in `writeChunky`.
                            if (bytePos > 0 && bytePos < bufferSpace && bitOffset < 7) { // partial byte
                                buffer = this.buffer;
                                buffer[0] = buffer[bytePos];
                            }
                        }

                        bytePos = 0;
                    }

                    deltaLen = nextChunk(totalPixelCount - totalDeltaLen);
                }

                // Moves the source start to the next channel's bits within each pixel.
                srcBitPos += bitsPerSample; // go to next channel's bit plane
            }
        }
    }
}
