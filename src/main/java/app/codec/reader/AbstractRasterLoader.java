/*
 * Reads channel-by-channel raster pixel data from a sub-stream at a fixed start offset and
 * delivers it either as packed ARGB ints to a consumer or as interleaved channel bytes to a pixel
 * converter. Subclasses implement decodeRow, which fills a byte buffer with raw channel data and
 * reports the new read offset and limit through single-element arrays; pixelDecoder then unpacks
 * values at bit granularity. allocateBuffer must run before consume, because consume reads through
 * buffer and bufferLimit. byteOffset, savedLimit and currentRegion persist between consume calls,
 * so a later read starting inside the cached region continues from bytes already buffered. All
 * stream reads hold the lock of the stream container's value.
 */
package app.codec.reader;

import app.array2.MathOps;
import app.cache.array.Allocators;
import app.errors2.CacheException;
import app.file.ByteStream;
import app.geometry.InterlacePasses;
import app.geometry.IccProfiles;
import app.geometry.StreamCache;
import app.geometry.matrix.ImageDecoder;
import app.psd.document.PsdHeader;
import app.arrays.TypeUtil;
import app.lib.core.internal.failures.AppFailure;
import app.lib.core.internal.failures.IndexFailure;
import image.png.settings.LabelHolder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.core.lib.common.threads.ThreadFlag;
import image.color.convert.CachedColorConverter;
import image.color.convert.ConverterRegistry;
import image.color.convert.ColorConverter;
import image.resource.buffer.BufferedResource;

import java.util.Arrays;

/**
 * The base class, which load pixel data from stream.
 */
public abstract class AbstractRasterLoader extends AbstractChannelDecoder implements RasterLoader {
    /**
     * The pixel decoder for getting numeric values from binary data.
     */
    private final BlockDecoder pixelDecoder;
    /**
     * Is true if each line of pixels is padded to a byte boundary.
     */
    private final boolean rowPadded;
    /**
     * The color profile used for CMYK data.
     */
    private BufferedResource paletteOptions;
    /**
     * The color options
     */
    private BufferedResource colorOptions;
    /**
     * The pixel data of image.
     */
    private byte[] buffer;
    /**
     * The buffer limit saved together with the cached region.
     */
    private int savedLimit;
    /**
     * The current read position in the buffer.
     */
    private int byteOffset;
    /**
     * The usable length of the buffer.
     */
    private int bufferLimit;
    /**
     * The number of channels to read.
     */
    private final int channelCount;
    /**
     * The result metadata of loading operation.
     */
    private final ImageMetadata resultData = new ImageMetadata();
    private Rect2 currentRegion = Rect2.empty();
    private LabelHolder loadOptions;
    /**
     * The consumer that consumes decoded data.
     */
    private TextShaper consumer;
    private Object sourceInfo;

    /**
     * Creates AbstractRasterLoader
     *
     * @param stream         the input stream that provides the data.
     * @param startOffset    the offset in bytes from the start of the stream where the pixel data is located.
     * @param header         the file header
     * @param decoder        the block decoder
     * @param paletteOptions the color profile used for CMYK data
     * @param colorOptions   the color options
     * @param loadOptions    the load options
     */
    public AbstractRasterLoader(SubStream stream,
                                long startOffset,
                                PsdHeader header,
                                BlockDecoder decoder,
                                BufferedResource paletteOptions, BufferedResource colorOptions, ImageState loadOptions) {
        super(stream, startOffset, header);

        pixelDecoder = decoder;
        // Only 1-bit data with a width that is not a multiple of 8 has padded rows, e.g. width 10
        // gives 10 % 8 = 2, so each row ends on a byte boundary; width 16 does not.
        rowPadded = header.getBitsPerChannel() == 1 && header.getWidth() % 8 != 0;

        this.paletteOptions = paletteOptions;
        this.colorOptions = colorOptions;
        final short colorMode = getPsdHeader().getColorMode();
        // Modes 4 and 3 read up to four channels (a header with 5 channels still reads 4); every
        // other mode reads only the first channel.
        switch (colorMode) {
            case 4:
            case 3:
                channelCount = MathOps.minInt(getPsdHeader().getChannels(), 4);
                break;
            default:
                channelCount = 1;
                break;
        }
        // The payload is kept separately because it is passed on to both colour converters.
        if (loadOptions != null)
            this.sourceInfo = loadOptions.getPayload();
        this.loadOptions = TypeUtil.castTo(loadOptions, LabelHolder.class);
        // A non-null argument that is neither a LabelHolder nor a ImageState makes construction
        // fail.
        if (this.loadOptions == null && loadOptions != null && !TypeUtil.isOfType(loadOptions, ImageState.class))
            throw new CacheException("Must be specified only PsdLoadOptions for loading psd image");
    }

