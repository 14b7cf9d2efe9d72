/*
 * Holds one image's attributes and frames in a single encoder-state object and writes the image
 * through a codec writer chosen from converter options. Both constructors and setImageHolder fill
 * that state, and the size, resolution, format and palette getters all read it back through
 * getImageHolder. On the write path, writeTo calls prepareWrite, which picks the destination
 * options and encoder entry. It then calls encode, which creates the codec writer, buffers the
 * target stream and hands off to the subclass's encodeImage. When the frame parameters carry id
 * 0x12, encode keeps the writer and streams open in fields instead of disposing them. read loads
 * an image and falls back to ImageIO when direct loading fails.
 */
package app.canvas;

import app.array2.Copyable;
import app.array2.Disposable;
import app.array2.GuidFormatter;
import app.array2.ObjectArray;
import app.errors.external.ExternalComponentException;
import app.errors2.IoException;
import app.file.ByteStream;
import app.image.formats.ImageCodec;
import app.image.metafile.ConverterOptions;
import app.image.metafile.FrameSequence;
import app.image.metafile.FrameData;
import app.image.metafile.ImageEntry;
import app.image.metafile.ImageFrame;
import app.image.metafile.ImageKind;
import app.image.metafile.MacroblockInfo;
import app.image.metafile.MetafileFlags;
import app.image.metafile.ParameterTypes;
import app.image.metafile.PixelFormat;
import app.arrays.TypeUtil;
import image.colormodel.BufferedImageFactory;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.NotImplementedException;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Base class for images that can be encoded to a stream.
 */
public abstract class AbstractImageWriter implements Copyable, Disposable {
    /**
     * The only storage for image attributes, frame count and selected index; dispose clears it,
     * and setImageHolder clears it unless reloading.
     */
    private final MacroblockInfo encoderState = new MacroblockInfo();

    /**
     * setResolution ORs bit 0x1000 in here; no other shown code sets bits.
     */
    protected int flags = 0;
    /**
     * encode recomputes this on every call, and the value decides whether the codec writer is
     * disposed or kept open.
     */
    protected boolean hasEncoderParam = false;

    /**
     * These three fields are assigned together by encode, and only when sequence mode is on, so
     * the writer, its buffered stream and the target stay referenced after the call returns.
     */
    private ImageCodec codecWriter = null;
    private ImageOutputStream outputStream = null;
    private ByteStream sink = null;

    /**
     * Unlike the other constructor, this one never calls setImageHolder, so it leaves the encoder
     * state as created.
     */
    protected  AbstractImageWriter() { }

    /**
     * Initializes a new instance of the class.
     *
     * @param original the original.
     * @param options  the options.
     */
    protected AbstractImageWriter(final Image original, final ConverterOptions options) {
        // reload is false, so the encoder state is cleared before the attributes are assigned;
        // both resolutions come from the image's own properties, with the default dpi used when a
        // property is absent.
        this.setImageHolder(
            new FrameData(
                original,
                null,
                options,
                getFloatProperty(original, "dpiX"),
                getFloatProperty(original, "dpiY"),
                ImageKind.defaultKind()),
            false);
    }

    /**
     * Maps a pixel format code to a <code>BufferedImage</code> image type.
     *
     * @param code the pixel format code.
     * @return the corresponding image type.
     */
    public static int mapFormatCode(final int code) {
        // Several codes map to the same type (two to 12), and any code not listed yields 2; for
        // example 0x00012345 returns 2.
        switch (code) {
            case 0x00021005:
                return 9;
            case 0x00021006:
                return 8;
            case 0x00021808:
                return 5;
            case 0x00022009:
                return 1;
            case 0x00030101:
            case 0x00030402:
                return 12;
            case 0x00030803:
                return 13;
            case 0x000E200B:
                return 7;
            case 0x00101004:
                return 11;
            case 0x0026200A:
                return 6;
            default:
                return 2;
        }
    }

