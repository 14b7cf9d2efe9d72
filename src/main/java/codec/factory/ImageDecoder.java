/*
 * Decodes the part of an image stream that falls inside a requested rectangle into packed 32-bit
 * pixels and passes them to a TextShaper sink, one tile at a time. ImageDecoder only holds
 * configuration. Its renderTo wraps that configuration, the rectangle and the sink in a DecodeTask
 * and gives the task to InterlacePasses.processDefault as the PixelConsumer, whose consume method
 * does the work for each tile rectangle. Each consume call rereads the frame's stream from the
 * start, reads the header, limits decoding to the tile's overlap, decodes, then turns the
 * component planes into RGB, CMYK or gray pixels, optionally through an embedded ICC profile. The
 * frame's timestamp is shared state: consume resets it and every timeout check measures from it,
 * so setFrame must be called before renderTo.
 */
package codec.factory;

import app.collections2.ResizableList;
import app.errors2.ConfigException;
import gif.encode.frame.GifFrame;
import gif.encode.frame.LabelFrame;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.io.buffer.IntervalConsumer;
import psd.error.ArgumentNullException;
import psd.error.NotImplementedException;
import app.geometry.InterlacePasses;
import app.geometry.PixelConsumer;
import color.icc.profile.IccProfileReader;
import app.io.sync.SyncedSeekableStream;
import app.cache.array.Allocators;
import app.image.codec.ArgbPacker;
import app.image.codec.RgbPacker;
import app.stream.codec.ChunkWindow;
import app.stream.codec.DecodedImage;
import app.stream.codec.IntIndexRange;
import app.stream.codec.ScanState;
import app.array2.DateTime;
import app.file.ByteSink;
import app.file.ByteStream;
import image.png.settings.ValueLimit;

/**
 * Holds the inputs that each renderTo call hands to a new DecodeTask; the task, not this object,
 * carries the decoding state for a render.
 */