    /**
     * Sets the consumer and starts consuming pixel data.
     *
     * @param subRegion the region to receive
     * @param consumer  the consumer that consumes decoded data
     */
    @Override
    public void renderTo(Rect2 subRegion, TextShaper consumer) {
        // Holding the lock keeps the stored consumer matched to the region being processed when
        // several callers attach at once.
        synchronized (value()) {
            this.consumer = consumer;
            InterlacePasses.process(subRegion, this);
        }
    }

    @Override
    public final void allocateBuffer() {
        // Size is the bytes per pixel multiplied by the image height.
        int bufferSize = getBytesPerPixel() * getPsdHeader().getHeight();
        buffer = (byte[]) Allocators.getAllocator(0).allocate(byte.class, bufferSize);
        bufferLimit = buffer.length;
        // For channels wider than 8 bits the usable limit is trimmed to whole words, e.g. 16 bits
        // with a 7-byte buffer gives a limit of 6; a 1-byte buffer gives 0 and fails.
        if (getPsdHeader().getBitsPerChannel() > 8) {
            /* Ensure buffer length to be multiple of word length and at least one word in size */
            int wordLength = getPsdHeader().getBitsPerChannel() / 8;
            bufferLimit = (buffer.length / wordLength) * wordLength;
            if (bufferLimit == 0)
                throw new AppFailure("Too small bytes allocated. Cannot continue execution.");
        }
        // Called only after bufferLimit is final, so subclasses see the trimmed limit.
        onBufferAllocated();
    }

