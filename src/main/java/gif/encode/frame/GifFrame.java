/*
 * Describes a raster frame with its own width, height and encoding settings, and writes its pixels
 * to a byte stream. writeStreamImpl passes the frame, its bounds and its settings to the static encode
 * method. encode splits the packed pixels inside the target rectangle into three eight-bit channel
 * planes, fills codec parameters from the settings, and then runs either the default codec or the
 * PNG encoder, depending on the mode. A frame is built either by copying settings from an
 * ObjectsUtil at 24 bits, or by taking its size and bit count from an DecodedImage scan component.
 * The bit depth sets what getRawDataFormat and getPixelFormat return.
 */
package gif.encode.frame;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectFilter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ObjectsUtil;
import app.core.lib.common.threads.ThreadFlag;
import app.lib.core.internal.failures.IndexFailure;
import app.array2.DateTime;
import app.calendar.core.Block;
import app.calendar.core.BlockInfo;
import app.calendar.core.BlockSet;
import app.calendar.core.CalendarDate;
import codec.factory.CodecFactory;
import app.codec.state.DefaultCodecSettings;
import app.file.ByteStream;
import app.geometry.LayerFilter;
import app.render.png.PngEncoder;
import codec.factory.StreamDecoder;
import app.stream.codec.DecodedImage;
import app.stream.codec.ScanState;
import jp2.boxes.XmpBox;
import xmp.metadata.XmpSerializer;

public final class GifFrame extends EffectFilter {

    /**
     * getDateTime returns this object itself, so callers can change it in place; fillDateTime
     * copies it into the caller's instance instead.
     */
    private DateTime dateTime = new DateTime();

    private DecodedImage sourceData = new DecodedImage();

    private int width;

    /**
     * Holds keys, mode, source, serializer and bit depth; encode reads mode, palette and
     * serializer from it, and the pixel format follows its bit depth.
     */
    private EncodeSettings encodeSettings = new EncodeSettings();

    private int height;

    private GifFrame(int width, int height, int bitDepth) {
        this.width = width;
        this.height = height;
        this.encodeSettings.setBits(24);
    }

    /**
     * Starts at 24 bits through the private constructor, then copies keys, mode, source,
     * serializer and decoder from objectsUtil, which must not be null.
     */
    public GifFrame(int width, int height, ObjectsUtil objectsUtil) {
        this(width, height, 24);
        this.encodeSettings.setKeys(objectsUtil.getNames());
        this.encodeSettings.setMode(objectsUtil.getCount());
        this.encodeSettings.setSource(objectsUtil.getSource());
        this.encodeSettings.setSerializer(objectsUtil.getTransform());
        this.encodeSettings.setDecoder(objectsUtil.getDecoder());
    }

    private GifFrame(DecodedImage imageData, String[] keys, int mode, XmpSerializer xmpSerializer, StreamDecoder codecOptions, ImageRenderer imageRenderer) {
        // Only the first component is used, and it must be a ScanState, otherwise the cast throws
        // ClassCastException.
        ScanState scanState = imageData.getComponents().get(0);
        // Both factors are read as unsigned 32-bit values before they are multiplied, and the
        // product is then cut to int; for example, a sample count of 3 and a stride of 8 give 24
        // bits.
        int sampleCount = (int) ((scanState.getSize() & 4294967295L) * (4294967295L & imageData.getStride()));
        int startPos = (int) scanState.getStartPos();
        int lastPos = (int) scanState.getLastPos();
        this.encodeSettings.setKeys(keys);
        this.encodeSettings.setMode(mode);
        this.encodeSettings.setSource(codecOptions.getTransform().getDecoder());
        this.encodeSettings.setSerializer(xmpSerializer);
        setCallbackChecked(imageRenderer);
        // Width takes the scan's start position and height takes its last position.
        this.width = startPos;
        this.height = lastPos;
        this.encodeSettings.setBits(sampleCount);
    }

    public static GifFrame create(DecodedImage imageData, String[] keys, XmpSerializer xmpSerializer, int mode, StreamDecoder codecOptions, ImageRenderer imageRenderer) {
        return new GifFrame(imageData, keys, mode, xmpSerializer, codecOptions, imageRenderer);
    }

