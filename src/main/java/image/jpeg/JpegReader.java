/*
 * Writes one raster frame as a TIFF directory followed by its strip data on an endian-aware
 * stream. decodeImage copies the options, fills in strip and compression tags, and reserves room for
 * the directory at the stream's current position. It then pushes pixels, or raw CMYK bytes,
 * through an encoder into a StripPixelLoader, whose StripWriter records where each strip starts
 * and how long it is. When encoding ends, the strip tags are patched and the directory is written
 * back over the reserved space. For compression 6, a buffering writer keeps the encoded bytes so
 * the first strip can be moved to the start-of-scan marker.
 */
package image.jpeg;

import app.collections2.ResizableList;
import app.file.ByteStream;
import app.file.MemoryStream;
import app.geometry.BitReverseTable;
import app.io.binary.BinaryEncoder;
import app.lib.core.internal.failures.AppFailure;
import app.arrays.TypeUtil;
import app.array.presets.IntSource;
import app.filter.pixels.PixelFilterBase;
import app.tiff.value.ByteArrayValue;
import app.tiff.value.UnsignedIntArrayValue;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.tiff.TiffWriter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectFilter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import css.values.factories.OptionsFactory;
import css.values.factories.StrategyFactory;
import image.tiff.predictor.IfdWriter;
import pdf.graphics.PdfUtils;
import psd.error.ArgumentNullException;
import xmp.metadata.XmpSerializer;

import java.nio.charset.StandardCharsets;

/**
 * Frame that holds TIFF options, its own width and height, an EXIF tag container and XMP data.
 * writeStreamImpl hands all of these to the static decodeImage, which can also be called directly for
 * any AbstractRasterImage.
 */
public final class JpegReader extends EffectFilter {
    private ExifTagContainer exifTagContainer;
    private XmpSerializer xmpData;
    /**
     * Set to null on release; getOptions checks for disposal before it returns this field.
     */
    private TiffDirectory options;
    private int width;
    private int height;

    /**
     * Null options are rejected with ArgumentNullException; width and height are stored as given
     * and no data loader is attached.
     */
    public JpegReader(TiffDirectory options, int width, int height) {
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        this.options = options;
        this.width = width;
        this.height = height;
    }

    /**
     * Same checks as the public constructor; the data loader is attached only when one is given,
     * so a null loader leaves the frame without one.
     */
    private JpegReader(TiffDirectory options, int width, int height, ImageRenderer dataLoader) {
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        this.options = options;
        this.width = width;
        this.height = height;
        if (dataLoader != null) {
            setCallbackChecked(dataLoader);
        }
    }

    public static JpegReader create(TiffDirectory options, int width, int height, ImageRenderer dataLoader) {
        return new JpegReader(options, width, height, dataLoader);
    }