    /**
     * Produces one colour per colour-map entry in index order, so the array length always equals
     * getMapSize(); getRGB(i) supplies the packed ARGB value for entry i.
     */
    private static ArgbColor[] buildPalette(final IndexColorModel model) {
        final ArgbColor[] palette = (ArgbColor[]) ObjectArray.getArray(ObjectArray.createVector(
            TypeUtil.elementType(ArgbColor.class),
            model.getMapSize()));
        for (int i = 0; i < palette.length; i++) {
            final int pixel = model.getRGB(i);
            palette[i] = ArgbColor.fromArgb(pixel);
        }
        return palette;
    }

    /**
     * A property that is missing, undefined or of any type other than Float falls back to the
     * default dpi, so a Double value of 96.0 is ignored.
     */
    private static float getFloatProperty(final Image value, final String name) {
        Object property = value.getProperty(name, null);
        if (property == null || Image.UndefinedProperty.equals(property) || !(property instanceof Float)) {
            return (float) ColorSpaces.defaultDpi();
        }
        return (Float) property;
    }

    /**
     * Converts the readStream to an InputStream.
     *
     * @param stream the image metafile data readStream.
     * @return a buffered input readStream.
     * @throws IOException
     */
    public static InputStream toInputStream(final ImageInputStream stream) throws IOException {
        // Copies everything from the stream's current position to its end into memory in 10 KB
        // chunks; a negative read count ends the loop, and the source stream is not closed here.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[10 * 1024];
        int count;
        while ((count = stream.read(buffer)) >= 0) {
            output.write(buffer, 0, count);
        }
        output.close();
        byte[] bytes = output.toByteArray();
        return new ByteArrayInputStream(bytes);
    }

    /**
     * Returns the bits per pixel of a pixel format, held in bits 8 to 15, or 0 when they are all clear.
     *
     * @param pixelFormat the pixel format.
     * @return bits 8 to 15 of {@code pixelFormat}.
     */
    public static int getBitsPerPixel(final int pixelFormat) {
        // For example, 0x00021808 gives 0x1800 & 0xff00 = 0x1800, then shifted and masked gives
        // 0x18 = 24; putParameters stores this result under "bitspPixel".
        return ((0xff00 & pixelFormat) > 0) ? (pixelFormat >> 8) & 255 : 0;
    }

    /**
     * Returns if the alpha flag (0x40000) is set.
     *
     * @param flags the pixel format flags.
     * @return {@code true} if the alpha flag is set
     */
    public static boolean hasAlphaFlag(final int flags) {
        // For example, 0x0026200A has this bit set, because 0x260000 includes 0x40000.
        return (flags & 0x40000) != 0;
    }

    /**
     * Loads an image from a stream, falling back to ImageIO when direct loading fails.
     *
     * @param stream the image data stream.
     * @return an image
     */
    public static AbstractImageWriter read(ByteStream stream) {
        Bitmap2 result;
        // Any Throwable from the direct constructor, not only an IOException, triggers the
        // fallback, and the original failure is discarded.
        try {
            result = new Bitmap2(stream);
        } catch (Throwable e) {
            try {
                // The failed first attempt may already have consumed bytes, so the stream is
                // rewound before ImageIO reads it from the start.
                stream.setPosition(0);
                result = Bitmap2.wrap(ImageIO.read(stream.asInputStream()));
            } catch (IOException io) {
                // Only an IOException from the fallback is rewrapped as the unchecked IoException.
                throw new IoException(io.getMessage(), io);
            }
        }
        return result;
    }

    /**
     * Returns false for a null sequence or a null frame array. Otherwise it scans every frame
     * without stopping early, so a null frame throws even after a match has been found. A match is
     * a frame whose palette equals LONG_TYPE and whose delay time equals id.
     */
    private static boolean hasEncoderParameter(final FrameSequence param, final int id) {
        boolean result = false;
        if (param == null || param.getFrames() == null) return false;
        for (final ImageFrame eq : param.getFrames()) {
            if (eq == null) throw new ArgumentNullException("param can't be null");
            if (eq.getPalette().equals(ParameterTypes.LONG_TYPE) &&
                eq.getDelayTime() == id) {
                result = true;
            }
        }
        return result;
    }

