/*
 * Renders 8-bit single-sample frames by letting the frame's ImageLoader decode the region straight
 * into a PaletteWriter, which acts as both pixel consumer and converter. The writer inverts
 * MONOCHROME1 bytes and expands each byte either to opaque gray or through the red, green and blue
 * lookup tables. It forwards the ARGB block to the caller's shaper, which is wrapped in an
 * ObjectsUtil when the target layer is empty. RGB and unknown kinds throw.
 */
package app.dicom.reader;

import psd.error.NotImplementedException;
import app.geometry.LayerFilter;
import app.geometry.ObjectsUtil;
import app.lib.core.internal.failures.IoFailure;
import app.lib.core.internal.failures.RecordFailure;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import image.frame2.FrameImage;
import com.lanvitec.sdk.core.dicom.CodePageEncoding;

public class PaletteColorDecoder extends PhotometricRenderer {
    public PaletteColorDecoder(ByteStream io, CodePageEncoding meta) {
        super(io, meta);
    }

    @Override
    protected final void drawRegion(FrameImage image, Rect2 region, int interlace, TextShaper shaper) {
        checkRegionFits(region);

        CodePageEncoding meta = getImage();
        // The stream is placed at the data offset before loading; unlike the 16-bit path, there is
        // no pre-scan of the samples.
        getRenderTarget().setPosition(meta.getFrameOffset());

        int kind = getPhotometricKind();
        // Kinds 0 and 1 are grayscale, 2 is palette color, 3 is RGB.
        switch (kind) {
            case 0:
            case 1:
            case 2:
                TextShaper sink = shaper;
                // The wrapper for empty layers is disposed in finally, whether loadFrame returns
                // or throws.
                if (LayerFilter.isEmptyLayer(image)) {
                    sink = new ObjectsUtil(image, shaper);
                }
                try {
                    PaletteWriter colorStream = new PaletteWriter(meta.getRedTable(), meta.getGreenTable(), meta.getBlueTable(),
                            kind, meta.getPhotometricInterpretation(), sink);
                    meta.getImageLoader().loadFrame(region, interlace, colorStream, colorStream);
                    return;
                } finally {
                    if (sink instanceof ObjectsUtil) {
                        ((ObjectsUtil) sink).dispose();
                    }
                }

            case 3:
                throw new NotImplementedException("Variant for SamplesPerPixel equal 1 and BitsAllocated equal 8 and when PhotometricInterpretation equals RGB not implemented.");
        }
        // Reached only for kinds outside 0 to 3.
        throw new RecordFailure("Image data is null");
    }

    /**
     * Holds the three palette tables and the interpretation string taken from CodePageEncoding at
     * construction; all fields are final, so nothing changes between calls.
     */
    static final class PaletteWriter implements TextShaper, PixelConverter {
        private final String interpretation;
        private final int photometricType;
        private final byte[] redLut;
        private final byte[] greenLut;
        private final byte[] blueLut;
        private final TextShaper target;

        public PaletteWriter(byte[] red, byte[] green, byte[] blue, int kind, String interpretation, TextShaper shaper) {
            this.redLut = red;
            this.greenLut = green;
            this.blueLut = blue;
            this.target = shaper;
            this.interpretation = interpretation;
            this.photometricType = kind;
        }

        @Override
        public final void shape(Rect2 r, int[] pixels, Point2 start, Point2 end) {
            // start and end are ignored; they are rebuilt from r's position and bottom-right
            // corner.
            this.target.shape(r, pixels, r.getPosition(), new Point2(r.getRight(), r.getBottom()));
        }

        @Override
        public final void convert(Rect2 r, byte[] pixels, Point2 start, Point2 end, ImageState channels) {
            // The channel state is not used; every converted block takes the unpalettized path.
            convertUnpalettized(r, pixels, start, end);
        }

    @Override
    public final void convertUnpalettized(Rect2 r, byte[] pixels, Point2 start, Point2 end) {
        if (pixels == null) {
            throw new IoFailure("Decode error");
        }

        // Inversion depends only on the interpretation string, for any kind, and overwrites the
        // caller's buffer: 0x10 becomes 0xEF.
        if ("MONOCHROME1".equals(this.interpretation)) {
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = (byte) (255 - (pixels[i] & 255));
            }
        }

        int width = r.getWidth();
        int height = r.getHeight();
        int dest;

        switch (this.photometricType) {
            case 0:
            case 1: {
                dest = 0;
                int[] converted = new int[height * width];
                // At most width*height bytes are used. Surplus bytes are dropped, and missing ones
                // leave 0, a fully transparent black pixel.
                for (byte b : pixels) {
                    if (dest >= converted.length) {
                        break;
                    }
                    int value = b & 255;
                    converted[dest++] = 0xFF000000 | (value << 16) | (value << 8) | value;
                }
                this.target.shape(r, converted, r.getPosition(), new Point2(r.getRight(), r.getBottom()));
                return;
            }

            case 2: {
                int[] converted = new int[height * width];
                dest = 0;
                for (byte b : pixels) {
                    if (dest >= converted.length) {
                        break;
                    }
                    int idx = b & 255;
                    // Each index must fall inside all three tables; with 256-entry tables any byte
                    // works, while with 128 entries a byte of 200 throws.
                    if (this.redLut == null || this.greenLut == null || this.blueLut == null
                            || idx >= this.redLut.length || idx >= this.greenLut.length || idx >= this.blueLut.length) {
                        throw new IoFailure("Decode error");
                    }
                    converted[dest++] = 0xFF000000
                            | ((this.redLut[idx] & 255) << 16)
                            | ((this.greenLut[idx] & 255) << 8)
                            | (this.blueLut[idx] & 255);
                }
                this.target.shape(r, converted, r.getPosition(), new Point2(r.getRight(), r.getBottom()));
                return;
            }

            case 3:
                throw new NotImplementedException("Variant for SamplesPerPixel equal 1 and BitsAllocated equal 8 and when PhotometricInterpretation equals RGB not implemented.");

            default:
                throw new NotImplementedException("Unknown PhotometricInterpretation.");
        }
    }
    }
}
