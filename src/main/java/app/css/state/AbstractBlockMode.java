/*
 * Reads the stored rows that cover a requested rectangle from the underlying stream and delivers
 * them in one of two ways: as int values produced by a subclass's transformToInts, or as bytes
 * converted to a target pixel format and handed to a PixelConverter. Each path builds a task
 * object and passes it, with the shared ImageState, to InterlacePasses.processDefault, which calls
 * the task's consume with areas. Both tasks share readRows, which asks mode.computeRange
 * for the bytes per row, the starting offset and the stride. setState must be called before
 * processBytes, because that method reads its scope from the stored state.
 */
package app.css.state;

import psd.error.NotSupportedException;
import app.geometry.InterlacePasses;
import app.geometry.CounterHolder;
import app.geometry.ClockSource;
import app.memory.BufferUtil;
import app.cache.array.ScopeHolder;
import app.cache.array.SizeCalculator;
import image.color.convert.ConverterRegistry;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel2.Rgb565Decoder;
import app.io.sync.SyncedSeekableStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import app.imaging.png.PngImage;
import app.imaging.lib.core.tags.TagInfo;

/**

 The {@code AbstractBlockMode} class is an abstract base class that reads BMP scanlines from the source stream
 and hands them on either as converted ints or through a pixel converter.
 */
public abstract class AbstractBlockMode extends BitReader implements ImageRenderer {

    /**

     The internal state associated with the {@code AbstractBlockMode}.
     */
    private PngImage state;

    /**
     * Passed to both dispatch calls, and its payload is handed to the byte converter; it may be
     * null, and SecureBlockTask checks for that.
     */
    private final ImageState context;

    /**

     Constructs an {@code AbstractBlockMode} with the provided parameters.
     @param header The {@link BmpImage} instance representing the BMP header.
     @param stream The {@link SubStream} instance for reading the data.
     @param parent The {@link TextLayout2} instance of the parent.
     @param context The {@link ImageState} passed on to the processing tasks.
     */
    protected AbstractBlockMode(BmpImage header, SubStream stream, TextLayout2 parent, ImageState context) {
        super(header, stream, parent);
        this.context = context;
    }

    @Override
    public void renderTo(Rect2 bounds, TextShaper target) {
        // IntOutputTask reads each area's rows and lets the subclass's transformToInts turn them
        // into ints for target.
        InterlacePasses.processDefault(bounds, new IntOutputTask(this, target), context);
    }

    @Override
    public ImageMetadata createSettings() {
        ImageMetadata params = new ImageMetadata();
        BmpImage header = getHeader();
        params.setColorSpace(getParent());
        // SecureBlockTask later reads this quality value back as blockSize, the number of
        // destination bytes per row.
        params.setQuality(header.getRowStride());

        // Get the bits per pixel value from the BMP header
        int bits = header.getBitsPerPixel() & 0xFFFF;

        // Calculate the appropriate pixel format based on the bits per pixel
        PixelFormat format;
        switch (bits) {
            case 32 -> format = PixelFormat.format32Bit();
            case 24 -> format = PixelFormat.format24Bit();
            case 16 -> {
                // For 16 bits, the variant format is chosen only when the resolved Rgb565Decoder
                // reports that it is enabled.
                boolean enabled = TypeUtil.resolve(this, Rgb565Decoder.class).isDone();
                format = enabled ? PixelFormat.format16BitVariant() : PixelFormat.format16Bit();
            }
            case 8 -> format = PixelFormat.format8Bit();
            case 4 -> format = PixelFormat.format4Bit();
            case 1 -> format = PixelFormat.format1Bit();
            case 2 -> format = PixelFormat.format2Bit();
            // Any count not listed, for example 48, throws here instead of returning parameters.
            default ->
                    throw new NotSupportedException(StringUtils2.concatStrings("The ", NumberOps.toRadixString(bits), " bits count is not supported."));
        }
        params.setProfile(format);
        return params;
    }

    /**
     * Converts raw scanline bytes to integers.
     * This abstract method must be overridden by subclasses to provide specific conversion logic.
     * @param output The integer array to store the converted data.
     * @param bytes The byte array containing the raw scanlines.
     * @param bounds The area being converted.
     * @param rowStride The number of bytes per scanline.
     */
    public abstract void transformToInts(int[] output, byte[] bytes, Rect2 bounds, int rowStride);