    @Override
    public void consume(Rect2 region) {
        final int interestRegionArea = region.getWidth() * region.getHeight();
        // One packed int per pixel of the region, filled channel by channel by pixelDecoder.
        int[] data = new int[interestRegionArea];

        // Read the data
        PsdHeader header = getPsdHeader();
        short colorMode = header.getColorMode();
        // Mode 3 with fewer than four channels starts every pixel with the alpha bits set, so
        // pixels lacking a fourth channel stay opaque.
        if (colorMode == 3 && channelCount < 4)
            Arrays.fill(data, 0xff << 24);

        int actualRight = header.getWidth();
        // The right edge is clamped to the image width so reads never pass the end of a row.
        int x1 = MathOps.minInt(region.getRight(), actualRight);
        int y1 = region.getBottom();
        int x = region.getX();
        int y = region.getY();

        // When the region spans whole rows, a single decode step may run across row ends instead
        // of stopping at x1.
        boolean scanlineIsComplete = region.getLeft() == 0 && x1 == actualRight;

        int bitsPerChannel = header.getBitsPerChannel();

        // The thread flag is checked before each channel and each buffer segment; a set flag
        // aborts with IndexFailure.
        ThreadFlag flag = ThreadFlag.current();
        final SubStream streamContainer = getStreamContainer();
        synchronized (streamContainer.value()) {
            // Each call rewinds to the start of the pixel data, then channels are read in order
            // from there.
            streamContainer.seek(getStartOffset(), 0);
            for (int channel = 0; channel < channelCount; ++channel) {
                if (flag.isFlag())
                    throw new IndexFailure("The operation has been interrupted.");

                x = region.getX();
                y = region.getY();
                Point2 resultState = new Point2(x1, y1);
                int localLimit;
                // Leftover bytes are reused only when the start point lies inside the cached
                // region; otherwise setting byteOffset to bufferLimit forces a fresh decodeRow.
                if (currentRegion.isZero() || !currentRegion.contains(x, y)) {
                    byteOffset = bufferLimit;
                    localLimit = bufferLimit;
                } else
                    localLimit = savedLimit;
                // The cache is cleared right after the check, so leftover bytes serve at most one
                // read.
                Rect2.empty().copyTo(currentRegion);

                int pixelSlot = 0;
                while (pixelSlot < interestRegionArea) {
                    if (flag.isFlag())
                        throw new IndexFailure("The operation has been interrupted.");

                    // When the offset reaches the segment limit, decodeRow refills the buffer and
                    // returns the new offset and limit through bo and segmentLimit.
                    if (byteOffset >= localLimit) {
                        int[] bo = new int[]{byteOffset};
                        int[] segmentLimit = new int[]{localLimit};
                        decodeRow(new Point2(x, y), resultState, channel, buffer, bufferLimit, bo, segmentLimit);
                        byteOffset = bo[0];
                        localLimit = segmentLimit[0];
                    }

                    // Fill the data
                    int bitOffset = ((x * bitsPerChannel) % 8);
                    // Pixels still available in the buffer, e.g. 4 bytes left at 8 bits and bit
                    // offset 0 gives 32 bits, so maxX = 4; the count is then capped at the row end
                    // unless whole unpadded rows are read, and at the slots left.
                    int bufRemaining = (localLimit - byteOffset) * 8 - bitOffset;
                    int maxX = bufRemaining / bitsPerChannel;
                    int limitInSegment = scanlineIsComplete && !rowPadded
                            ? maxX : MathOps.minInt(maxX, x1 - x);
                    int loopTo = MathOps.minInt(limitInSegment, interestRegionArea - pixelSlot);

                    int oldByteOffset = byteOffset;
                    pixelDecoder.decode(channel, data, pixelSlot, loopTo, buffer, oldByteOffset, bitOffset);

                    pixelSlot += loopTo;
                    // Advances by whole bytes consumed, e.g. 3 pixels at 1 bit from bit offset 5
                    // gives (3 + 5) / 8 = 1 byte.
                    byteOffset += (loopTo * bitsPerChannel + bitOffset) / 8;
                    x += loopTo;
                    // Linear pixel index in the full image, used to find the next row after
                    // wrapping.
                    int index = y * actualRight + x;

                    /* For X-Y images, start each line on a byte boundary */
                    if (rowPadded && x == actualRight)
                        ++byteOffset;
                    x %= actualRight;
                    y = index / actualRight;

                    // Continues directly when the region is done or the next pixel is still inside
                    // it; otherwise the bytes outside the region are skipped below.
                    if (pixelSlot >= interestRegionArea || region.contains(x, y)) continue;

                    // Past the region's right edge, skips the rest of the row, e.g. width 10, 8
                    // bits, x = 6: oldOffset 6, aligned 79 / 8 = 9, skip 4 bytes; index moves to
                    // the next row start.
                    if (x >= x1) {
                        int oldOffset = (x * bitsPerChannel) / 8;
                        int offset = (actualRight - 1) * bitsPerChannel;
                        int temp = offset + bitsPerChannel - 1;
                        int aligned = temp / 8;

                        int skipAmount = aligned - oldOffset + 1;

                        byteOffset += skipAmount;
                        index += actualRight - x;
                        x = 0;
                    }
                    // Before the left edge, skips the bytes of the columns up to region.getLeft().
                    if (x < region.getLeft()) {
                        int oldStartOffset = x * bitsPerChannel / 8;
                        int startOffset = region.getLeft() * bitsPerChannel / 8;
                        int skip = startOffset - oldStartOffset;

                        byteOffset += skip;
                        index += region.getLeft();
                    }

                    x = index % actualRight;
                    y = index / actualRight;
                }

                // Remember the rest of the buffer so that the next read can continue from it
                if (byteOffset < localLimit && channelCount == 1) {
                    int remaining = ((localLimit - byteOffset << 3) - x % 8) / bitsPerChannel;
                    currentRegion = new Rect2(x, y, remaining, 1);
                    savedLimit = localLimit;
                }

            }

            BufferedResource src = this.colorOptions;
            // Mode 4 is always converted, mode 3 only when colorOptions is set; the pixels are
            // turned back into bytes and passed through a profile conversion to RGB.
            if ((colorMode == 4) || (colorMode == 3 && src != null)) {
                // pixelDecoder must also be a TableReader so the int pixels can be written back as
                // channel bytes.
                TableReader converter = TypeUtil.castTo(pixelDecoder, TableReader.class);
                if (converter == null)
                    throw new CacheException("The current color converter doesn't implement IColorToRawChannelConverter interface.");
                byte[] buffer = converter.readTable(data, 0, interestRegionArea);

                PixelFormat pixelFormat = colorMode == 4
                        ? PixelFormat.cmykFormat()
                        : PixelFormat.rgbFormat();

                // Room for 3 bytes per pixel, e.g. 400 CMYK bytes for 100 pixels gives 300.
                byte[] tempBuf = new byte[buffer.length / pixelFormat.getChannelCount() * 3];

                // Source profile comes from selectColorOptions; the destination is always the sRGB
                // default.
                ByteStream srcProfile = selectColorOptions().getStream();
                ByteStream destProfile = this.getDefaultColorOptions().getStream();
                SubStream inMemorySrc = new SubStream(srcProfile);
                SubStream inMemoryDest = new SubStream(destProfile);
                int rgbChannelCount = PixelFormat.rgbFormat().getChannelCount();
                try {
                    CachedColorConverter imageColorConverter = new CachedColorConverter();
                    imageColorConverter.initialize(region.getWidth(), region.getHeight(),
                            region.getWidth() * pixelFormat.getChannelCount(), null, pixelFormat, region, null,
                            PixelFormat.rgbFormat(), rgbChannelCount * region.getWidth(), 0, null, null, 0, this.sourceInfo);
                    imageColorConverter.initConverter(inMemorySrc, inMemoryDest, true, true);
                    imageColorConverter.convertIndexed(region, buffer, 0, tempBuf, 0);
                } finally {
                    StreamCache.release(inMemorySrc);
                    StreamCache.release(inMemoryDest);
                }

                // Convert byte values to int
                for (int i = 0; i < interestRegionArea; ++i) {
                    // Ensure opacity always is 100%
                    int argb = 0xff << 24;

                    // tempBuf holds packed RGB triples, so pixel i starts at i * 3, e.g. pixel 2
                    // at byte 6.
                    int rgbaInitialOffset = i * rgbChannelCount;
                    int offset = rgbaInitialOffset;
                    int r = tempBuf[offset++] & 0xff;
                    int g = tempBuf[offset++] & 0xff;
                    int b = tempBuf[offset++] & 0xff;
                    argb |= r << 16;
                    argb |= g << 8;
                    argb |= b;
                    data[i] = argb;
                }
            }

            TextShaper shaper = consumer;
            // The consumer set by renderTo receives the region, its pixels, its position and
            // the clamped lower-right corner.
            shaper.shape(region, data, region.getPosition(), new Point2(x1, y1));
        }
    }