    private void prepareWrite(final ByteStream stream, final ConverterOptions options,
                              final boolean followParams) {
        ConverterOptions dstFormat = options;
        // If this image's format is not the default but the caller asks for the default, frames()
        // is used instead; for example, a frames() image written with defaultOptions() is encoded
        // as frames().
        if (!this.getImageFormat().getId().equals(ConverterOptions.defaultOptions().getId())
            && ConverterOptions.defaultOptions().getId().equals(dstFormat.getId())) {
            dstFormat = ConverterOptions.frames();
        }

        // The lookup may return null; a null entry passes the check below and then makes encode
        // throw ArgumentNullException.
        final ImageEntry encoder = ImageCodec.findEncoder(ImageCodec.idForFormat(dstFormat).getGuid());
        // When followParams is set, an encoder whose primary attributes differ from the requested
        // GUID is rejected rather than used.
        if (followParams && encoder != null
            && !encoder.getPrimaryAttributes().equals(ImageCodec.idForFormat(dstFormat).getGuid())) {
            throw new ArgumentNullException("codec not found (" + dstFormat.getId().toString() + ") codec=" + encoder.getLabel() + ":" + encoder.getSecondaryAttributes());
        }
        // No frame parameters are passed, so sequence mode stays off and encode disposes the
        // writer after this single write.
        encode(stream, encoder, null);
    }

    /**
     * Wraps an image; an image that is not a <code>BufferedImage</code> is first drawn into a new one.
     *
     * @param image  the input image.
     * @param format the image format.
     * @param argb   the type of the buffered image to create.
     * @return a bitmap
     */
    static AbstractImageWriter fromImage(final Image image, final ConverterOptions format, final int argb) {
        AbstractImageWriter result;
        // A BufferedImage is wrapped as it is and the argb type is ignored; only other images are
        // redrawn into a new buffer of that type.
        if (image instanceof BufferedImage)
            result = new Bitmap2(image, format);
        else {
            BufferedImage img = BufferedImageFactory.create(image.getWidth(null), image.getHeight(null), argb);
            Graphics2D g2 = img.createGraphics();
            // The image is drawn at the origin with no observer, so the new buffer holds exactly
            // the source's width and height.
            g2.drawImage(image, 0, 0, null);
            g2.dispose();
            result = new Bitmap2(img, format);
        }
        return result;
    }

    /**
     * Returns if flag 0x10000 is set.
     *
     * @param flags the pixel format flags.
     * @return {@code true} if flag 0x10000 is set
     */
    /**
     * True for a format with alpha stored in fewer than 8 bits, such as 16-bit ARGB 1555
     * (0x61007): the alpha flag is set and the bits per pixel, held in bits 8 to 15, are below 32.
     */
    public static boolean hasLimitedAlpha(final int format) {
        return hasAlphaFlag(format) && ((format >> 8) & 0xFF) < 32;
    }

    public static boolean hasPlanarFlag(final int flags) {
        // For example, 0x00101004 has this bit set, because 0x100000 includes 0x10000.
        return (flags & 0x10000) != 0;
    }


    /**
     * Verifies a supported format.
     *
     * @param format the image metafile format.
     */
    private void checkSupportedFormat(final ImageKind format) {
        // The kinds allowed depend on this image's own format: auto accepts only the default kind,
        // single accepts only the primary kind, default options accept all three, and every other
        // format accepts the default kind. Matching compares GUIDs, so an image in single format
        // queried with the default kind throws.
        final ImageKind[] result;
        final ConverterOptions mf = getImageFormat();
        if (mf.equals(ConverterOptions.auto())) {
            result = new ImageKind[]{
                ImageKind.defaultKind()
            };
        } else if (mf.equals(ConverterOptions.single())) {
            result = new ImageKind[]{
                ImageKind.primaryKind()
            };
        } else if (mf.equals(ConverterOptions.defaultOptions())) {
            result = new ImageKind[]{
                ImageKind.defaultKind(),
                ImageKind.primaryKind(),
                ImageKind.secondaryKind()
            };
        } else {
            result = new ImageKind[]{ImageKind.defaultKind()};
        }
        for (final ImageKind k : result) {
            if (GuidFormatter.matches(format.getGuid(), k.getGuid())) {
                return;
            }
        }
        throw new ExternalComponentException("A generic error occurred in GDI+.");
    }