    @Override
    public void processRectangle(Rect2 bounds, ImageMetadata params, PixelConverter output) {
        // The task copies the params fields when it is built, so later changes to params do not
        // reach it.
        SecureBlockTask task = new SecureBlockTask(this, params, output);
        // If setState was never called, state is null here and this line throws
        // NullPointerException.
        task.setValue(state.getCache());
        InterlacePasses.processDefault(bounds, task, context);
    }

    @Override
    public boolean isDone() {
        // Always true for this class and its subclasses.
        return true;
    }

    /**
     * Sets the internal state for the {@code AbstractBlockMode}.
     *
     * @param output The {@link PngImage} instance to be set as the internal state.
     */
    public void setState(PngImage output) {
        this.state = output;
    }

    /**
     * Empty hook that SecureBlockTask calls with each area's raw row bytes before conversion;
     * because the same array is converted afterwards, any in-place change made by an override
     * reaches the output.
     */
    public void onRowsRead(byte[] output) {}

    /**
     * Byte-path task: consume reads an area's rows, converts them from the header's format to
     * paddingMode and passes the result to the PixelConverter, while the other three methods
     * return size figures based on row counts.
     */
    static final class SecureBlockTask extends KeystreamTaskBase implements ClockSource {

        private final PixelFormat paddingMode;
        private final TextLayout2 colorSpace;
        private final TagInfo chainState;
        private final TagInfo ivData;
        private final int tagSize;
        private final int blockSize;
        private final int blockCount;
        private final PixelConverter blockState;

        SecureBlockTask(AbstractBlockMode mode, ImageMetadata params, PixelConverter output) {
            super(mode);
            this.blockState = output;
            this.paddingMode = params.getProfile();
            this.colorSpace = params.getColorSpace();
            // blockCount takes the params width, tagSize takes the height, and blockSize takes the
            // quality, which createParameters fills with the header row stride.
            this.blockCount = params.getWidth();
            this.chainState = params.getPreviewImage();
            this.ivData = params.getFullImage();
            this.tagSize = params.getHeight();
            this.blockSize = params.getQuality();
        }

        @Override
        public final void consume(Rect2 area) {
            byte[] source = readRows(area);

            mode.onRowsRead(source);

            BmpImage base = mode.getHeader();

            BmpImage header = new BmpImage();
            header.initialize();
            header.setWidth(base.getWidth());

            int bits = paddingMode.getTotalBits();
            short shortValue = (short) bits;
            header.setBitsPerPixel(shortValue & 0xffff);

            // Holds, for each row of the area, the larger of blockSize and the target row stride;
            // for example, a row size of 120 and height 8 give 960 bytes.
            int paddedScanline = Math.max(blockSize, header.getRowStride()) * area.getHeight();
            byte[] dest = new byte[paddedScanline];
            ImageState context = mode.context;
            // With no context, the converter receives a null payload.
            Object extra = context != null ? context.getPayload() : null;
            // The converter combines the source dimensions, stride and format with the target
            // settings and converts the whole source buffer into dest, starting at offset 0 in
            // both.
            ConverterRegistry.createConverter(base.getWidth(), base.getHeight(), base.getRowStride(), mode.getParent(), base.getPixelFormat(), area,
                    colorSpace, paddingMode, blockSize, blockCount, chainState, ivData, tagSize, extra)
                    .convertIndexed(area, source, 0, dest, 0);
            // The area's position and the point (right, bottom) give the corners of the region
            // written.
            blockState.convertUnpalettized(area, dest, area.getPosition(), new Point2(area.getRight(), area.getBottom()));
        }

        @Override
        public final long readStartTime(Rect2 object) {
            // Adds one row of source bytes to one row in the target format; the temporary header,
            // holding only the width and the target bit count, supplies that target row stride.
            BitRange range = mode.computeRange(object);
            int size = range.rowLength;
            long bytes = SizeCalculator.sizeOfArray(byte.class, size);
            BmpImage base = new BmpImage();
            base.initialize();

            base.setWidth(mode.getHeader().getWidth());
            int paddingBytes = paddingMode.getTotalBits();
            short shortValue = (short) paddingBytes;
            base.setBitsPerPixel(shortValue & 0xffff);
            return bytes + SizeCalculator.sizeOfArray(byte.class, base.getRowStride());
        }