    /**
     * Here all raw channel data should be decoded.
     */
    protected abstract void decodeRow(Point2 startState, Point2 resultState, int channel, byte[] buffer, int bufferLimit, int[] bo, int[] localLimit);

    @Override
    public ImageMetadata createSettings() {
        // Returns this loader's own metadata.
        return resultData;
    }

    /**
     * Invoked when pixel buffer allocated.
     */
    protected void onBufferAllocated() {
    }

    /**
     * Gets color options.
     *
     * @return the input profile.
     */
    public BufferedResource selectColorOptions() {
        // Mode 3 uses colorOptions or falls back to sRGB; mode 4 uses paletteOptions or falls back
        // to SWOP; other modes have no input profile.
        BufferedResource colorOptions;
        short colorMode = getPsdHeader().getColorMode();
        switch (colorMode) {
            case 3:
                colorOptions = this.colorOptions;
                if (colorOptions == null)
                    colorOptions = IccProfiles.loadSrgbProfile();
                break;
            case 4:
                colorOptions = paletteOptions;
                if (colorOptions == null)
                    colorOptions = IccProfiles.loadSwopProfile();
                break;
            default:
                colorOptions = null;
                break;
        }
        return colorOptions;
    }

    @Override
    public void processRectangle(Rect2 region, ImageMetadata resultData, PixelConverter converter) {
        PixelFormat result = resultData.getProfile();

        PsdHeader header = getPsdHeader();
        // Without a profile in the metadata, the target format is derived from the header.
        if (result == null)
            result = header.createColorSpace();

        int actualRight = header.getWidth();
        int actualBottom = header.getHeight();
        // Stores the image width times the target channel count and the target format on the
        // caller's metadata.
        resultData.setQuality(actualRight * result.getChannelCount());
        resultData.setProfile(result);

        final SubStream streamContainer = getStreamContainer();
        synchronized (streamContainer.value()) {
            streamContainer.seek(getStartOffset(), 0);
            Point2 startState = region.getPosition();
            Point2 resultState = new Point2(region.getRight(), region.getBottom());
            // One array per channel sized area times bits divided by 8, e.g. a 4 by 3 region at 16
            // bits gives 24 bytes.
            byte[][] data = new byte[channelCount][];
            for (int channel = 0; channel < channelCount; ++channel) {
                data[channel] = new byte[region.getWidth() * region.getHeight() * header.getBitsPerChannel() / 8];
                int[] bo = new int[]{byteOffset};
                int[] segmentLimit = new int[]{0};
                // decodeRow writes straight into each channel array rather than into the shared
                // buffer.
                this.decodeRow(startState, resultState, channel, data[channel], bufferLimit, bo, segmentLimit);
                byteOffset = bo[0];
            }

            int length = data[0].length * channelCount;
            byte[] list = new byte[length];
            boolean invert = header.getColorMode() == 4;

            // Interleaves the planes, e.g. two channels A and B become A0 B0 A1 B1.
            for (int i = 0, offset = 0; i < data[0].length; ++i) {
                for (int channel = 0; channel < channelCount; ++channel) {
                    list[offset++] = data[channel][i];
                }
            }
            PixelFormat targetColorModel = header.createColorSpace();
            // A target that is neither CMYK- nor grayscale-compatible is converted; with
            // paletteOptions set the CMYK bytes are first rendered to 3-byte RGB for the whole
            // image.
            if (PixelFormat.isIncompatible(result, PixelFormat.cmykFormat()) && PixelFormat.isIncompatible(result, PixelFormat.grayscaleFormat())) {
                BufferedResource options = this.paletteOptions;
                if (options != null) {
                    byte[] tmp = new byte[actualRight * 3 * actualBottom];
                    ImageDecoder.renderTile(region, list, tmp, options, colorOptions, PixelFormat.cmykFormat(), PixelFormat.rgbFormat(), sourceInfo, header);
                    list = tmp;
                    targetColorModel = PixelFormat.rgbFormat();
                }
                // The converter maps from targetColorModel to the requested result format, with
                // both strides based on the full image width.
                ColorConverter imageColorConverter = ConverterRegistry.createConverter(actualRight, actualBottom, actualRight * targetColorModel.getChannelCount(),
                        null, targetColorModel, region, null, result, actualRight * result.getChannelCount(), 0, null, null, 0, null);
                byte[] tempBuf = new byte[actualRight * result.getChannelCount() * actualBottom];
                imageColorConverter.convertIndexed(region, list, 0, tempBuf, 0);
                list = tempBuf;
            } else {
                // Otherwise mode 4 bytes are inverted, e.g. 0x00 becomes 0xFF and 0x40 becomes
                // 0xBF.
                if (invert)
                    for (int i = 0; i < list.length; ++i) {
                        int tmp = list[i] & 0xff;
                        list[i] = (byte) (~tmp);
                    }
            }
            converter.convertUnpalettized(region, list, startState, resultState);
        }
    }

    @Override
    public boolean isDone() {
        // A missing header reports false rather than failing.
        return getPsdHeader() != null && getPsdHeader().getColorMode() == 4;
    }

    /**
     * Gets default color options - SRGB profile.
     */
    public BufferedResource getDefaultColorOptions() {
        // The sRGB profile used as the destination in consume.
        return IccProfiles.loadSrgbProfile();
    }
}
