/*
 * Wraps one or more decoded frames as an editable raster image that can be loaded, read and
 * written pixel by pixel, cropped or converted, and encoded. Loading picks a codec from the stream
 * or from the given options and stores the first frame. Later frames are appended to the holder
 * that the base class keeps, and the first frame's BufferedImage is what pixel access reads. The
 * stored pixelFormat and the image's color model together decide the format that
 * computePixelFormat reports. Every pixel read or write is refused while regionLocker holds a
 * lock, so callers must finish a lockPixels/setPixelBuffer pair before using getPixel or setPixel.
 */
package app.canvas;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.io.InputStream;

import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

import image.colormodel.BufferedImageFactory;
import app.image.metafile.ConverterOptions;
import app.image.metafile.MetafileImage;
import app.image.metafile.FrameData;
import app.image.metafile.LockedRaster;
import app.image.metafile.FrameSequence;
import app.image.metafile.ColorLayout;
import app.imaging.lock.BitmapLocker;
import app.image.formats.ImageCodec;
import app.image.formats.FontSet;
import app.file.ByteSink;
import app.file.ByteStream;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import image.scale.AreaAverageScaler;
import icc.tag.IccMetadata;
import app.reader.lib.pdf.engine.core.colorspace.ColorSpaceBridge;
import app.image.pixel.PixelConversions;
import app.canvas.ColorSpaces;