    /**
     * rect2 sets the size of the three output planes, and only the part that overlaps the image's
     * bounds is filled. An empty overlap skips the pixel copy, but the planes are still encoded.
     */
    public static void encode(AbstractRasterImage abstractRasterImage, ByteStream byteStream, EncodeSettings encodeSettings, Rect2 rect2) {
        CalendarDate calendarDate = CalendarDate.newDefault();
        BlockInfo[] blockInfos = new BlockInfo[3];
        // Each of the three channel descriptors gets the same fixed layout values plus the target
        // rectangle's width and height, masked to unsigned 32 bits.
        for (int index = 0; index < 3; index++) {
            blockInfos[index] = new BlockInfo();
            blockInfos[index].setCols(8L);
            blockInfos[index].setBottom(8L);
            blockInfos[index].setRows(0L);
            blockInfos[index].setLeft(1L);
            blockInfos[index].setTop(1L);
            blockInfos[index].setWidth((rect2.getWidth() & 4294967295L));
            blockInfos[index].setRight((rect2.getHeight() & 4294967295L));
        }
        // Interruption is checked once before the planes are built and again before each row; a
        // set flag throws IndexFailure and nothing more is written.
        ThreadFlag current = ThreadFlag.current();
        if (current != null && current.isFlag()) {
            throw new IndexFailure("The operation has been interrupted.");
        }
        BlockSet blockSet = BlockSet.fromInfos(3L, blockInfos, 1);
        blockSet.setPageSize(0L);
        blockSet.setPageCount(0L);
        blockSet.setOffset((rect2.getWidth() & 4294967295L));
        blockSet.setCapacity((rect2.getHeight() & 4294967295L));
        Rect2 bounds = abstractRasterImage.getBounds();
        Rect2 intersection = Rect2.intersection(rect2, bounds);
        int height = intersection.getHeight();
        int width = intersection.getWidth();
        if (width > 0 && height > 0) {
            Point2 point2 = new Point2(bounds.getX() - rect2.getX(), bounds.getY() - rect2.getY());
            int pixelIndex = 0;
            // Pixels are fetched for the intersection only and read in order through pixelIndex,
            // one packed int per pixel, row by row.
            int[] pixelArray = abstractRasterImage.getPixelArray(intersection);
            LayerFilter.renderLayer(abstractRasterImage, pixelArray, new Rect2(0, 0, intersection.getWidth(), intersection.getHeight()));
            int x = intersection.getX() + point2.getX();
            intersection.setX(x);
            intersection.setY(intersection.getY() + point2.getY());
            // A plane index is row times the target width plus column. With a target width of 100
            // and a shifted position of (4, 3), the first write lands at 304 and the next row
            // starts at 404.
            int y = (intersection.getY() * rect2.getWidth()) + 0;
            Block[] blocks = blockSet.getBlocks();
            int[] redValues = blocks[0].getValues();
            int[] greenValues = blocks[1].getValues();
            int[] blueValues = blocks[2].getValues();
            // Split each packed pixel into the three channel planes, row by row.
            for (int row = 0; row < height; row++) {
                if (current == null || !current.isFlag()) {
                    int startX = x;
                    int target = y + startX;
                    for (int column = 0; column < width; column++) {
                        int pixel = pixelArray[pixelIndex];
                        // Takes bits 16 to 23, 8 to 15 and 0 to 7; the pixel 0x123456 gives red
                        // 18, green 52 and blue 86.
                        redValues[target] = 255 & (pixel >> 16);
                        greenValues[target] = 255 & (pixel >> 8);
                        blueValues[target] = 255 & pixel;
                        pixelIndex++;
                        target++;
                    }
                    y += rect2.getWidth();
                } else {
                    throw new IndexFailure("The operation has been interrupted.");
                }
            }
        }
        System.gc();
        // Set to 1 when the block set reports at least three blocks, otherwise 0.
        calendarDate.setTag((byte) ((blockSet.getCount() & 4294967295L) >= 3 ? 1 : 0));
        calendarDate.setActive(encodeSettings.getDouble());
        calendarDate.setNames(encodeSettings.getName());
        calendarDate.setListener(encodeSettings.getListener());
        calendarDate.setStrict(encodeSettings.getTransparency());
        int[] palette = encodeSettings.getPalette();
        // When a palette is present, it is copied as floats into the sample values from index 0,
        // and the sample index then moves past it, so four entries leave it at 4. The value array
        // must have room for the whole palette.
        if (palette != null) {
            calendarDate.setSampleIndex(0);
            float[] sampleValues = calendarDate.getSamples();
            for (int index = 0; index < palette.length; index++) {
                sampleValues[index] = (float) palette[index];
            }
            calendarDate.setSampleIndex(calendarDate.getSampleIndex() + palette.length);
        }
        // Mode 0 selects the default codec and mode 1 selects the PNG encoder; any other mode
        // writes no image data to the stream.
        int mode = encodeSettings.getMode();
        if (mode != 0) {
            if (mode == 1) {
                PngEncoder pngEncoder = CodecFactory.create(2).getPngEncoder();
                PngEncoder.initialize(pngEncoder, calendarDate, blockSet);
                PngEncoder.writeImageData(pngEncoder, blockSet, byteStream);
                // Follows the same order as the default path: initialize, image data, header, then
                // finish.
                DefaultCodecSettings.writeHeader(pngEncoder.getCompressor(), byteStream);
                PngEncoder.finish(pngEncoder, byteStream);
            }
        } else {
            DefaultCodecSettings defaultSettings = CodecFactory.create(0).getDefaultSettings();
            DefaultCodecSettings.initialize(defaultSettings, calendarDate, blockSet);
            DefaultCodecSettings.writeImageData(defaultSettings, blockSet, byteStream);
            DefaultCodecSettings.writeHeader(defaultSettings, byteStream);
            DefaultCodecSettings.writeTrailer(defaultSettings, byteStream);
        }
        // An XMP box follows the codec output only when a serializer is set and the mode is 0.
        if (!(encodeSettings.getSerializer() == null || encodeSettings.getMode() != 0)) {
            new XmpBox(encodeSettings.getSerializer()).write(byteStream, true);
        }
    }

