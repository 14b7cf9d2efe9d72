/*
 * Renders 16-bit single-sample frames as opaque 8-bit gray ARGB. It applies the rescale slope and
 * intercept, then a lookup table built from the window center and width. drawRegion first scans
 * the stored samples to set the signed flag on the CodePageEncoding. It then loads the full frame, either
 * as raw bytes through FrameReader and InterlacePasses or as packed ints through PixelCopier, and
 * rescales and repacks every sample while storeSample records the sample range. convertWindowed
 * turns those samples into the raster, which goes to the TextShaper whole or as a cropped copy for
 * a partial region; palette and RGB kinds throw.
 */
package app.dicom.reader;

import psd.error.ArgumentException;
import psd.error.NotImplementedException;
import psd.error.InsufficientMemoryException;
import app.geometry.InterlacePasses;
import app.geometry.RawDataBuffer;
import app.geometry.CounterHolder;
import app.geometry.LayerFilter;
import app.geometry.ObjectsUtil;
import app.geometry.PixelConsumer;
import app.geometry.PixelCopier;
import app.array2.MathOps;
import app.array2.Convert;
import app.array2.ByteConverter;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import image.frame2.FrameImage;
import com.lanvitec.sdk.core.dicom.CodePageEncoding;
import app.codec.loader.ImageLoader;
import app.arrays.TypeUtil;

public class WindowedDecoder extends PhotometricRenderer {
    /**
     * Lowest and highest repacked 2-byte sample, written only by storeSample during drawRegion and
     * read by convertWindowed to choose a default window; the values stay on the instance between
     * calls.
     */
    private int minValue;
    private int maxValue;
    /**
     * Lowest and highest rescaled sample seen by drawRegion; a minPixel below zero marks the frame
     * as signed.
     */
    private int minPixel;
    private int maxPixel;

    public WindowedDecoder(ByteStream io, CodePageEncoding meta) {
        super(io, meta);
    }