public class Bitmap2
extends AbstractImageWriter {
    private static final ArgbColor defaultColor = ArgbColor.EMPTY.duplicate();
    /**
     * Holds the format given to the constructor or read from a frame's "pixelFormat" parameter;
     * computePixelFormat returns it in place of the derived value for a few specific values.
     */
    private int pixelFormat = 0;
    /**
     * One locker per image, shared by lockPixels, lockRegion and setPixelBuffer, which all
     * synchronize on this image; getPixel and setPixel check it before touching the raster.
     */
    private BitmapLocker regionLocker = new BitmapLocker(this);

    public Bitmap2(int n, int n2) {
        this(n, n2, 2498570);
    }

    public Bitmap2(int n, int n2, int n3) {
        this(n, n2, n3, false);
    }

    /**
     * The factory builds the backing image from the size, format and flag, and the same format is
     * then recorded so later format queries can fall back to it.
     */
    private Bitmap2(int n, int n2, int n3, boolean bl) {
        super(BufferedImageFactory.createImage(n, n2, n3, bl), ConverterOptions.defaultFormat());
        this.pixelFormat = n3;
        int[] nArray = PixelConversions.channelBits(n3);
        new DirectColorModel(AbstractImageWriter.getBitsPerPixel(n3), nArray[0], (nArray.length > 1 ? nArray[1] : 0), (nArray.length > 2 ? nArray[2] : 0), (nArray.length > 3 ? nArray[3] : 0));
    }

    /**
     * The boolean argument is not read; this always builds the default format with the flag set to
     * true.
     */
    Bitmap2(int n, int n2, boolean bl) {
        this(n, n2, 2498570, true);
    }

    /**
     * Adopts an existing frame as the sole holder (false means replace, not append), so the new
     * image shares that frame rather than decoding anything.
     */
    Bitmap2(FrameData frameData) {
        super.setImageHolder(frameData, false);
    }

    public Bitmap2(AbstractImageWriter abstractImageWriter) {
        this(abstractImageWriter, abstractImageWriter.getSize());
    }

    /**
     * The backing image is always sized n by n2; scaledImage decides whether pixels are resampled
     * or copied unchanged.
     */
    public Bitmap2(AbstractImageWriter abstractImageWriter, int n, int n2) {
        super(Bitmap2.scaledImage(abstractImageWriter, n, n2), ConverterOptions.defaultFormat());
    }

    public Bitmap2(AbstractImageWriter abstractImageWriter, IntDimension intDimension) {
        this(abstractImageWriter, intDimension.getWidth(), intDimension.getHeight());
    }

    /**
     * Passing null options makes readImage detect the codec from the stream content, with the
     * metafile fallback available.
     */
    public Bitmap2(ByteStream byteStream) {
        this(Bitmap2.rewindInput(byteStream), null);
    }

    Bitmap2(ByteStream byteStream, ConverterOptions converterOptions) {
        InputStream inputStream = byteStream.asInputStream();
        this.readImage(new MemoryCacheImageInputStream(inputStream), converterOptions);
    }

    Bitmap2(Image image, ConverterOptions converterOptions) {
        super(image, converterOptions);
    }

    /**
     * Only overrides the field when the frame carries the parameter; otherwise the earlier value
     * stays, which is 0 for stream-built images.
     */
    private void readPixelFormat(FrameData frameData) {
        if (frameData != null && frameData.getParameter("pixelFormat") != null) {
            this.pixelFormat = (Integer)frameData.getParameter("pixelFormat");
        }
    }

    /**
     * Null in gives null out instead of an exception, so callers may pass an absent image straight
     * through.
     */
    public static Bitmap2 wrap(BufferedImage bufferedImage) {
        if (bufferedImage == null) {
            return null;
        }
        return new Bitmap2(bufferedImage, ConverterOptions.wrapFormat());
    }

    /**
     * getRGB converts through the color model, so the result is default ARGB whatever the storage
     * layout is.
     */
    private ArgbColor getColorAt(int n, int n2) {
        return ArgbColor.fromArgb(this.getBufferedImage().getRGB(n, n2));
    }

    /**
     * Upper bounds are exclusive: with width 10, x may be 0 through 9.
     */
    private boolean isInBounds(int n, int n2) {
        int n3 = this.getWidth();
        int n4 = this.getHeight();
        return n >= 0 && n < n3 && n2 >= 0 && n2 < n4;
    }

    /**
     * Reads the rest of the stream as a metafile and renders it onto a fresh canvas of the
     * metafile's own size. Any exception gives false, so the caller reports an unsupported format
     * instead of a parse error.
     */
    private boolean loadRawFallback(MemoryCacheImageInputStream memoryCacheImageInputStream) {
        try {
            MetafileImage metafileImage = new MetafileImage(ByteSink.fromInputStream(AbstractImageWriter.toInputStream(memoryCacheImageInputStream)));
            int n = metafileImage.getWidth();
            int n2 = metafileImage.getHeight();
            BufferedImage bufferedImage = BufferedImageFactory.create(n, n2, 2498570);
            this.setImageHolder(new FrameData(bufferedImage, null, ConverterOptions.defaultFormat(), ColorSpaces.getDefaultDpiX(), ColorSpaces.getDefaultDpiY(), ColorLayout.value()), false);
            RenderContext.forImage(this).copyArea(metafileImage, 0, 0, n, n2);
            return true;
        }
        catch (Exception exception) {
            return false;
        }
    }

    /**
     * Rewinds to position 0 so decoding starts at the beginning even if the stream was read
     * before; a null stream fails here with a named argument.
     */
    private static ByteStream rewindInput(ByteStream byteStream) {
        if (byteStream == null) {
            throw new ArgumentException("Value of null is not valid for 'stream'");
        }
        byteStream.setPosition(0L);
        return byteStream;
    }

    private void readImage(MemoryCacheImageInputStream memoryCacheImageInputStream, ConverterOptions converterOptions) {
        // Without options the codec is detected from the stream; with options it is created from
        // them, and detection is skipped.
        ImageCodec imageCodec = converterOptions == null ? ImageCodec.fromStream(memoryCacheImageInputStream) : ImageCodec.createReader(converterOptions);
        // The metafile fallback applies only when detection failed; explicit options that yield no
        // codec fail below instead.
        if (imageCodec == null && converterOptions == null) {
            if (!this.loadRawFallback(memoryCacheImageInputStream)) {
                throw new ArgumentException("Error loading file: Unsupported file format", "input");
            }
            return;
        }
        if (imageCodec == null) {
            throw new ArgumentNullException("ImageCodec was not found for format: " + converterOptions.toString());
        }
        try {
            imageCodec.setStream(memoryCacheImageInputStream);
            // The raw-format path applies only when the codec was detected, not requested.
            if (imageCodec.getFormat().equals(ConverterOptions.rawFormat()) && converterOptions == null) {
                // only the last frame is kept
                FrameData frameData = imageCodec.readFrame();
                FrameData frameData2 = frameData;
                while (frameData != null) {
                    frameData2 = frameData;
                    frameData = imageCodec.readNext();
                }
                // The format parameter and the stored image both come from the final frame read;
                // earlier frames are dropped.
                this.readPixelFormat(frameData2);
                super.setImageHolder(frameData2, false);
            } else {
                // The first frame replaces the holder and each later frame is appended in read
                // order, so frame 0 stays the one getBufferedImage returns.
                FrameData frameData = imageCodec.readFrame();
                this.readPixelFormat(frameData);
                super.setImageHolder(frameData, false);
                while ((frameData = imageCodec.readNext()) != null) {
                    super.setImageHolder(frameData, true);
                }
            }
            // The flags are set only after a successful read; the finally block disposes the codec
            // even when reading throws.
            this.flags |= 0x12000;
        }
        finally {
            imageCodec.dispose();
        }
    }

    /**
     * Returns a raster obtained from lockPixels to the locker, which ends the lock that makes
     * getPixel and setPixel throw.
     */
    public final synchronized void setPixelBuffer(LockedRaster lockedRaster) {
        this.regionLocker.unlock(lockedRaster);
    }

    @Override
    public final Object copy() {
        // A full-size crop keeps the current pixel format, so every frame goes through the plain
        // cropping branch of scale.
        return this.crop(new IntRect(0, 0, this.getWidth(), this.getHeight()));
    }

    public final Bitmap2 cropWithFormat(IntRect intRect, int n) {
        return this.scale(new FloatRect(intRect.getX(), intRect.getY(), intRect.getWidth(), intRect.getHeight()), n);
    }

    /**
     * Checks bounds before the lock, so an out-of-range coordinate is reported even while the
     * image is locked.
     */
    public final ArgbColor getPixel(int n, int n2) {
        int n3;
        if (!this.isInBounds(n, n2)) {
            throw new ArgumentOutOfRangeException("x/y (" + n + ", " + n2 + ") must be non-negative and less than width/height(" + this.getWidth() + "," + this.getHeight() + ")");
        }
        if (this.regionLocker.isLocked()) {
            throw new InvalidOperationException("Bitmap region is already locked");
        }
        int n4 = this.getPixelFormat();
        if (n4 == 397319) {
            // The short element is masked with 65535 so sign extension does not leak into the
            // value: (short)0xF800 is -2048, which becomes 63488 before widening.
            int n5 = ((short[])this.getBufferedImage().getRaster().getDataElements(n, n2, null))[0] & 65535;
            n3 = PixelConversions.widenA(n5);
        } else if (n4 == 135173) {
            int n6 = ((short[])this.getBufferedImage().getRaster().getDataElements(n, n2, null))[0] & 65535;
            n3 = PixelConversions.widenB(n6);
        } else if (n4 == 135174) {
            int n7 = ((short[])this.getBufferedImage().getRaster().getDataElements(n, n2, null))[0] & 65535;
            n3 = PixelConversions.widenC(n7);
        } else if (n4 == 925707) {
            int n8 = this.getPixelFormat();
            // Locks a 1 by 1 region in the current format and releases it again before reading the
            // bytes; byte 3 is alpha and bytes 2, 1 and 0 are shifted into red, green and blue.
            LockedRaster lockedRaster = this.lockPixels(new IntRect(n, n2, 1, 1), 1, n8);
            this.setPixelBuffer(lockedRaster);
            byte[] byArray = (byte[])lockedRaster.getPixels().getValue().getData();
            int n9 = byArray[3] & 255;
            // undo alpha premultiplication
            float f = 255.0f / (float)n9;
            // Each color byte is scaled by 255 over alpha: with alpha 128, f is about 1.992, so a
            // stored 64 becomes 127.
            int n10 = n9 << 24 | (int)((float)(byArray[2] & 255) * f) << 16 | (int)((float)(byArray[1] & 255) * f) << 8;
            n3 = (int)(f * (float)(byArray[0] & 255)) | n10;
        } else {
            ArgbColor argbColor;
            if (n4 == 139273) {
                argbColor = this.getColorAt(n, n2);
            } else {
                // For this format the getRGB value is returned as it is, without the opaque-alpha
                // step.
                if (AbstractImageWriter.hasPlanarFlag(n4) && n4 == 198659) {
                    return this.getColorAt(n, n2);
                }
                argbColor = this.getColorAt(n, n2);
                // Only format 197634 gets its alpha forced, e.g. 0x00336699 becomes 0xFF336699;
                // every other format in this branch returns the getRGB color unchanged.
                if (n4 != 197634) {
                    return argbColor;
                }
            }
            // force a fully opaque alpha
            n3 = (int)(argbColor.resolveArgb() | 0xFFFFFFFFFF000000L);
        }
        return ArgbColor.fromArgb(n3);
    }

    /**
     * Passes the flag through to the locker; lockPixels always passes false.
     */
    protected final synchronized LockedRaster lockRegion(IntRect intRect, int n, int n2, boolean bl) {
        return this.regionLocker.lock(intRect, n, n2, bl);
    }

    /**
     * Despite the name, this cuts out the rectangle per frame without resampling. With a matching
     * format each frame's image is cropped and a frame clone carries its metadata. Otherwise the
     * region is locked in format n from a wrapper of the frame and handed to a new image's
     * setPixelBuffer, which converts the pixels. The first result frame seeds the returned image
     * and the rest are appended; an image with no frames returns null.
     */
    public final Bitmap2 scale(FloatRect floatRect, int n) {
        Bitmap2 bitmapImage2 = null;
        boolean bl2 = this.getPixelFormat() == n;
        for (FrameData frameData : this.getEncoderState()) {
            FrameData frameData3;
            if (bl2) {
                // The float rectangle is truncated to ints, so an x of 2.7 crops from column 2.
                BufferedImage bufferedImage = FontSet.cropImage((BufferedImage)frameData.getImage(), (int)floatRect.getX(), (int)floatRect.getY(), (int)floatRect.getWidth(), (int)floatRect.getHeight());
                frameData3 = frameData.cloneFrame(false);
                frameData3.setImage(bufferedImage);
            } else {
                LockedRaster lockedRaster = new Bitmap2(frameData).lockPixels(IntRect.fromBounds(floatRect), 1, n);
                Bitmap2 bitmapImage4 = new Bitmap2((int)floatRect.getWidth(), (int)floatRect.getHeight(), n);
                bitmapImage4.lockPixels(new IntRect(0, 0, (int)floatRect.getWidth(), (int)floatRect.getHeight()), 1, n);
                bitmapImage4.setPixelBuffer(lockedRaster);
                frameData3 = bitmapImage4.getEncoderState().firstFrame();
            }
            if (bitmapImage2 == null) {
                bitmapImage2 = new Bitmap2(frameData3);
                continue;
            }
            bitmapImage2.setImageHolder(frameData3, true);
        }
        return bitmapImage2;
    }

    /**
     * Always the first frame, so pixel access and format checks ignore any later frames.
     */
    public final BufferedImage getBufferedImage() {
        return (BufferedImage)this.getEncoderState().firstFrame().getImage();
    }

    /**
     * The checks run in this order: indexed formats first, then bounds, then the lock, so an
     * indexed image always fails with the same message.
     */
    public final void setPixel(int n, int n2, ArgbColor argbColor) {
        if (AbstractImageWriter.hasPlanarFlag(this.getPixelFormat())) {
            throw new InvalidOperationException("SetPixel is not supported for images with indexed pixel formats.");
        }
        if (!this.isInBounds(n, n2)) {
            throw new ArgumentOutOfRangeException("x/y must be non-negative and less than width/height");
        }
        if (this.regionLocker.isLocked()) {
            throw new InvalidOperationException("Bitmap region is already locked");
        }
        int n3 = this.getPixelFormat();
        BufferedImage bufferedImage = this.getBufferedImage();
        int n4 = argbColor.getValue();
        // Type 1 is TYPE_INT_RGB, whose raster takes the ARGB int directly as its data element,
        // skipping setRGB's conversion.
        if (bufferedImage.getType() == 1) {
            bufferedImage.getRaster().setDataElements(n, n2, new int[]{n4});
        } else if (n3 == 397319) {
            // The three 16-bit formats narrow the ARGB value to one short element, mirroring the
            // widen calls in getPixel.
            short[] sArray = new short[]{(short)PixelConversions.narrowA(n4)};
            bufferedImage.getRaster().setDataElements(n, n2, sArray);
        } else if (n3 == 135173) {
            short[] sArray = new short[]{(short)PixelConversions.narrowB(n4)};
            bufferedImage.getRaster().setDataElements(n, n2, sArray);
        } else if (n3 == 135174) {
            short[] sArray = new short[]{(short)PixelConversions.narrowC(n4)};
            bufferedImage.getRaster().setDataElements(n, n2, sArray);
        } else {
            // Every other layout goes through setRGB, which converts via the image's color model.
            bufferedImage.setRGB(n, n2, n4);
        }
    }

    @Override
    protected final void encodeImage(ImageOutputStream imageOutputStream, ByteStream byteStream, ImageCodec imageCodec, FrameSequence frameSequence) {
        FrameData frameData = this.getImageHolder();
        frameData.getImage().flush();
        this.putParameters(frameSequence, frameData);
        if (imageCodec.getFormat().equals(ConverterOptions.formatA()) || imageCodec.getFormat().equals(ConverterOptions.formatB()) || imageCodec.getFormat().equals(ConverterOptions.formatC()) || imageCodec.getFormat().equals(ConverterOptions.formatD())) {
            imageCodec.setByteStream(byteStream);
        } else {
            imageCodec.setStream(imageOutputStream);
        }
        if (imageCodec.getFormat().equals(ConverterOptions.formatB())) {
            if (this.hasEncoderParam) {
                imageCodec.beginSequence();
                imageCodec.appendImage(frameData);
            } else {
                imageCodec.writeFrame(frameData);
            }
        } else if (imageCodec.getFormat().equals(ConverterOptions.formatA())) {
            if (this.hasEncoderParam) {
                imageCodec.beginSequence();
                imageCodec.appendImage(frameData);
            } else {
                imageCodec.writeSequence(this.getEncoderState());
            }
        } else {
            imageCodec.writeSequence(this.getEncoderState());
        }
    }

    /**
     * Public entry to locking; the caller must later pass the returned raster to setPixelBuffer or
     * pixel access stays blocked.
     */
    /** The width in pixels, as getWidth5. */
    public final int getWidth() {
        return getWidth5();
    }

    /** The height in pixels, as getHeight4. */
    public final int getHeight() {
        return getHeight4();
    }

    public final LockedRaster lockBits(IntRect intRect, int n, int n2) {
        return lockPixels(intRect, n, n2);
    }

    public final void unlockBits(LockedRaster lockedRaster) {
        setPixelBuffer(lockedRaster);
    }

    public final synchronized LockedRaster lockPixels(IntRect intRect, int n, int n2) {
        return this.lockRegion(intRect, n, n2, false);
    }

    @Override
    protected final int computePixelFormat() {
        ColorModel colorModel = ((BufferedImage)this.getImageHolder().getImage()).getColorModel();
        int n = colorModel.getPixelSize();
        boolean bl = colorModel instanceof IndexColorModel;
        int n2 = 197634;
        if (bl) {
            // Only the local bit count changes here; a 4-bit indexed image in format A becomes 8,
            // which the TYPE_BYTE_BINARY case below maps to 198659.
            if (this.getImageFormat().equals(ConverterOptions.formatA()) && n < 8) {
                n = 8;
            } else if (this.getImageFormat().equals(ConverterOptions.formatD())) {
                // For format D the bit depth comes from ICC tag data when present; depths other
                // than 1, 4 or 8 fall through to the type mapping.
                FrameData frameData = this.getImageHolder();
                if (frameData.getMetadata() instanceof IccMetadata) {
                    int n3 = ((IccMetadata)frameData.getMetadata()).getTagData().getSize();
                    if (n3 == 1) {
                        return 196865;
                    }
                    if (n3 == 4) {
                        return 197634;
                    }
                    if (n3 == 8) {
                        return 198659;
                    }
                }
            } else if (n == 8) {
                return 198659;
            }
        }
        if (colorModel.getColorSpace() instanceof ColorSpaceBridge) {
            return 8207;
        }
        // Types follow BufferedImage constants: 1 INT_RGB, 2/6 ARGB, 3/7 premultiplied ARGB, 5
        // 3BYTE_BGR, 8 USHORT_565, 9 USHORT_555, 10/13 gray and indexed bytes, 11 USHORT_GRAY, 12
        // BYTE_BINARY.
        switch (this.getBufferedImage().getType()) {
            case 1: {
                n2 = 139273;
                break;
            }
            case 2: 
            case 6: {
                n2 = 2498570;
                break;
            }
            case 3: 
            case 7: {
                n2 = 925707;
                break;
            }
            case 5: {
                n2 = 137224;
                break;
            }
            case 8: {
                n2 = 135174;
                break;
            }
            case 9: {
                n2 = 135173;
                break;
            }
            case 10: 
            case 13: {
                n2 = 198659;
                break;
            }
            case 11: {
                n2 = 1052676;
                break;
            }
            case 12: {
                // 1-bit and 8-bit binary images get their own formats; 2- or 4-bit ones keep the
                // initial 197634.
                if (n == 1) {
                    n2 = 196865;
                    break;
                }
                if (n != 8) break;
                n2 = 198659;
                break;
            }
            default: {
                // Zero marks an unmapped type, such as TYPE_CUSTOM, and selects the fallback
                // further down.
                n2 = 0;
            }
        }
        // These stored formats win over whatever the color model suggested.
        if (AbstractImageWriter.getBitsPerPixel(this.pixelFormat) > 32) {
            return this.pixelFormat;
        }
        if (this.pixelFormat == 397319) {
            return this.pixelFormat;
        }
        if (this.pixelFormat == 139273) {
            return this.pixelFormat;
        }
        if (n2 == 0) {
            // Unmapped types in format D always report 2498570, without inspecting components.
            if (this.getImageFormat().equals(ConverterOptions.formatD())) {
                return 2498570;
            }
            if (colorModel.getColorSpace().isCS_sRGB()) {
                int[] nArray = colorModel.getComponentSize();
                if (colorModel.getNumComponents() == 3) {
                    // Only the first component's size is checked: 8-bit sRGB with three components
                    // gives 137224, and 16-bit gives 1060876.
                    return nArray[0] == 16 ? 1060876 : 137224;
                }
                if (colorModel.getNumComponents() == 4) {
                    int n4 = nArray[0];
                    boolean bl2 = colorModel.isAlphaPremultiplied();
                    if (n4 == 16) {
                        // Four 16-bit components pick between the two formats by
                        // premultiplication; any other size uses the 8-bit pair.
                        return bl2 ? 1851406 : 3424269;
                    }
                    return bl2 ? 925707 : 2498570;
                }
            }
        }
        // A non-sRGB unmapped type reaches here and returns 0.
        return n2;
    }

    /**
     * Passing the current format sends every frame through the plain crop branch of scale.
     */
    public final Bitmap2 crop(IntRect intRect) {
        return this.cropWithFormat(intRect, this.getPixelFormat());
    }

    // builds the target image of the copy constructor, resampling when the size changes
    private static BufferedImage scaledImage(AbstractImageWriter abstractImageWriter, int n, int n2) {
        // Fails before touching the source, since every later step reads from it.
        if (abstractImageWriter == null) {
            throw new ArgumentNullException("original");
        }
        // Resampling runs only when a dimension differs: a 100x50 source copied at 100x50 is drawn
        // as it is, while at 50x25 it is area-averaged.
        boolean bl = abstractImageWriter.getWidth() != n || abstractImageWriter.getHeight() != n2;
        // The target is always created in format 2498570 whatever the source format, so the copy
        // constructors normalize pixel layout.
        BufferedImage bufferedImage2 = BufferedImageFactory.create(n, n2, 2498570);
        if (bl) {
            new AreaAverageScaler((BufferedImage)abstractImageWriter.getImageHolder().getImage(), bufferedImage2).resample();
        } else {
            Graphics2D graphics2D = bufferedImage2.createGraphics();
            graphics2D.drawImage(abstractImageWriter.getImageHolder().getImage(), 0, 0, null);
            graphics2D.dispose();
        }
        return bufferedImage2;
    }
}