    /**
     * Encodes the area of image given by bounds and writes it at the stream's current position:
     * the directory header first, then the pixel data after it. bounds must not be null, and an
     * empty rectangle means the whole image. lastFrame is passed on to the directory writer. The
     * caller's options are never changed, because all edits go to a copy that is disposed at the
     * end.
     */
    public static void decodeImage(AbstractRasterImage image, BinaryEncoder stream, boolean lastFrame,
            TiffDirectory options, ExifTagContainer exifTagContainer, XmpSerializer xmpData, Rect2 bounds) {
        try {
            TiffDirectory frameOptions;
            // The copy is taken while holding the options' lock, so it is never made while another
            // thread holds that lock; every later change is made only to frameOptions.
            synchronized (options) {
                frameOptions = new TiffDirectory(options);
            }
            try {
                frameOptions.createCodec();
                Rect2 area;
                if (bounds.isEmpty()) {
                    area = image.getBounds();
                } else {
                    area = bounds;
                }
                // Width and height are masked to unsigned 32-bit values before they are stored as
                // tag values.
                frameOptions.setImageWidth(area.getWidth() & 0xffffffffL);
                frameOptions.setImageLength(area.getHeight() & 0xffffffffL);
                // 4294967295 is 2^32-1. A stored RowsPerStrip equal to it is replaced by the area
                // height, so an area 600 rows high gets RowsPerStrip 600 and a single strip.
                frameOptions.setRowsPerStrip((frameOptions.getRowsPerStrip() & 0xffffffffL) == 4294967295L
                        ? area.getHeight() & 0xffffffffL
                        : frameOptions.getRowsPerStrip());
                // Compression 7: JPEG; tag 530 is YCbCrSubSampling, tag 284 is PlanarConfiguration
                if (frameOptions.getCompression() == 7) {
                    // Under compression 7 the whole area always goes into one strip, and tags the
                    // caller already set are kept, not overwritten.
                    frameOptions.setRowsPerStrip(area.getHeight() & 0xffffffffL);
                    // Photometric value 6 gets a 2x2 subsampling default and any other photometric
                    // gets 1x1, but only when no subsampling tag is present.
                    if (frameOptions.getPhotometric() == 6) {
                        if (!frameOptions.hasEntry(530)) {
                            frameOptions.setYCbCrSubsampling(new int[]{2, 2});
                        }
                    } else if (!frameOptions.hasEntry(530)) {
                        frameOptions.setYCbCrSubsampling(new int[]{1, 1});
                    }
                    if (!frameOptions.hasEntry(284)) {
                        frameOptions.setPlanarConfiguration(1);
                    }
                }
                // Compression 6: old-style JPEG; tags 513 and 514 locate the JPEG interchange stream
                if (frameOptions.getCompression() == 6) {
                    // Compression 6 also uses one strip. The two interchange tags start at zero
                    // and get their real values only after the pixels are encoded.
                    frameOptions.setRowsPerStrip(area.getHeight() & 0xffffffffL);
                    UnsignedIntArrayValue interchangeFormat = new UnsignedIntArrayValue(513);
                    interchangeFormat.setValue(new long[]{0L});
                    frameOptions.addEntry(interchangeFormat);
                    UnsignedIntArrayValue interchangeLength = new UnsignedIntArrayValue(514);
                    interchangeLength.setValue(new long[]{0L});
                    frameOptions.addEntry(interchangeLength);
                }
                // Unlike the block above, this default applies under every compression, not only
                // under 7.
                if (frameOptions.getPhotometric() == 6 && !frameOptions.hasEntry(530)) {
                    frameOptions.setYCbCrSubsampling(new int[]{2, 2});
                }
                // Placeholder single-entry arrays make the strip tags exist before the directory
                // is laid out; the real values are filled in after encoding.
                frameOptions.setStripByteCounts(new long[]{0L});
                frameOptions.setStripOffsets(new long[]{0L});
                // Tag 278 is RowsPerStrip
                if (!frameOptions.hasEntry(278)) {
                    frameOptions.setRowsPerStrip(4294967295L);
                }
                // Tags from the options and tags derived from the image and area are merged into
                // frameOptions, and the list's tags are then added as well.
                IntSource tagSource = StrategyFactory.createStrategy(frameOptions);
                PixelFilterBase tagList = OptionsFactory.create(frameOptions, image, area);
                new TiffWriter(tagList, tagSource, true).writeTags(frameOptions);
                for (TiffDataType tag : tagList.selectResults(false).toArray(new TiffDataType[0])) {
                    frameOptions.addEntry(tag);
                }
                TiffDataType[] xmpTags = null;
                TiffDataType[] exifTags;
                TiffDataType[] gpsTags;
                // With no EXIF container, neither EXIF nor GPS tags are written.
                if (exifTagContainer != null) {
                    exifTags = exifTagContainer.getExifTags();
                    gpsTags = exifTagContainer.getGpsTags();
                } else {
                    exifTags = null;
                    gpsTags = null;
                }
                if (xmpData != null) {
                    // Tag 700 holds the XMP packet
                    ByteArrayValue xmpTag = new ByteArrayValue(700);
                    String xml = xmpData.serialize();
                    // The XMP XML text is stored as raw UTF-8 bytes.
                    xmpTag.setValue(xml.getBytes(StandardCharsets.UTF_8));
                    xmpTags = new TiffDataType[]{xmpTag};
                }
                // The directory writer is built before any pixel data, because its header size
                // decides where the pixel data begins.
                IfdWriter ifdWriter = new IfdWriter(frameOptions.getTags(), exifTags, gpsTags, xmpTags);
                long startPosition = stream.getSize();
                // The addition happens before the mask, so with a start position of 8 and a header
                // size of 200, the pixel data begins at offset 208.
                long dataOffset = ifdWriter.getIfdSize() + startPosition & 0xffffffffL;
                int areaWidth = area.getWidth();
                int areaHeight = area.getHeight();
                StripPixelLoader pixelLoader;
                // Only compression 6 uses the loader that moves the first strip to the scan data.
                if (frameOptions.getCompression() != 6) {
                    pixelLoader = new StripPixelLoader(frameOptions, dataOffset, stream, areaWidth, areaHeight);
                } else {
                    pixelLoader = new OldJpegStripPixelLoader(frameOptions, dataOffset, stream, areaWidth, areaHeight);
                }
                try {
                    // The area may reach past the image, so pixels are loaded only for the
                    // overlap. The rows handed to the encoder still span the full area.
                    Rect2 clipped = Rect2.intersection(area, image.getBounds());
                    // If the area and the image do not overlap, no pixels are loaded, but the
                    // tag patching and the directory write still happen.
                    if (clipped.getWidth() > 0 && clipped.getHeight() > 0) {
                        // Photometric 5 is CMYK; CMYK raw data is written as is
                        if (frameOptions.getPhotometric() == 5 && image.getRawDataFormat() != null
                                && PixelFormat.isCompatible(image.getRawDataFormat(), PixelFormat.CMYK())) {
                            ImageMetadata rawSettings = new ImageMetadata();
                            rawSettings.setProfile(PixelFormat.CMYK());
                            RawDataLoader rawLoader = new RawDataLoader(pixelLoader, rawSettings);
                            // Raw data is loaded over the clipped area only.
                            image.processRect(clipped, clipped, rawSettings, rawLoader);
                        } else {
                            loadArea(image, area, clipped, pixelLoader);
                        }
                    }
                    // These values come from the loader. For compression 6 they are already moved
                    // by the scan-marker offset.
                    frameOptions.setStripByteCounts(pixelLoader.getStripByteCounts());
                    frameOptions.setStripOffsets(pixelLoader.getStripOffsets());
                    frameOptions.setRowsPerStrip(pixelLoader.getWriter().getRowsPerStrip());
                    ResizableList<TiffDataType> updatedTags = new ResizableList<>();
                    // Tags 278, 279 and 273: RowsPerStrip, StripByteCounts, StripOffsets
                    updatedTags.add(frameOptions.getEntry(278));
                    updatedTags.add(frameOptions.getEntry(279));
                    updatedTags.add(frameOptions.getEntry(273));
                    // The interchange offset points at the start of the encoded data. The length
                    // is the first strip offset minus that start, plus the first strip byte count.
                    // With start 208, scan offset 600 and a buffered count of 5000, the strip
                    // offset is 808 and the count is 4400, so the length is 600 + 4400 = 5000,
                    // which is the whole JPEG stream.
                    if (frameOptions.getCompression() == 6) {
                        UnsignedIntArrayValue interchangeFormat = TypeUtil.asType(frameOptions.getEntry(513),
                                UnsignedIntArrayValue.class);
                        if (interchangeFormat != null && interchangeFormat.getValue() != null) {
                            ((long[]) interchangeFormat.getValue())[0] = dataOffset;
                        }
                        UnsignedIntArrayValue interchangeLength = TypeUtil.asType(frameOptions.getEntry(514),
                                UnsignedIntArrayValue.class);
                        if (interchangeLength != null && interchangeLength.getValue() != null) {
                            ((long[]) interchangeLength.getValue())[0] = ((frameOptions.getStripOffsets()[0] & 0xffffffffL)
                                    - (dataOffset & 0xffffffffL) & 0xffffffffL)
                                    + (frameOptions.getStripByteCounts()[0] & 0xffffffffL) & 0xffffffffL;
                        }
                        updatedTags.add(interchangeFormat);
                        updatedTags.add(interchangeLength);
                    }
                    // Only the tags changed after encoding are passed back to the directory
                    // writer.
                    ifdWriter.replaceByTag(updatedTags.toArray(new TiffDataType[0]));
                    // This is the writer's position just past the last encoded byte.
                    long endPosition = pixelLoader.getWriter().getPosition();
                    // The stream is locked while it seeks back to the reserved start and writes
                    // the directory, so strip writes sharing this lock cannot move the position in
                    // between.
                    synchronized (stream) {
                        stream.writeLongDirect(startPosition);
                        ifdWriter.writeTo(stream, endPosition & 0xffffffffL, lastFrame);
                    }
                } finally {
                    // The loader and then the options copy are disposed even when encoding throws.
                    pixelLoader.dispose();
                }
            } finally {
                frameOptions.dispose();
            }
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, is rethrown unchanged instead of being wrapped.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Hands the area to the loader in bands of whole area rows, top to bottom. Only the part that
     * overlaps the image is read; the rest of each band stays 0, so the rows keep the area's width.
     */
    private static void loadArea(AbstractRasterImage image, Rect2 area, Rect2 clipped, StripPixelLoader loader) {
        int areaWidth = area.getWidth();
        // About one million pixels a band, but at least one row
        int bandRows = Math.max(1, Math.min(area.getHeight(), (1 << 20) / Math.max(1, areaWidth)));
        for (int top = area.getY(); top < area.getBottom(); top += bandRows) {
            int rows = Math.min(bandRows, area.getBottom() - top);
            Rect2 band = new Rect2(area.getX(), top, areaWidth, rows);
            int[] pixels = new int[areaWidth * rows];
            Rect2 part = Rect2.intersection(band, clipped);
            if (part.getWidth() > 0 && part.getHeight() > 0) {
                int[] read = image.getPixelArray(part);
                for (int row = 0; row < part.getHeight(); row++) {
                    System.arraycopy(read, row * part.getWidth(), pixels,
                            (part.getY() - top + row) * areaWidth + part.getX() - area.getX(), part.getWidth());
                }
            }
            loader.shape(band, pixels, new Point2(band.getX(), band.getY()),
                    new Point2(band.getRight(), band.getBottom()));
        }
    }

    public final void setExifTagContainer(ExifTagContainer exifTagContainer) {
        this.exifTagContainer = exifTagContainer;
    }

    @Override
    public final int getPixelFormat() {
        // Throws once the frame is disposed; the value comes from the options, not from decoded
        // pixels.
        checkNotDisposed();
        return getOptions().getBitsPerPixel();
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final TextLayout2 getColorPalette() {
        // A TIFF directory keeps its palette as the color map, which getColorSpace turns into
        // ARGB entries.
        return getOptions().getColorSpace();
    }

    @Override
    public final XmpSerializer createFactory() {
        return xmpData;
    }

    /**
     * The XMP data, under the name the TIFF writer reads it by.
     */
    public final XmpSerializer getCopyable() {
        return xmpData;
    }

    @Override
    public final void setRasterData(XmpSerializer xmpData) {
        this.xmpData = xmpData;
    }

    /**
     * The EXIF tag container, under the name the TIFF writer reads it by.
     */
    public final ExifTagContainer getSink() {
        return exifTagContainer;
    }

    @Override
    protected final void releaseResources() {
        // After release the options reference is dropped, and getOptions throws because of its
        // disposal check.
        options = null;
        super.releaseResources();
    }

    @Override
    protected final void processPixels(int width, int height) {
        // Changing the size marks the frame modified, and getWidth and getHeight report the new
        // values from then on.
        this.width = width;
        this.height = height;
        setModified(true);
    }

    public final TiffDirectory getOptions() {
        checkNotDisposed();
        return options;
    }

    @Override
    protected final void writeStreamImpl(ByteStream stream) {
        // The byte order comes from the containing MultiFrameImage when there is one; otherwise
        // 18761 is used.
        checkNotDisposed();
        // 18761 (0x4949, "II") is the little-endian byte order mark
        int byteOrder = TypeUtil.isInstance(getContainer(), MultiFrameImage.class)
                ? TypeUtil.asType(getContainer(), MultiFrameImage.class).getByteOrder() : 18761;
        // The given stream is wrapped for the save, and the wrapper is closed afterwards even if
        // saving fails.
        SubStream container = new SubStream(stream);
        try {
            // A frame saved this way is always the last frame, and it always covers its own full
            // bounds.
            decodeImage(this, PdfUtils.createDecoderFor(container, byteOrder), true, options, exifTagContainer,
                    xmpData, getBounds());
        } finally {
            container.close();
        }
    }

    /**
     * The unchecked cast lets a checked throwable pass through as if unchecked. The declared
     * return type lets callers write throw sneakyThrow(x) so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Adapts raw-data callbacks to StripPixelLoader.writeRawData, passing along the settings it
     * was built with.
     */
    static final class RawDataLoader implements PixelConverter {
        private final StripPixelLoader pixelLoader;
        private final ImageMetadata settings;

        public RawDataLoader(StripPixelLoader pixelLoader, ImageMetadata settings) {
            this.pixelLoader = pixelLoader;
            this.settings = settings;
        }

        @Override
        public final void convert(Rect2 rectangle, byte[] data, Point2 start, Point2 end,
                ImageState loadOptions) {
            PixelFormat format = settings.getProfile();
            // Only CMYK is accepted. decodeImage always builds the settings as CMYK, so its own
            // use passes this check.
            if (!PixelFormat.isCompatible(format, PixelFormat.CMYK())) {
                throw new AppFailure("PixelDataFormat " + format + " not supported the raw loader");
            }
            pixelLoader.writeRawData(rectangle, data, settings);
        }

        @Override
        public final void convertUnpalettized(Rect2 rectangle, byte[] data, Point2 start, Point2 end) {
            // The default variant forwards with null load options.
            convert(rectangle, data, start, end, null);
        }
    }

    /**
     * For compression 6, moves the first strip to the JPEG start-of-scan marker found in the
     * buffered output. The first offset is raised and the first byte count lowered by the same
     * amount, so the strip covers only scan data while the interchange tags cover the whole
     * stream.
     */
    static final class OldJpegStripPixelLoader extends StripPixelLoader {
        /**
         * The marker offset is cached once found. Until then it stays -1, and the search runs
         * again on the next call.
         */
        private boolean scanOffsetFound = false;
        private int scanOffset = -1;

        public OldJpegStripPixelLoader(TiffDirectory options, long dataOffset, BinaryEncoder stream, int width,
                int height) {
            super(options, dataOffset, stream, width, height);
        }

        // Offset of the start-of-scan marker in the buffered JPEG data
        private int getScanDataOffset() {
            // The buffer is decoded as a JPEG only when the writer is a BufferingStripWriter. With
            // any other writer the cached value is returned unchanged.
            try {
                if (!scanOffsetFound) {
                    try {
                        BufferingStripWriter bufferingWriter = TypeUtil.asType(getWriter(),
                                BufferingStripWriter.class);
                        if (bufferingWriter == null) {
                            return scanOffset;
                        }
                        // The buffer holds the whole JPEG stream; its markers are walked from the
                        // start-of-image marker until the first start-of-scan marker.
                        byte[] jpeg = bufferingWriter.getBuffer().toArray();
                        int offset = 2;
                        while (offset + 3 < jpeg.length && (jpeg[offset] & 0xff) == 0xff) {
                            // (byte) -38 is 0xDA, the JPEG start-of-scan marker. Only the first
                            // start-of-scan offset is kept. If none is found, nothing is cached
                            // and the call returns the current value.
                            if (jpeg[offset + 1] == (byte) -38) {
                                scanOffset = offset;
                                scanOffsetFound = true;
                                break;
                            }
                            offset += 2 + ((jpeg[offset + 2] & 0xff) << 8 | jpeg[offset + 3] & 0xff);
                        }
                    } catch (RuntimeException e) {
                        // Runtime failures during decoding are wrapped with a message naming
                        // old-style compression.
                        throw new AppFailure("Failed to load JPEG image with old-style compression", e);
                    }
                }
                return scanOffset;
            } catch (Throwable undeclared) {
                throw sneakyThrow(undeclared);
            }
        }

        @Override
        public final long[] getStripByteCounts() {
            // The writer's array is copied so its own table stays unchanged, and only entry 0 is
            // adjusted: a count of 5000 with a scan offset of 600 becomes 4400.
            int length = getWriter().getStripByteCounts().length;
            long[] byteCounts = new long[length];
            System.arraycopy(getWriter().getStripByteCounts(), 0, byteCounts, 0, length);
            byteCounts[0] = (byteCounts[0] & 0xffffffffL) - (getScanDataOffset() & 0xffffffffL) & 0xffffffffL;
            return byteCounts;
        }

        @Override
        public final long[] getStripOffsets() {
            int length = getWriter().getStripOffsets().length;
            long[] offsets = new long[length];
            System.arraycopy(getWriter().getStripOffsets(), 0, offsets, 0, length);
            // Entry 0 moves forward by the same scan offset, so a start of 208 becomes 808. The
            // other strips keep their offsets.
            offsets[0] = (offsets[0] & 0xffffffffL) + (getScanDataOffset() & 0xffffffffL) & 0xffffffffL;
            return offsets;
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Pixel processor that passes each rectangle of pixels to a strip encoder. The encoder reports
     * encoded bytes and row progress to the StripWriter, which keeps the strip tables.
     */
    static class StripPixelLoader extends DisposableResource implements TextShaper {
        private StripEncoder encoder;
        private final StripWriter writer;

        public StripPixelLoader(TiffDirectory options, long dataOffset, BinaryEncoder stream, int width, int height) {
            // The encoder is built from the options and the area size; its row count, not the
            // given height, sizes the strip tables.
            encoder = StripEncoder.create(options, width, height);
            long rowsPerStrip = options.getRowsPerStrip();
            long rowCount = encoder.getRowCount() & 0xffffffffL;
            // Fill order 2 stores the bits of each byte in reverse order
            boolean reverseBits = encoder.getOptions().getFillOrder() == 2;
            // Compression 6 needs a buffered copy of the output, so it gets the buffering writer.
            // Every other compression writes straight to the stream.
            writer = options.getCompression() != 6
                    ? new StripWriter(options, stream, dataOffset, rowCount, rowsPerStrip, reverseBits)
                    : new BufferingStripWriter(options, stream, dataOffset, rowCount, rowsPerStrip, reverseBits);
        }

        public final StripWriter getWriter() {
            return writer;
        }

        @Override
        public void shape(Rect2 rectangle, int[] pixels, Point2 start, Point2 end) {
            try {
                encoder.encodePixels(pixels, rectangle, writer);
            } catch (OutOfMemoryError e) {
                throw new AppFailure("Fatal error", e);
            }
        }

        public long[] getStripByteCounts() {
            return writer.getStripByteCounts();
        }

        public long[] getStripOffsets() {
            return writer.getStripOffsets();
        }

        public final void writeRawData(Rect2 rectangle, byte[] data, ImageMetadata settings) {
            try {
                encoder.encodeRawData(data, rectangle, writer, settings);
            } catch (OutOfMemoryError e) {
                throw new AppFailure("Fatal error", e);
            }
        }

        @Override
        protected final void releaseResources() {
            // The encoder is released and cleared; it holds the buffered rows of an open strip.
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
            super.releaseResources();
        }
    }

    // Keeps a copy of the written data so the JPEG stream can be inspected afterwards
    static class BufferingStripWriter extends StripWriter {
        private final MemoryStream buffer = new MemoryStream();

        public BufferingStripWriter(TiffDirectory options, BinaryEncoder stream, long position, long totalRows,
                long rowsPerStrip, boolean reverseBits) {
            super(options, stream, position, totalRows, rowsPerStrip, reverseBits);
        }

        public final MemoryStream getBuffer() {
            return buffer;
        }

        @Override
        public void write(byte[] data, int length) {
            // The parent write may reverse bits in place first, so the buffer receives the same
            // bytes as the stream.
            super.write(data, length);
            buffer.write(data, 0, length);
        }
    }

    /**
     * Writes encoded blocks one after another from a start offset and splits them into strips by
     * counting rows. It keeps its own position instead of trusting the stream's, because the
     * stream is shared.
     */
    static class StripWriter {
        private long rowsWritten;
        private long stripIndex;
        private long currentStripByteCount;
        private final boolean reverseBits;
        private final BinaryEncoder stream;
        private long position;
        private final long rowsPerStrip;
        private final long[] stripOffsets;
        private final long[] stripByteCounts;
        private final long totalRows;

        public StripWriter(TiffDirectory options, BinaryEncoder stream, long position, long totalRows,
                long rowsPerStrip, boolean reverseBits) {
            this.reverseBits = reverseBits;
            this.stream = stream;
            this.position = position;
            // A RowsPerStrip of zero means one strip holding every row.
            this.rowsPerStrip = (rowsPerStrip & 0xffffffffL) == 0L ? totalRows : rowsPerStrip;
            long rows = totalRows & 0xffffffffL;
            long stripRows = this.rowsPerStrip & 0xffffffffL;
            // This is ceiling division: 100 rows at 16 rows per strip give 6 full strips plus a
            // remainder of 4, so 7 strips.
            long stripCount = rows / stripRows & 0xffffffffL;
            if ((rows % stripRows & 0xffffffffL) != 0L) {
                stripCount += 1L;
            }
            // Separate planes get their own strips for every sample
            int count = (int) (options.getPlanarConfiguration() != 1
                    ? (stripCount & 0xffffffffL) * (options.getSamplesPerPixel() & 0xffff) & 0xffffffffL
                    : stripCount);
            stripOffsets = new long[count];
            stripByteCounts = new long[count];
            // The first strip starts at the data offset. Each later offset is recorded when the
            // strip before it is closed.
            stripOffsets[0] = position;
            this.totalRows = totalRows;
        }

        public final long getRowsPerStrip() {
            return rowsPerStrip;
        }

        public final long[] getStripOffsets() {
            return stripOffsets;
        }

        public final long[] getStripByteCounts() {
            return stripByteCounts;
        }

        public final long getPosition() {
            return position;
        }

        public final void onRowsEncoded(int rowCount) {
            // A strip closes when the total rows written is a multiple of RowsPerStrip or of the
            // total row count, so the short last strip closes too. With 100 rows at 16 per strip,
            // strips close at 16, 32 and so on up to 96, and again at 100.
            long rows = (rowsWritten & 0xffffffffL) + (rowCount & 0xffffffffL) & 0xffffffffL;
            rowsWritten = rows;
            if (((rows & 0xffffffffL) % (rowsPerStrip & 0xffffffffL) & 0xffffffffL) == 0L
                    || ((rows & 0xffffffffL) % (totalRows & 0xffffffffL) & 0xffffffffL) == 0L) {
                long[] byteCounts = stripByteCounts;
                long index = stripIndex;
                long nextIndex = 1L + index;
                stripIndex = nextIndex;
                byteCounts[(int) index] = currentStripByteCount;
                long[] offsets = stripOffsets;
                // No offset is recorded after the last strip, because its index would be past the
                // end of the table.
                if ((nextIndex & 0xffffffffL) < offsets.length) {
                    offsets[(int) nextIndex] = position;
                }
                currentStripByteCount = 0L;
            }
        }

        public final void onRowEncoded() {
            // Same strip bookkeeping as onRowsEncoded, for exactly one row.
            long rows = rowsWritten + 1L;
            rowsWritten = rows;
            if (((rows & 0xffffffffL) % (rowsPerStrip & 0xffffffffL) & 0xffffffffL) == 0L
                    || ((rows & 0xffffffffL) % (totalRows & 0xffffffffL) & 0xffffffffL) == 0L) {
                long[] byteCounts = stripByteCounts;
                long index = stripIndex;
                long nextIndex = 1L + index;
                stripIndex = nextIndex;
                byteCounts[(int) index] = currentStripByteCount;
                long[] offsets = stripOffsets;
                if ((nextIndex & 0xffffffffL) < offsets.length) {
                    offsets[(int) nextIndex] = position;
                }
                currentStripByteCount = 0L;
            }
        }

        public void write(byte[] data, int length) {
            // The reversal is done in place, so the caller's array is changed as well.
            if (reverseBits) {
                for (int i = 0; i < length; i++) {
                    data[i] = BitReverseTable.REVERSED[data[i] & 0xff];
                }
            }
            // The stream is locked while seeking to this writer's own position, so a write
            // elsewhere in between cannot move where these bytes land.
            synchronized (stream) {
                stream.writeLongDirect(position & 0xffffffffL);
                stream.writeByteRange(data, 0, length);
            }
            long start = position & 0xffffffffL;
            long written = length & 0xffffffffL;
            // The position advances by the written length, and the same amount is added to the
            // current strip's byte count; both are masked to unsigned 32 bits.
            position = start + written & 0xffffffffL;
            currentStripByteCount = (currentStripByteCount & 0xffffffffL) + written & 0xffffffffL;
        }
    }
}