    /**
     * Subclasses must return an independent copy; the base class holds no copy logic.
     */
    @Override
    public abstract Object copy();

    /**
     * Returns the number of frames of the image with the specified format.
     *
     * @param format the image metafile format.
     * @return the frame count.
     */
    public int countFrames(final ImageKind format) {
        // Validation runs first, so an unsupported kind throws instead of returning a count.
        checkSupportedFormat(format);
        return this.getEncoderState().count();
    }

    /**
     * Gets the bounds of the image.
     *
     * @param pageUnit receives the unit of measure (2) in its first element.
     * @return actual size.
     */
    public FloatRect getBounds(final int[] pageUnit) {
        // The caller must supply an array with at least one element, which is overwritten with 2;
        // the rectangle always starts at 0,0 and uses the pixel width and height.
        pageUnit[0] = 0x2;
        return new FloatRect(0, 0, this.getWidth5(), this.getHeight4());
    }

    /**
     * Returns the encoder state.
     *
     * @return the encoder state.
     */
    public MacroblockInfo getEncoderState() {
        // The same instance is returned every time, so changes made by callers affect this image
        // directly.
        return this.encoderState;
    }

    /**
     * Gets the horizontal resolution (dpi) of the bitmap.
     *
     * @return horizontal resolution, in pixels per inch, of this <code>Bitmap</code>.
     */
    public float getDpiX() {
        // Stored values of 1 or less, such as 0 or 0.5, count as unset and are replaced by the
        // default dpi.
        if (this.getImageHolder().getDpiX() <= 1.f) {
            return (float) ColorSpaces.defaultDpi();
        }
        return this.getImageHolder().getDpiX();
    }

    /**
     * Returns the width of the image in pixels.
     *
     * @return the image width
     */
    public int getWidth5()
    {
        return getImageHolder().getImage().getWidth(null);
    }

    /**
     * The width under the name most callers use; the same as getWidth5.
     */
    public int getWidth()
    {
        return getWidth5();
    }

    /**
     * The height under the name most callers use; the same as getHeight4.
     */
    public int getHeight()
    {
        return getHeight4();
    }

    /**
     * Puts the pixel format, resolution and encoder parameters into the attributes.
     *
     * @param param      the parameter of the bitmap/image
     * @param attributes the image attributes
     */
    protected final void putParameters(final FrameSequence param, final FrameData attributes) {
        // computePixelFormat runs once, and that value feeds both the "pixelFormat" and
        // "bitspPixel" entries; the dpi entries go through the getters, so the defaults apply.
        final int pixelFormat = this.getPixelFormat();
        attributes.put("pixelFormat", pixelFormat);
        attributes.put("bitspPixel", AbstractImageWriter.getBitsPerPixel(pixelFormat));
        attributes.put("dpiX", this.getDpiX());
        attributes.put("dpiY", this.getDpiY());

        if (param != null) {
            final ImageFrame[] array = param.getFrames();
            final Object[] temp = new Object[array.length];

            int i = 0;
            for (final ImageFrame it : array) {
                // Each frame becomes a four-element array holding palette id, delay time, sample
                // count and payload, kept in frame order.
                temp[i++] = new Object[]{it.getPalette().getId(), it.getDelayTime(), it.getSampleCount(),
                    it.getPayload()};
            }
            attributes.put("encoderParameters", temp);
        }
    }