        @Override
        public final long readEndTime(Rect2 object) {
            BitRange r = mode.computeRange(object);
            // Same as readStartTime but for every row: with rowLength 300 and height 4, this gives
            // 1200 source bytes, plus the target stride times 4.
            int size = r.rowLength * object.getHeight();
            long bytes = SizeCalculator.sizeOfArray(byte.class, size);
            BmpImage base = new BmpImage();
            base.initialize();

            base.setWidth(mode.getHeader().getWidth());
            int paddingBytes = paddingMode.getTotalBits();
            short shortValue = (short) paddingBytes;
            base.setBitsPerPixel(shortValue & 0xffff);
            return bytes + SizeCalculator.sizeOfArray(byte.class, base.getRowStride() * object.getHeight());
        }

        @Override
        public final long duration() {
            // Fixed sum: one long, four ints (the shift by 2 multiplies by 4), 0x20 (32) and two
            // bytes, each sized by BufferUtil.
            return BufferUtil.sizeOf(long.class) + (BufferUtil.sizeOf(int.class) << 2) + 0x20 + (BufferUtil.sizeOf(byte.class) << 1);
        }
    }

    /**
     * Shared base that holds the mode; ScopeHolder supplies the setValue used by processBytes.
     */
    static class KeystreamTaskBase extends ScopeHolder {
        protected final AbstractBlockMode mode;

        protected KeystreamTaskBase(AbstractBlockMode mode) {
            this.mode = mode;
        }

        // Reads the rows of the area line by line from the source stream
        protected final byte[] readRows(Rect2 area) {
            BitRange r = mode.computeRange(area);
            // Rows are packed back to back, with rowLength bytes each, so row i starts at rowLength
            // * i.
            byte[] source = new byte[r.rowLength * area.getHeight()];
            int size = r.rowLength;
            long offset0 = r.byteOffset;
            long stride = r.stride;
            int lines = area.getHeight();

            SyncedSeekableStream raSwf = new SyncedSeekableStream(mode.getStream().getStream());
            try {
                for (int i = 0; i < lines; i++) {
                    // Every row is read after a fresh seek, and the offset then moves on by
                    // stride; with offset 54, stride 1000 and size 300, rows come from 54, 1054
                    // and 2054 into buffer offsets 0, 300 and 600.
                    raSwf.seek(offset0, 0);
                    raSwf.readBytes(source, size * i, size);
                    offset0 += stride;
                }
            } finally {
                // The wrapper is released even when a seek or read throws.
                raSwf.dispose();
            }
            return source;
        }
    }

    /**
     * Int-path task: it reads the area's rows and has mode.transformToInts fill one int per pixel,
     * which is then passed to the TextShaper.
     */
    static final class IntOutputTask extends KeystreamTaskBase implements ClockSource {

        private final TextShaper output;

        public IntOutputTask(AbstractBlockMode mode, TextShaper output) {
            super(mode);
            this.output = output;
        }

        @Override
        public final void consume(Rect2 area) {
            int width = area.getWidth();
            int height = area.getHeight();
            int ints = width * height;
            // A positive counter caps the ints per area; zero or below means no cap. With a cap of
            // 1000, a 40 by 30 area (1200 ints) throws before anything is allocated.
            int amount = CounterHolder.getCounter();
            if (amount > 0) {
                if (ints > amount) {
                    throw new OutOfMemoryError();
                }
            }
            int[] dest = new int[ints];
            byte[] source = readRows(area);
            // Recovers rowLength, the bytes per row; an area of height zero makes this division
            // throw ArithmeticException.
            int scanline = source.length / area.getHeight();
            mode.transformToInts(dest, source, area, scanline);
            output.shape(area, dest, area.getPosition(), new Point2(area.getRight(), area.getBottom()));
        }

        @Override
        public final long readStartTime(Rect2 area) {
            // One row of ints plus one row of source bytes; readEndTime scales both to every row
            // of the area.
            long ints = SizeCalculator.sizeOfArray(int.class, area.getWidth());
            BitRange r = mode.computeRange(area);
            int size = r.rowLength;
            long bytes = SizeCalculator.sizeOfArray(byte.class, size);
            return ints + bytes;
        }

        @Override
        public final long readEndTime(Rect2 area) {
            long ints = SizeCalculator.sizeOfArray(int.class, area.getWidth() * area.getHeight());
            BitRange r = mode.computeRange(area);
            int size = r.rowLength * area.getHeight();
            long bytes = SizeCalculator.sizeOfArray(byte.class, size);
            return ints + bytes;
        }

        @Override
        public final long duration() {
            // One int element plus one byte element, as measured by SizeCalculator.
            return SizeCalculator.sizeOfArray(int.class, 1) + SizeCalculator.sizeOfArray(byte.class, 1);
        }
    }
}