public class ImageDecoder
        extends DisposableResource
        implements ImageRenderer {

    private ChunkWindow inputBuffer;

    private DecodedImage frameData;

    /**
     * Handed to each task as reader; consume takes the region parameter object from it via
     * getParams, while the header and image are decoded by a separate Jp2Decoder built for every
     * tile.
     */
    private Jp2Decoder dataReader;

    /**
     * The frame whose stream is decoded and whose timestamp drives timeouts; it must be set
     * through setFrame before renderTo, because consume dereferences it without a null check.
     */
    private GifFrame frame;

    /**
     * Timeout limit in seconds, compared against elapsed decode time; it may stay null, in which
     * case ValueLimit.getDefaultValue() applies. It is also passed as the ImageState for profile
     * conversion.
     */
    private ValueLimit limits;

    /**
     * Stores references only; the frame and the limits are set separately through their setters.
     */
    public ImageDecoder(DecodedImage parameter, ChunkWindow chunkWindow, Jp2Decoder reader) {
        inputBuffer = chunkWindow;
        dataReader = reader;
        frameData = parameter;
    }

    @Override
    public void renderTo(Rect2 region, TextShaper visual) {

        // A new task is built per call, so it captures the frame and limits current at this
        // moment; later setFrame or setLimits calls do not reach a render already in progress.
        InterlacePasses.processDefault(region, new DecodeTask(frame, frameData, inputBuffer, dataReader, limits, region, visual), limits);

    }

    @Override
    public ImageMetadata createSettings() {
        throw new NotImplementedException();
    }

    @Override
    public boolean isDone() {
        return false;
    }

    public void setLimits(ValueLimit valueLimit) {
        limits = valueLimit;
    }

    public void setFrame(GifFrame gifFrame) {
        frame = gifFrame;
    }

    @Override
    public void processRectangle(Rect2 region, ImageMetadata info, PixelConverter pixels) {
        throw new NotImplementedException();
    }

    /**
     * Performs the decode for one render request; each consume call handles one tile rectangle and
     * writes only the part that overlaps region.
     */
    static final class DecodeTask
            implements PixelConsumer {

        /**
         * The requested area; every tile is intersected with it, and tiles that miss it are
         * skipped.
         */
        private final Rect2 region;

        private final GifFrame imageSource;

        /**
         * Set by the header read at each consume call; the layout and color decisions below read
         * it.
         */
        private DecodedImage frameData;

        private ChunkWindow inputBuffer;

        private final Jp2Decoder reader;

        private final TextShaper sink;

        /**
         * May be null; isTimedOut then falls back to the default limit.
         */
        private ValueLimit limits;

        public DecodeTask(GifFrame frame, DecodedImage parameter, ChunkWindow chunkWindow, Jp2Decoder dataReader, ValueLimit limits, Rect2 req, TextShaper visualSink) {
            //Init.
            region = new Rect2();
            imageSource = frame;
            frameData = parameter;
            inputBuffer = chunkWindow;
            reader = dataReader;
            // region is a new Rect2 filled from req, so the task keeps its own rectangle rather
            // than the caller's object.
            req.copyTo(region);
            sink = visualSink;
            this.limits = limits;
        }

        /**
         * Reports through one-element arrays: hasArgb[0] receives the profile's isCmyk result and
         * hasRgb[0] its isRgb result, so a caller gets both flags from one parse. The reader is
         * closed in finally even if parsing throws, and a null stream fails at once with
         * ArgumentNullException.
         */
        private static void inspectProfile(ByteStream rawStream, boolean[] hasArgb, boolean[] hasRgb) {
            if (rawStream == null) {
                throw new ArgumentNullException("srcProfile");
            }

            IccProfileReader iccProfile = new IccProfileReader();
            try {
                iccProfile.parse(rawStream);

                hasArgb[0] = iccProfile.isCmyk();
                hasRgb[0] = iccProfile.isRgb();
            } finally {
                iccProfile.close();
            }
        }

        /**
         * Converts pixelBuffer over rect with the packer that matches the profile: ArgbPacker when
         * it reports CMYK, otherwise RgbPacker when it reports RGB. It does nothing when the
         * profile reports neither or when iccStream is null, and CMYK wins if both flags are set.
         */
        private void applyProfile(ByteStream iccStream, int[] pixelBuffer, Rect2 rect, ImageState state) {

            if (iccStream != null) {

                boolean[] argb = {false};
                boolean[] rgb = {false};

                inspectProfile(iccStream, argb, rgb);
                boolean isArgb = argb[0];
                boolean isRgb = rgb[0];

                IntervalConsumer converter = null;

                if (isArgb) {
                    converter = new ArgbPacker();
                } else if (isRgb) {
                    converter = new RgbPacker();
                }

                if (converter != null) {
                    converter.process(pixelBuffer, rect, iccStream, state);
                }
            }

        }

        /**
         * Determines if the decoding process has timed out.<br/>
         *
         * @param frame the frame holding the decoding start time.
         * @return True if the limit is exceeded.
         */
        private boolean isTimedOut(GifFrame frame) {
            double elapsedTime;
            DateTime now;

            now = DateTime.now();

            // Elapsed time in seconds is the tick difference from the frame's timestamp divided by
            // TICKS_PER_SECOND; a timestamp at DateTime.EPOCH makes this very large.
            elapsedTime = DateTime.subtract(now, frame.getDateTime()).getTicks() / (double) DateTime.TICKS_PER_SECOND;

            // The comparison is strict: with a limit of 30, exactly 30.0 elapsed seconds is not
            // yet a timeout.
            return (elapsedTime > (limits != null ? limits.getValue() : ValueLimit.getDefaultValue()));

        }

        /**
         * Runs applyProfile once on a 1x1 buffer as a trial. Any RuntimeException during parsing
         * or conversion returns false, so the profile is treated as unusable instead of failing
         * the tile.
         */
        private boolean canDecode(ByteStream iccStream) {

            try {
                applyProfile(iccStream, new int[1], new Rect2(0, 0, 1, 1), limits);
                return true;
            } catch (RuntimeException ex) {
                return false;
            }
        }

        /**
         * Called between decoding stages, so a slow decode stops at the next stage boundary rather
         * than running to completion.
         */
        private void checkTimeout(GifFrame frame) {
            if (isTimedOut(frame)) {
                throw new ConfigException("The decoding timeout has expired");
            }
        }

        @Override
        public final void consume(Rect2 tileRegion) {

            // Any RuntimeException from the tile, decode failures included, is checked against the
            // timeout in the catch below, so an expired limit surfaces as a ConfigException.
            try {

                //Update timestamp.
                imageSource.getDateTime().copyFrom(DateTime.now());

                //Detect dest region.
                Rect2 intersection = Rect2.intersection(region, tileRegion);

                // Tiles outside the requested region produce no output and no decode work, though
                // the timestamp has already been reset above.
                if (intersection.isZero()) {
                    return;
                }

                //Re-init library.
                frameData = new DecodedImage();

                // The frame's stream is rewound to the start because every tile decodes the file
                // again from its header.
                imageSource.getStream().getStream().seek(0L, 0);

                // Closed in the finally below, whether the sink got the pixels or the decode
                // failed.
                ByteStream fileStream = new SyncedSeekableStream(imageSource.getStream().getStream());

                try {

                    //Init buffers.
                    inputBuffer = new ChunkWindow(fileStream, 1048576L);

                    //Read header.
                    boolean hasErrors;
                    Jp2Decoder decoderManager;
                    DecodedImage[] frameDataContainer;

                    decoderManager = new Jp2Decoder(fileStream);

                    frameDataContainer = new DecodedImage[]{frameData};
                    // readHeader fills the one-element array, and frameData is taken back from the
                    // array rather than from the object passed in.
                    hasErrors = !decoderManager.getDecoder().readHeader(inputBuffer, decoderManager.getDecoder().getMode(), frameDataContainer);
                    frameData = frameDataContainer[0];

                    if (hasErrors) {
                        throw new LabelFrame("ERROR : failed to read the header");
                    }

                    //Setup region.
                    IntIndexRange cpArguments = reader.getParams();

                    // The decode window comes from the intersection in image coordinates: left
                    // index = left, start index = top, bottom index = left + width, end index =
                    // top + height. An intersection at (10, 20) sized 30 by 40 gives 10, 20, 40
                    // and 60.
                    int srcX = intersection.getLeft();
                    int srcY = intersection.getHeight();
                    int destCoordY = intersection.getTop();
                    int destCoordX = intersection.getWidth();

                    cpArguments.setLeftIndex(srcX);
                    cpArguments.setStartIndex(destCoordY);
                    cpArguments.setBottomIndex(srcX + destCoordX);
                    cpArguments.setEndIndex(destCoordY + srcY);

                    DecodedImage currentFrame = frameData;

                    // The window is applied only when the tile differs from the requested region;
                    // when they are equal, decoding proceeds without a region limit.
                    if (!region.equals(tileRegion)) {
                        decoderManager.getDecoder().applyRegion(decoderManager.getDecoder().getMode(), currentFrame, cpArguments.getLeftIndex(), cpArguments.getStartIndex(), cpArguments.getBottomIndex(), cpArguments.getEndIndex());
                    }

                    //Decode image.
                    checkTimeout(imageSource);

                    // Decodes into the current frame object; a false result here, as from
                    // readHeader, raises LabelFrame.
                    hasErrors = !decoderManager.getDecoder().decodeImage(decoderManager.getDecoder().getMode(), inputBuffer, new DecodedImage[]{currentFrame});

                    if (hasErrors) {
                        throw new LabelFrame("ERROR : failed to decode image");
                    }

                    decoderManager.getDecoder().finish();

                    //Data post processing.
                    checkTimeout(imageSource);

                    decoderManager.getDecoder().postProcess(decoderManager.getDecoder().getMode(), inputBuffer);

                    ResizableList<ScanState> archive = frameData.getComponents();

                    // The stride, read as an unsigned 32-bit value, serves as the component count:
                    // the branches below read that many planes, for example 3 for color and 2 for
                    // gray plus alpha.
                    long metadata = frameData.getStride() & 4294967295L;
                    ScanState feature = archive.get(0);

                    // A three-component image not already in mode 3 becomes mode 3 when the first
                    // component's end position equals its limit and the second's end position is
                    // not 1. One or two components force mode 2, and four or more with an unset
                    // mode (-1) become mode 5; mode 3 then gets applyColorTransform.
                    if (frameData.getColorMode() != 3 && metadata == 3) {

                        if (((feature.getEndPos() & 4294967295L) == (feature.getLimit() & 4294967295L) && (archive.get(1).getEndPos() & 4294967295L) != 1)) {
                            frameData.setColorMode(3);
                        }

                    } else if (metadata <= 2) {
                        frameData.setColorMode(2);
                    } else if (metadata >= 4 && frameData.getColorMode() == -1) {
                        frameData.setColorMode(5);
                    }

                    if (frameData.getColorMode() == 3) {

                        frameData.applyColorTransform();

                    }

                    boolean applyOk = false;
                    boolean usesArgb = false;
                    boolean usesRgb = false;
                    ByteStream iccStream = null;

                    // An embedded profile counts only if the one-pixel trial conversion succeeds;
                    // only then are its CMYK and RGB flags read.
                    if (frameData.getData() != null) {

                        iccStream = new ByteSink(frameData.getData());
                        applyOk = canDecode(iccStream);

                        if (applyOk) {

                            boolean[] argb = {false};
                            boolean[] rgb = {false};

                            inspectProfile(iccStream, argb, rgb);
                            usesArgb = argb[0];
                            usesRgb = rgb[0];
                        }

                    }

                    // One int per pixel of the intersection, filled row by row from the top-left;
                    // a 30 by 40 intersection needs 1200 entries.
                    int[] imageData = (int[]) Allocators.getAllocator(0).allocate(int.class, intersection.getWidth() * intersection.getHeight());

                    // The first component's start position is the row stride for every plane index
                    // below: sample (x, y) sits at y * componentWidth + x.
                    int componentWidth = (int) feature.getStartPos();
                    int componentHeight = (int) feature.getLastPos();

                    // The color path needs at least three components whose first three planes
                    // agree in end position, limit and precision; otherwise the image is drawn as
                    // gray from the first plane.
                    if (metadata >= 3
                            && (feature.getEndPos() & 4294967295L) == (archive.get(1).getEndPos() & 4294967295L)
                            && (archive.get(1).getEndPos() & 4294967295L) == (archive.get(2).getEndPos() & 4294967295L)
                            && (feature.getLimit() & 4294967295L) == (archive.get(1).getLimit() & 4294967295L)
                            && (archive.get(1).getLimit() & 4294967295L) == (archive.get(2).getLimit() & 4294967295L)
                            && (feature.getSize() & 4294967295L) == (archive.get(1).getSize() & 4294967295L)
                            && (archive.get(1).getSize() & 4294967295L) == (archive.get(2).getSize() & 4294967295L)) {

                        // Profile conversion runs only when a profile exists and passed the trial;
                        // without it, color mode 5 selects the CMYK path.
                        boolean hasRenderingDomain = (iccStream != null && applyOk);

                        if (!hasRenderingDomain) {
                            usesArgb = frameData.getColorMode() == 5;
                        }

                        // Without a usable profile, any mode other than 5 takes the RGB path; with
                        // one, the profile's RGB flag decides.
                        if (!hasRenderingDomain ? frameData.getColorMode() != 5 : usesRgb) {

                            // A fourth component is read as alpha.
                            boolean hasAlpha = (frameData.getStride() & 4294967295L) > 3;

                            ResizableList<ScanState> planes = frameData.getComponents();

                            // Shifts that scale each component's precision down to 8 bits.
                            int offsetRed = ((planes.get(0).getSize() & 4294967295L) > 8) ? (int) planes.get(0).getSize() - 8 : 0;
                            int offsetGreen = ((planes.get(1).getSize() & 4294967295L) > 8) ? (int) planes.get(1).getSize() - 8 : 0;
                            int offsetBlue = ((planes.get(2).getSize() & 4294967295L) > 8) ? (int) planes.get(2).getSize() - 8 : 0;
                            int offsetOpacity = hasAlpha ? (int) planes.get(3).getSize() - 8 : 0;

                            int[] plane1 = planes.get(0).getValues();
                            int[] plane2 = planes.get(1).getValues();
                            int[] plane3 = planes.get(2).getValues();
                            int[] plane4 = hasAlpha ? planes.get(3).getValues() : null;

                            int currentOffset = 0;

                            for (int j = intersection.getTop(); j < intersection.getBottom(); j++) {
                                int srcIndex = j * componentWidth;
                                for (int i = intersection.getLeft(); i < intersection.getRight(); i++) {
                                    int index = srcIndex + i;

                                    int signedOpacity;
                                    if (hasAlpha) {
                                        int alphaValue = plane4[index] + (((planes.get(3).getSigned() & 4294967295L) > 0)
                                                ? 1 << (int) planes.get(3).getSize() - 1 : 0);
                                        // Each sample is made unsigned by adding 2^(precision-1)
                                        // when signed, scaled down by the shift and rounded by
                                        // adding the bit just below the cut. A 12-bit signed
                                        // sample of -100 becomes 1948; 1948 >> 4 = 121 and (1948
                                        // >> 3) % 2 = 1, giving 122. With a shift of 0 the
                                        // rounding term is val >> -1, which Java treats as a shift
                                        // of 31 and which is 0 for non-negative values. For alpha
                                        // the sum then moves to bits 24-31.
                                        signedOpacity = (alphaValue >> offsetOpacity) + (alphaValue >> offsetOpacity - 1) % 2 << 24;
                                    } else {
                                        // -16777216 is 0xFF000000, a fully opaque alpha with zero
                                        // color bits.
                                        signedOpacity = -16777216;
                                    }

                                    // Positions beyond any color plane are skipped without
                                    // advancing currentOffset, so later pixels move earlier in
                                    // imageData.
                                    if (index < plane1.length && index < plane2.length && index < plane3.length) {
                                        int val = plane1[index] + (((planes.get(0).getSigned() & 4294967295L) > 0)
                                                ? 1 << (int) planes.get(0).getSize() - 1 : 0);
                                        int signedRed = (val >> offsetRed - 1) % 2 + (val >> offsetRed);

                                        val = plane2[index] + (((planes.get(1).getSigned() & 4294967295L) > 0)
                                                ? 1 << (int) planes.get(1).getSize() - 1 : 0);
                                        int signedGreen = (val >> offsetGreen - 1) % 2 + (val >> offsetGreen);

                                        val = plane3[index] + (((planes.get(2).getSigned() & 4294967295L) > 0)
                                                ? 1 << (int) planes.get(2).getSize() - 1 : 0);
                                        int signedBlue = (val >> offsetBlue - 1) % 2 + (val >> offsetBlue);

                                        // Rounding can reach 256, as when a 16-bit 65535 gives 255
                                        // + 1, so each channel is clamped to 0..255.
                                        signedRed = signedRed > 255 ? 255 : signedRed < 0 ? 0 : signedRed;
                                        signedGreen = signedGreen > 255 ? 255 : signedGreen < 0 ? 0 : signedGreen;
                                        signedBlue = signedBlue > 255 ? 255 : signedBlue < 0 ? 0 : signedBlue;

                                        // Packed as alpha in bits 24-31, red 16-23, green 8-15 and
                                        // blue 0-7.
                                        imageData[currentOffset] = signedBlue | (signedOpacity | signedRed << 16 | signedGreen << 8);
                                        currentOffset++;
                                    }
                                }
                            }

                        } else if (usesArgb) {

                            // On this path a fifth component is read as alpha.
                            boolean hasAlpha = (frameData.getStride() & 4294967295L) > 4;

                            ResizableList<ScanState> planes = frameData.getComponents();

                            int[] plane1 = planes.get(0).getValues();
                            int[] plane2 = planes.get(1).getValues();
                            int[] plane3 = planes.get(2).getValues();
                            int[] plane4 = planes.get(3).getValues();
                            int[] plane5 = hasAlpha ? planes.get(4).getValues() : null;

                            // Shifts that scale each component's precision down to 8 bits.
                            int offsetCyan = ((planes.get(0).getSize() & 4294967295L) > 8) ? (int) planes.get(0).getSize() - 8 : 0;
                            int offsetMagenta = ((planes.get(1).getSize() & 4294967295L) > 8) ? (int) planes.get(1).getSize() - 8 : 0;
                            int offsetYellow = ((planes.get(2).getSize() & 4294967295L) > 8) ? (int) planes.get(2).getSize() - 8 : 0;
                            int offsetBlack = ((planes.get(3).getSize() & 4294967295L) > 8) ? (int) planes.get(3).getSize() - 8 : 0;
                            int offsetOpacity = hasAlpha ? (int) planes.get(4).getSize() - 8 : 0;

                            // With a usable profile the C, M, Y and K bytes are packed one per
                            // byte, cyan highest, and left for applyProfile to convert after the
                            // loops; no alpha is written in this case.
                            if (hasRenderingDomain) {
                                int currentOffset = 0;

                                for (int j = intersection.getTop(); j < intersection.getBottom(); j++) {
                                    int srcIndex = j * componentWidth;
                                    int i = intersection.getLeft();

                                    while (i < intersection.getRight()) {
                                        int index = srcIndex + i;

                                        int val = plane1[index] + (((planes.get(0).getSigned() & 4294967295L) > 0)
                                                ? 1 << (int) planes.get(0).getSize() - 1 : 0);
                                        int cyan = (val >> offsetCyan) + (val >> offsetCyan - 1) % 2;

                                        val = plane2[index] + (((planes.get(1).getSigned() & 4294967295L) > 0)
                                                ? 1 << (int) planes.get(1).getSize() - 1 : 0);
                                        int magenta = (val >> offsetMagenta) + (val >> offsetMagenta - 1) % 2;

                                        val = plane3[index] + (((planes.get(2).getSigned() & 4294967295L) > 0)
                                                ? 1 << (int) planes.get(2).getSize() - 1 : 0);
                                        int yellow = (val >> offsetYellow - 1) % 2 + (val >> offsetYellow);

                                        val = plane4[index] + (((planes.get(3).getSigned() & 4294967295L) > 0)
                                                ? 1 << (int) planes.get(3).getSize() - 1 : 0);
                                        int black = (val >> offsetBlack - 1) % 2 + (val >> offsetBlack);

                                        cyan = cyan > 255 ? 255 : cyan < 0 ? 0 : cyan;
                                        magenta = magenta > 255 ? 255 : magenta < 0 ? 0 : magenta;
                                        yellow = yellow > 255 ? 255 : yellow < 0 ? 0 : yellow;
                                        black = black > 255 ? 255 : black < 0 ? 0 : black;

                                        imageData[currentOffset] = cyan << 24 | magenta << 16 | yellow << 8 | black;

                                        i++;
                                        currentOffset++;
                                    }
                                }

                            } else {
                                int currentOffset = 0;

                                for (int j = intersection.getTop(); j < intersection.getBottom(); j++) {
                                    int srcIndex = j * componentWidth;
                                    int i = intersection.getLeft();

                                    while (i < intersection.getRight()) {
                                        int index = srcIndex + i;

                                        int signedOpacity;
                                        if (hasAlpha) {
                                            int alphaValue = plane5[index] + (((planes.get(4).getSigned() & 4294967295L) > 0)
                                                    ? 1 << (int) planes.get(4).getSize() - 1 : 0);
                                            signedOpacity = (alphaValue >> offsetOpacity) + (alphaValue >> offsetOpacity - 1) % 2 << 24;
                                        } else {
                                            signedOpacity = -16777216;
                                        }

                                        int val = plane1[index] + (((planes.get(0).getSigned() & 4294967295L) > 0)
                                                ? 1 << (int) planes.get(0).getSize() - 1 : 0);
                                        int cyan = (val >> offsetCyan) + (val >> offsetCyan - 1) % 2;

                                        val = plane2[index] + (((planes.get(1).getSigned() & 4294967295L) > 0)
                                                ? 1 << (int) planes.get(1).getSize() - 1 : 0);
                                        int magenta = (val >> offsetMagenta) + (val >> offsetMagenta - 1) % 2;

                                        val = plane3[index] + (((planes.get(2).getSigned() & 4294967295L) > 0)
                                                ? 1 << (int) planes.get(2).getSize() - 1 : 0);
                                        int yellow = (val >> offsetYellow) + (val >> offsetYellow - 1) % 2;

                                        val = plane4[index] + (((planes.get(3).getSigned() & 4294967295L) > 0)
                                                ? 1 << (int) planes.get(3).getSize() - 1 : 0);
                                        // keyFactor is 255 minus the black value, so full black
                                        // (255) zeroes every channel.
                                        int keyFactor = 255 - ((val >> offsetBlack) + (val >> offsetBlack - 1) % 2);

                                        // CMYK to RGB.
                                        int signedRed = (255 - cyan) * keyFactor / 255;
                                        // Each channel is (255 - ink) scaled by keyFactor with
                                        // integer division: cyan 55 and black 55 give 200 * 200 /
                                        // 255 = 156 for red.
                                        int signedGreen = (255 - magenta) * keyFactor / 255;
                                        int signedBlue = (255 - yellow) * keyFactor / 255;

                                        signedRed = signedRed > 255 ? 255 : signedRed < 0 ? 0 : signedRed;
                                        signedGreen = signedGreen > 255 ? 255 : signedGreen < 0 ? 0 : signedGreen;
                                        signedBlue = signedBlue > 255 ? 255 : signedBlue < 0 ? 0 : signedBlue;

                                        imageData[currentOffset] = signedOpacity | signedRed << 16 | signedGreen << 8 | signedBlue;

                                        i++;
                                        currentOffset++;
                                    }
                                }

                            }

                        } else if (iccStream != null) {
                            // Reached only with a profile that passed the trial but reports
                            // neither RGB nor CMYK; without a usable profile one of the two paths
                            // above always applies.
                            throw new ConfigException("The embedded ICC profile has an invalid color space");
                        }

                        // Converts the filled buffer over the intersection with the profile, after
                        // every pixel has been written.
                        if (hasRenderingDomain) {
                            applyProfile(iccStream, imageData, intersection, limits);
                        }

                    } else if (metadata > 0) {

                        int grayShift = ((feature.getSize() & 4294967295L) > 8)
                                ? (int) feature.getSize() - 8 : 0;

                        // Only exactly two components mean gray plus alpha; three or more
                        // mismatched components are drawn from the first plane with opaque alpha.
                        boolean hasAlpha = metadata == 2;

                        int alphaShift = hasAlpha && (archive.get(1).getSize() & 4294967295L) > 8
                                ? (int) archive.get(1).getSize() - 8 : 0;

                        int[] src = feature.getValues();
                        int[] alphaPlane = hasAlpha ? archive.get(1).getValues() : null;

                        int bottom = intersection.getBottom();
                        int right = intersection.getRight();
                        int left = intersection.getLeft();
                        int height = intersection.getHeight();
                        int width = intersection.getWidth();

                        for (int dest = intersection.getTop(); dest < bottom; dest++) {
                            int rowStart = dest * componentWidth;
                            for (int column = left; column < right; column++) {
                                int index = rowStart + column;

                                // Same position with the row order mirrored vertically inside the intersection.
                                int invertedIndex = (intersection.getTop() + bottom) * componentWidth - (index / componentWidth + 1) * componentWidth + index % componentWidth;

                                // The read and the write positions are both mirrored, so the
                                // mirrors cancel. With top 2 and height 3, dest 2 reads source row
                                // 4 into buffer row 2, and dest 4 reads row 2 into buffer row 0,
                                // so buffer row k holds source row top + k.
                                int val = src[invertedIndex] + (((feature.getSigned() & 4294967295L) > 0)
                                        ? 1 << (int) feature.getSize() - 1 : 0);
                                int gray = (val >> grayShift) + (val >> grayShift - 1) % 2;

                                gray = gray > 255 ? 255 : gray < 0 ? 0 : gray;

                                int signedOpacity;
                                if (hasAlpha) {
                                    int alphaValue = alphaPlane[invertedIndex] + (((archive.get(1).getSigned() & 4294967295L) > 0)
                                            ? 1 << (int) archive.get(1).getSize() - 1 : 0);
                                    signedOpacity = (alphaValue >> alphaShift) + (alphaValue >> alphaShift - 1) % 2 << 24;
                                } else {
                                    signedOpacity = -16777216;
                                }

                                // The gray value goes into red, green and blue, with alpha in the
                                // top byte.
                                imageData[(height - (dest - intersection.getTop()) - 1) * width + column - left] = gray | (signedOpacity | gray << 16 | gray << 8);
                            }
                        }
                    }

                    // A last timeout check before handing pixels on, so a tile finished after the
                    // limit is not delivered.
                    checkTimeout(imageSource);
                    // The sink gets the intersection, the pixel buffer, and the intersection's
                    // top-left and bottom-right corners as points.
                    sink.shape(intersection, imageData, intersection.getPosition(), new Point2(intersection.getRight(), intersection.getBottom()));

                } finally {
                    fileStream.close();
                }
            } catch (RuntimeException ex) {
                // After a timeout the frame timestamp is set to the epoch, so timeout checks
                // against this frame report a timeout until the next consume call resets it; other
                // failures are rethrown unchanged.
                if (isTimedOut(imageSource)) {
                    imageSource.getDateTime().copyFrom(DateTime.EPOCH);
                    throw new ConfigException("Decoding timeout has expired");
                }

                throw ex;
            }

        }
    }

}