    /**
     * Saves this image to the specified output stream.
     *
     * @param stream      the output readStream where this image will be saved.
     * @param fileFormat  the readStream format of the image and its extended attributes.
     * @param frameAttr the frames dimension list of this image.
     */
    public void encode(final ByteStream stream,
                       final ImageEntry fileFormat,
                       final FrameSequence frameAttr) {
        // The null check runs before anything is created, so a missing encoder entry leaves the
        // state untouched.
        if (fileFormat == null) {
            throw new ArgumentNullException("encoder", "Value cannot be null.");
        }
        // Parameter id 0x12 switches the writer into sequence mode, which keeps the writer open
        // after this call.
        this.hasEncoderParam = AbstractImageWriter.hasEncoderParameter(frameAttr, 0x12);

        final ImageCodec encoder = ImageCodec.createWriter(fileFormat.getPrimaryAttributes().getGuid());
        encoder.setSequenceMode(this.hasEncoderParam);
        try {
            try {
                // The subclass writes into this memory-cached wrapper. It is flushed before the
                // target stream so that its buffered bytes reach the target before the target
                // itself flushes.
                final MemoryCacheImageOutputStream fos = new MemoryCacheImageOutputStream(stream.asOutputStream());
                this.encodeImage(fos, stream, encoder, frameAttr);
                fos.flush();
                stream.flush();
                // In sequence mode the writer is kept for later frames instead of being disposed;
                // otherwise it is disposed on both the success and failure paths.
                if (this.hasEncoderParam) {
                    // keep the writer open for further frames
                    this.outputStream = fos;
                    this.sink = stream;
                    this.codecWriter = encoder;
                }
            } catch (IOException e) {
                // The wrapped exception is then caught by the outer handler, which disposes the
                // writer when needed and rethrows.
                throw new IoException(e.getMessage(), e);
            }
        } catch (Throwable e) {
            if (!this.hasEncoderParam) encoder.dispose();
            throw e;
        }
        if (!this.hasEncoderParam) encoder.dispose();
    }

    /**
     * Sets the resolution.
     *
     * @param xDpi the X resolution.
     * @param yDpi the Y resolution.
     */
    public void setResolution(final float xDpi, final float yDpi) {
        // Zero, negative and NaN values are rejected while infinity is accepted; for example, (0,
        // 72) throws and leaves both resolutions unchanged.
        if (xDpi <= 0 || yDpi <= 0 || Float.valueOf(xDpi).isNaN() || Float.valueOf(yDpi).isNaN()) {
            throw new ArgumentException("Parameter is not valid");
        }
        this.getImageHolder().setDpiX(xDpi);
        this.getImageHolder().setDpiY(yDpi);
        // The bit records that setResolution has run; it is set only after both values are stored.
        this.flags |= 0x1000;
    }

    /**
     * Gets the width and height of this image.
     *
     * @return the width and height of this image (in pixels).
     */
    public IntDimension getSize() {
        // Width and height are read separately from the current image, each with a null observer.
        return new IntDimension(this.getWidth5(), this.getHeight4());
    }

    @Override
    public void dispose() {
        // Clears the frames and attributes held in the encoder state, and releases any writer
        // and buffered stream kept open by sequence mode.
        this.encoderState.clear();
        if (this.codecWriter != null) {
            this.codecWriter.dispose();
            this.codecWriter = null;
        }
        if (this.outputStream != null) {
            final ImageOutputStream out = this.outputStream;
            this.outputStream = null;
            this.sink = null;
            try {
                out.close();
            } catch (IOException e) {
                throw new IoException(e.getMessage(), e);
            }
        }
    }

    /**
     * Encodes an image.
     *
     * @param out         the image output stream
     * @param stream      the target stream.
     * @param encoder     the codec writer.
     * @param frameAttr   the encoder parameters.
     */
    protected abstract void encodeImage(final ImageOutputStream out,
                                        final ByteStream stream,
                                        final ImageCodec encoder,
                                        final FrameSequence frameAttr);