    // Maps 16-bit samples through the window center/width to 8-bit gray ARGB pixels.
    private int[] convertWindowed(int width, int height, byte[] scaled) {
        // Window settings are written back to this shared CodePageEncoding, so defaults chosen here
        // persist for later renders of the same frame.
        CodePageEncoding meta = getImage();

        // storeSample shifted signed data upward, so the center is moved into the same unsigned
        // range; subtracting -32768 adds 32768.
        double center = meta.getWindowCenter();
        if (meta.isPreserveData()) {
            center = center - -32768.0;
        }

        // A width near zero would give an empty window, so the full sample range recorded by
        // storeSample is used instead.
        if (MathOps.abs(meta.getWindowWidth()) < 0.001) {
            meta.setWindowWidth(this.maxValue - this.minValue);
        }

        // A center of zero, or one outside [minValue, maxValue], is replaced by the midpoint of
        // that range; for example, min 100 and max 900 give 500.
        if (center == 0.0 || (this.minValue > center) || (this.maxValue < center)) {
            center = (this.maxValue + this.minValue) / 2.0f;
            meta.setWindowCenter(center);
        }

        // Example: center 40 and width 400 give upper 240, lower -160, range 400 and gain 0.6375,
        // so a sample of 80 maps to (80+160)*0.6375 = 153.
        int upper = Convert.toInt32FromDouble(center + meta.getWindowWidth() * 0.5);
        int lower = upper - Convert.toInt32FromDouble(meta.getWindowWidth());
        // Range is clamped to at least 1 so the gain division never divides by zero.
        int range = (upper - lower <= 0) ? 1 : upper - lower;
        double gain = 255d / range;

        // One entry for every possible 16-bit sample value, so each pixel needs a single table
        // lookup.
        byte[] lut = new byte[0x10000];
        for (int i = 0; i < lut.length; i++) {
            if (i <= lower) {
                lut[i] = 0;
            } else if (i >= upper) {
                // -1 is the byte 0xFF, full white for samples at or above the upper edge.
                lut[i] = -1;
            } else {
                lut[i] = TypeUtil.toByte((i - lower) * gain);
            }
        }

        byte[] rgba = new byte[(width * height) << 2];
        int dst = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // dst advances by 4 per pixel, so dst/4 is the pixel index, and doubling it gives
                // the offset of that pixel's little-endian sample pair.
                int src = ((dst / 4) << 1);
                int idx = ((scaled[src + 1] & 255) << 8) + (scaled[src] & 255);
                byte a = lut[idx];
                rgba[dst++] = a;
                rgba[dst++] = a;
                rgba[dst++] = a;
                rgba[dst++] = a;
            }
        }

        int[] out = new int[(width * height)];
        int src = 0;
        int p = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Alpha is forced to 0xFF; the gray byte in the first slot of each quad is not
                // used, and the other three become R, G and B.
                out[p++] = 0xFF000000
                        | ((rgba[src + 1] & 255) << 16)
                        | ((rgba[src + 2] & 255) << 8)
                        | (rgba[src + 3] & 255);
                src += 4;
            }
        }
        return out;
    }

    // Copies a 2-byte sample into dest and tracks the sample range.
    private void storeSample(int offset, byte[] value, byte[] dest) {
        // Offset 0 marks the first sample and resets the range; later calls only widen it. Callers
        // step offsets by 2, so dest must hold offset+1.
        int v = ByteConverter.readIntValue(value, 0);
        if (offset == 0) {
            this.minValue = v;
            this.maxValue = v;
        } else {
            if (this.minValue > v) {
                this.minValue = v;
            }
            if (this.maxValue < v) {
                this.maxValue = v;
            }
        }
        dest[offset] = value[0];
        dest[offset + 1] = value[1];
    }

    @Override
    protected final void drawRegion(FrameImage image, Rect2 region, int interlace, TextShaper shaper) {
        // checkRegionFits receives a copy of region rather than the caller's instance.
        Rect2 area = region.copy();
        checkRegionFits(area);

        // Kinds 0 and 1 are grayscale, 2 is palette color, 3 is RGB.
        switch (getPhotometricKind()) {
            case 0:
            case 1:
            case 2:
                CodePageEncoding meta = getImage();
                if (meta.getWidth() < 0 || meta.getHeight() < 0) {
                    throw new ArgumentException("Arguments imgWidth or imgHeight less 0.");
                }
                // Caps width*height*4 at 0xFFFFFF bytes: 2048x2048 gives 16,777,216 and throws,
                // while 2047x2048 gives 16,769,024 and passes.
                if (((long) meta.getWidth() * meta.getHeight()) << 2 > 0xFFFFFF) {
                    throw new OutOfMemoryError("Out of memory.");
                }
                int count = meta.getWidth() * meta.getHeight();
                // Two bytes per pixel; the stream is moved past the data offset by interlace times
                // the frame size in bytes before one bulk read.
                byte[] samples = new byte[count << 1];
                byte[] pair = new byte[2];
                getRenderTarget().setPosition(meta.getFrameOffset() + interlace * (count << 1));
                getRenderTarget().readBytes(samples, 0, samples.length);
                for (int i = 0; i < count; i++) {
                    int idx = i << 1;
                    int v;
                    // Representation 0 is read as an unsigned little-endian pair, any other
                    // through ByteConverter.readInt; both are then rescaled and, for kind 0,
                    // inverted against 65535.
                    if (meta.getPixelRepresentation() == 0) {
                        v = ((samples[idx + 1] & 255) << 8) + (samples[idx] & 255);
                        v = (int) (v * meta.getRescaleSlope() + meta.getRescaleIntercept());
                        if (getPhotometricKind() == 0) {
                            v = 65535 - v;
                        }
                    } else {
                        pair[0] = samples[idx];
                        pair[1] = samples[idx + 1];
                        v = ByteConverter.readInt(pair, 0);
                        v = (int) (v * meta.getRescaleSlope() + meta.getRescaleIntercept());
                        if (getPhotometricKind() == 0) {
                            v = 65535 - v;
                        }
                    }
                    // The first sample sets minPixel and falls through to set maxPixel; every
                    // later sample only widens the range and skips that assignment through
                    // continue.
                    if (i == 0) {
                        this.minPixel = v;
                    } else {
                        if (this.minPixel > v) {
                            this.minPixel = v;
                        }
                        if (this.maxPixel < v) {
                            this.maxPixel = v;
                        }
                        continue;
                    }
                    this.maxPixel = v;
                }
                // Signed is recomputed on every call from this scan alone: any rescaled sample
                // below zero sets it.
                meta.setPreserveData(false);
                if (this.minPixel < 0) {
                    meta.setPreserveData(true);
                }
                break;

            case 3:
                throw new NotImplementedException("Variant for SamplesPerPixel equal 1 and BitsAllocatedequal 16 and when PhotometricInterpretation equals RGB not implemented.");
        }
        // The first pass moved the stream, so it is rewound to the data offset before the frame is
        // decoded again.
        getRenderTarget().setPosition(getImage().getFrameOffset());
        int[] raster;

        switch (getPhotometricKind()) {
            case 0:
            case 1:
            case 2:
            {
                Rect2 selection = region.copy();
                CodePageEncoding meta = getImage();
                Rect2 full = new Rect2(0, 0, meta.getWidth(), meta.getHeight());
                ImageLoader loader = meta.getImageLoader();

                byte[] data;
                // Raw loaders deliver bytes through FrameReader into RawDataBuffer. Quality
                // receives the row stride in bytes; for example, 16 bits by 513 columns gives
                // (8208+7)/8 = 1026.
                if (loader.isRawData()) {
                    ImageMetadata imageInfo = new ImageMetadata();
                    imageInfo.setQuality(((meta.getBitsAllocated() * meta.getWidth()) + 7) / 8);
                    imageInfo.setProfile(PixelFormat.getRgbIndexed1());
                    RawDataBuffer buffer = new RawDataBuffer(full, imageInfo);
                    InterlacePasses.processDefault(full, new FrameReader(meta.getImageLoader(), interlace, buffer), image);
                    data = buffer.getRawData();
                } else {
                    // Other loaders deliver packed ints, which are unpacked here into
                    // bytesPerPixel bytes per pixel, taken from bits 16-23, 8-15 and 0-7.
                    PixelCopier copier = new PixelCopier(full);
                    loader.loadFrame(full, interlace, copier, null);
                    int[] pixels = copier.getPixels();
                    int bytesPerPixel = getImage().getBitsAllocated() / 8;

                    data = new byte[pixels.length * bytesPerPixel];
                    int idx = 0, dst = 0;
                    while (idx < pixels.length) {
                        data[dst] = (byte) (pixels[idx] >> 16);
                        if (bytesPerPixel > 1) {
                            data[dst + 1] = (byte) (pixels[idx] >> 8);
                            if (bytesPerPixel > 2) {
                                data[(dst + bytesPerPixel) - 1] = (byte) pixels[idx];
                            }
                        }
                        idx++;
                        dst += bytesPerPixel;
                    }
                }

                int total = full.getWidth() * full.getHeight();
                int[] original = new int[total];

                CodePageEncoding meta1 = getImage();
                double slope = meta1.getRescaleSlope();
                double offset = meta1.getRescaleIntercept();

                int idx = 0;
                byte[] pair = new byte[2];
                // Each pair is read as in the first pass, by pixel representation, then rescaled,
                // inverted for kind 0 and range-tracked again.
                while (idx < total) {
                    int src = idx << 1;
                    int raw;
                    if (meta1.getPixelRepresentation() == 0) {
                        raw = ((data[src + 1] & 255) << 8) + (data[src] & 255);
                    } else {
                        pair[0] = data[src];
                        pair[1] = data[src + 1];
                        raw = ByteConverter.readInt(pair, 0);
                    }
                    raw = (int) (raw * slope + offset);
                    if (getPhotometricKind() == 0) {
                        raw = 65535 - raw;
                    }
                    if (idx == 0) {
                        this.minPixel = raw;
                        this.maxPixel = raw;
                    } else {
                        if (this.minPixel > raw) {
                            this.minPixel = raw;
                        }
                        if (this.maxPixel < raw) {
                            this.maxPixel = raw;
                        }
                    }
                    original[idx++] = raw;
                }

                // Rescaled samples are repacked into a fresh buffer of 2 bytes per pixel; for
                // signed frames 32768 is added first, so storeSample works on shifted values.
                data = new byte[total << 1];
                int cursor = 0;
                if (meta1.isPreserveData()) {
                    for (int k = 0; k < total; k++) {
                        storeSample(cursor, ByteConverter.intToBytes(original[k] + 32768), data);
                        cursor += 2;
                    }
                } else {
                    for (int k = 0; k < total; k++) {
                        storeSample(cursor, ByteConverter.intToBytes(original[k]), data);
                        cursor += 2;
                    }
                }

                int imgWidth = full.getWidth();
                int imgHeight = full.getHeight();
                // Same size cap as the first pass, checked against the full frame before
                // conversion.
                if (((long) imgHeight * imgWidth) << 2 > 0xFFFFFF) {
                    throw new OutOfMemoryError("Out of memory.");
                }
                if ((imgWidth == 0 || imgHeight == 0) || data.length <= 0) {
                    throw new ArgumentException("Arguments imgWidth or imgHeight equals 0 or length array imageData less 1.");
                }

                // Only kinds 0 and 1 produce a raster; kind 2 reaches this switch and throws.
                switch (getPhotometricKind()) {
                    case 0:
                    case 1:
                        raster = convertWindowed(imgWidth, imgHeight, data);
                        break;

                    case 2:
                        throw new NotImplementedException("Variant for SamplesPerPixel equal 1 and BitsAllocatedequal 16 and when PhotometricInterpretation equals PALETTE COLOR not implemented.");

                    case 3:
                        throw new NotImplementedException("Variant for SamplesPerPixel equal 1 and BitsAllocatedequal 8 and when PhotometricInterpretation equals RGB not implemented.");

                    default:
                        raster = null;
                        break;
                }
                TextShaper delegate = shaper;
                // An empty layer gets an ObjectsUtil wrapper around the shaper; the finally block
                // disposes it even if shaping throws.
                if (LayerFilter.isEmptyLayer(image)) {
                    delegate = new ObjectsUtil(image, shaper);
                }
                try {
                    // When the selection covers the whole frame, the raster is passed unchanged.
                    // Otherwise a selection-sized copy is built row by row, using full width as
                    // the source stride and selection width as the destination stride.
                    if (selection.getLeft() == 0 && selection.getTop() == 0 && selection.getRight() == full.getRight() && selection.getBottom() == full.getBottom()) {
                        delegate.shape(selection, raster, selection.getPosition(), new Point2(selection.getRight(), selection.getBottom()));
                    } else {
                        int[] cropped = new int[selection.getWidth() * selection.getHeight()];
                        int off = selection.getLeft();
                        int row = 0;
                        int ty = 0;
                        while (row < selection.getHeight()) {
                            System.arraycopy(raster, full.getWidth() * (row + selection.getTop()) + off, cropped, selection.getWidth() * ty, selection.getWidth());
                            row++;
                            ty++;
                        }
                        delegate.shape(selection, cropped, selection.getPosition(), new Point2(selection.getRight(), selection.getBottom()));
                    }
                } finally {
                    ObjectsUtil closer = TypeUtil.castTo(delegate, ObjectsUtil.class);
                    if (closer != null) {
                        closer.dispose();
                    }
                }
                // Returning here skips the case 3 throw below.
                return;
            }
            case 3:
                throw new NotImplementedException("Variant for SamplesPerPixel equal 1 and BitsAllocatedequal 16 and when PhotometricInterpretation equals RGB not implemented.");
        }
    }

    /**
     * Adapts an ImageLoader to the PixelConsumer callback used by InterlacePasses, loading each
     * requested rectangle of one frame into the sink converter.
     */
    static final class FrameReader implements PixelConsumer {
        private final ImageLoader source;
        private final int frameIndex;
        private final PixelConverter sink;

        public FrameReader(ImageLoader source, int frameIndex, PixelConverter sink) {
            this.source = source;
            this.frameIndex = frameIndex;
            this.sink = sink;
        }

        @Override
        public final void consume(Rect2 rect) {
            int area = rect.getWidth() * rect.getHeight();
            // A positive counter acts as a pixel-count limit for each rectangle; zero or less
            // turns the check off.
            if ((CounterHolder.getCounter() > 0) && (area > CounterHolder.getCounter())) {
                throw new InsufficientMemoryException();
            }
            this.source.loadFrame(rect, this.frameIndex, null, this.sink);
        }
    }
}