    @Override
    public final PixelFormat getRawDataFormat() {
        // Bit depths 16, 24 and 32 map to the matching RGB formats; any other depth falls back to
        // 24-bit RGB.
        PixelFormat pixelFormat = PixelFormat.rgb24();
        switch (this.encodeSettings.getBitDepth()) {
            case 16:
                return PixelFormat.rgb555();
            case 24:
                return PixelFormat.rgb24();
            case 32:
                return PixelFormat.rgb32();
            default:
                return pixelFormat;
        }
    }

    @Override
    public final long getEstimatedBytes() {
        return 512L;
    }

    public final void fillDateTime(DateTime dateTime) {
        dateTime.copyFrom(this.dateTime);
    }

    @Override
    public final int getPixelFormat() {
        return this.encodeSettings.getBitDepth();
    }

    @Override
    protected final boolean supportsPixelMode(int feature) {
        // Features 1 and 2 are always reported as supported here; every other feature is passed to
        // EffectFilter.
        if (feature == 2 || feature == 1) {
            return true;
        }
        return super.supportsPixelMode(feature);
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final XmpSerializer createFactory() {
        return this.encodeSettings.getSerializer();
    }

    @Override
    public final void setRasterData(XmpSerializer xmpSerializer) {
        this.encodeSettings.setSerializer(xmpSerializer);
    }

    /**
     * Lets the base class replace the stored size; the new width and height are kept as given,
     * with no checks.
     */
    @Override
    protected final void processPixels(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final DateTime getDateTime() {
        return this.dateTime;
    }

    @Override
    protected final void writeStreamImpl(ByteStream byteStream) {
        // checkState runs before the sub-stream is opened or anything is encoded.
        checkNotDisposed();
        SubStream subStream = new SubStream(byteStream);
        // The sub-stream is closed in the finally block, so it is released even when encode
        // throws, including when it is interrupted.
        try {
            GifFrame.encode(this, subStream.getStream(), this.encodeSettings, this.getBounds());
        } finally {
            subStream.close();
        }
    }
}