    /**
     * Gets the color palette if the image uses a pixel format that supports palettes.
     *
     * @return the palette that this image uses.
     */
    public PixelFormat getPaletteData() {
        // Only a BufferedImage exposes a colour model here, so any other image type throws.
        if (!(this.getImageHolder().getImage() instanceof BufferedImage)) {
            throw new NotImplementedException("Only raster formats are supported");
        }
        ColorModel model = ((BufferedImage) this.getImageHolder().getImage()).getColorModel();
        if (model instanceof IndexColorModel) {
            final IndexColorModel cm = (IndexColorModel) model;
            final int pixelFormat = this.getPixelFormat();

            // An indexed model with format 0x00030101 and frames() format gets flags 0.
            if (pixelFormat == 0x00030101 &&
                ConverterOptions.frames().equals(this.getImageHolder().getFormat())) {
                return PixelFormat.of(0, buildPalette(cm));
            } else {
                // This local flags shadows the field, so the field is never changed here. Bit 1
                // means the model has alpha and the 0x40000 flag is set, bit 2 means format
                // 0x00030101, and bit 4 means any format other than 0x00030101 and 0x00030402. For
                // example, 0x00030803 with alpha gives 4, because the format lacks 0x40000.
                int flags = 0;
                flags |= model.hasAlpha()
                    && MetafileFlags.hasFlag(pixelFormat, 0x40000)
                    ? 1 : 0;
                flags |= pixelFormat == 0x00030101 ? 2 : 0;
                flags |= pixelFormat != 0x00030101
                    && pixelFormat != 0x00030402 ? 4 :
                    0;

                return PixelFormat.of(flags, buildPalette(cm));
            }
        } else if (this.getPixelFormat() == 0x00030803) {
            return PixelFormat.indexed(256);
        } else {
            return PixelFormat.empty();
        }
    }

    /**
     * Compute the pixel format.
     *
     * @return the codec's pixel format.
     */
    protected abstract int computePixelFormat();

    /**
     * Returns the pixel format flags of this image.
     *
     * @return the codec's pixel format flags.
     */
    public int getPixelFormat() {
        // The format is recomputed on every call and never cached, so callers that need it
        // repeatedly should keep the value.
        return this.computePixelFormat();
    }

    /**
     * Returns the format of the image.
     *
     * @return the image format.
     */
    public ConverterOptions getImageFormat() {
        return this.getImageHolder().getFormat();
    }

    /**
     * Returns the attributes of the current image.
     *
     * @return the image attributes.
     */
    protected FrameData getImageHolder() {
        // Every attribute getter reaches the encoder state through this method.
        return getEncoderState().getAttributes();
    }

    /**
     * Assigns the image attributes, clearing the encoder state first unless reloading.
     *
     * @param imageNs the image attributes
     * @param reload  whether to keep the current encoder state
     */
    protected final void setImageHolder(final FrameData imageNs,
                                        final boolean reload) {
        // With reload set, the existing frames and index are kept and only the attributes are
        // assigned.
        if (!reload) {
            this.getEncoderState().clear();
        }
        this.getEncoderState().assign(imageNs);
    }

    /**
     * Gets the vertical resolution (dpi) of the bitmap.
     *
     * @return vertical resolution, in pixels per inch, of this <code>Bitmap</code>.
     */
    public float getDpiY() {
        // Mirrors getDpiX: stored values of 1 or less fall back to the default dpi.
        if (this.getImageHolder().getDpiY() <= 1.f) {
            return (float) ColorSpaces.defaultDpi();
        }
        return this.getImageHolder().getDpiY();
    }

    /**
     * Saves this image to the specified output stream.
     *
     * @param stream     the output readStream where this image will be saved.
     * @param fileFormat the readStream format of this image.
     * @throws IoException if unsuccessful
     */
    public void writeTo(final ByteStream stream, final ConverterOptions fileFormat) {
        // followParams is true, so an encoder whose attributes do not match the requested format
        // makes the write fail.
        this.prepareWrite(stream, fileFormat, true);
    }

    /**
     * Selects the image frame identified by the specified format and index.
     *
     * @param format    the image metafile format.
     * @param timeframe the index of the selected frame.
     * @return {@code 0} if the active frame was successfully changed.
     */
    public int selectFrame(final ImageKind format, final int timeframe) {
        // The kind is validated before the index. The index must lie in [0, count), so with 3
        // frames the values 0 to 2 are accepted and 3 throws; success always returns 0.
        checkSupportedFormat(format);
        if (timeframe < 0 || timeframe >= this.getEncoderState().count()) {
            throw new ExternalComponentException("A generic error occurred in GDI+.");
        }
        this.getEncoderState().setIndex(timeframe);
        return 0;
    }

    /**
     * Returns the height of the image in pixels.
     *
     * @return the image height.
     */
    public int getHeight4()
    {
        // Like getWidth5, this reads from the image currently held in the attributes.
        return getImageHolder().getImage().getHeight(null);
    }
}
