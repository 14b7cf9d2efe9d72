/*
 * Writes one raster frame as a TIFF directory followed by its strip data on an endian-aware
 * stream. saveFrame copies the options, fills in strip and compression tags, and reserves room for
 * the directory at the stream's current position. It then pushes pixels, or raw CMYK bytes,
 * through an encoder into a StripPixelLoader, whose StripWriter records where each strip starts
 * and how long it is. When encoding ends, the strip tags are patched and the directory is written
 * back over the reserved space. For compression 6, a buffering writer keeps the encoded bytes so
 * the first strip can be moved to the start-of-scan marker.
 */
package image.jpeg;

import image.binary.EndianStream;
import app.array2.GenericList;
import image.core.ColorPalette;
import image.core.DisposableObject;
import image.core.EncodedDataSink;
import image.core.ExifData;
import image.core.ImageFrame;
import image.core.LoadOptions;
import image.core.PixelDataFormat;
import image.core.PixelDataLoader;
import image.core.PixelProcessor;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.Point;
import image.core.RasterImage;
import image.core.RawDataProcessor;
import image.core.RawDataSettings;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.Rectangle;
import image.core.StreamContainer;
import image.errors.ImageException;
import image.exif.ExifTagContainer;
import app.image.jpeg.thumb.JpegImage;
import image.internal.collections.IntList;
import psd.error.ArgumentNullException;
import image.internal.errors.UnsupportedFormatException;
import image.internal.jpeg.JpegDecoder;
import image.internal.loaders.ChunkedPixelProcessor;
import image.internal.loaders.Disposables;
import image.internal.loaders.IndexingPixelProcessor;
import image.internal.loaders.PaletteRemappingProcessor;
import image.internal.runtime.TypeUtils;
import image.internal.tagfactories.TagListFactory;
import image.internal.tagfactories.TagSourceFactory;
import image.internal.tagging.TagList;
import image.internal.tagmerge.TagMerger;
import image.internal.tagsources.TagSource;
import image.internal.text.TextEncoding;
import image.internal.tiff.BitReverser;
import image.internal.tiff.EncoderFactory;
import image.tiff.predictor.IfdWriter;
import image.internal.tiff.StripEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import image.internal.utils.StringFormatter;
import app.file.MemoryStream;
import image.io.Stream;
import image.options.TiffOptions;
import image.streams.EndianStreams;
import image.tiff.tags.TiffByteType;
import image.tiff.tags.TiffLongType;
import image.xmp.XmpPacketWrapper;

/**
 * Frame that holds TIFF options, its own width and height, an EXIF tag container and XMP data.
 * saveData hands all of these to the static saveFrame, which can also be called directly for any
 * RasterImage.
 */
public final class JpegReader extends ImageFrame {
    private ExifTagContainer exifTagContainer;
    private XmpPacketWrapper xmpData;
    /**
     * Set to null on release; getOptions checks for disposal before it returns this field.
     */
    private TiffOptions options;
    private int width;
    private int height;

    /**
     * Null options are rejected with ArgumentNullException; width and height are stored as given
     * and no data loader is attached.
     */
    public JpegReader(TiffOptions options, int width, int height) {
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
    private JpegReader(TiffOptions options, int width, int height, PixelDataLoader dataLoader) {
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        this.options = options;
        this.width = width;
        this.height = height;
        if (dataLoader != null) {
            setDataLoader(dataLoader);
        }
    }

    public static JpegReader create(TiffOptions options, int width, int height, PixelDataLoader dataLoader) {
        return new JpegReader(options, width, height, dataLoader);
    }

    /**
     * Encodes the area of image given by bounds and writes it at the stream's current position:
     * the directory header first, then the pixel data after it. bounds must not be null, and an
     * empty rectangle means the whole image. lastFrame is passed on to the directory writer. The
     * caller's options are never changed, because all edits go to a copy that is disposed at the
     * end.
     */
    public static void saveFrame(RasterImage image, EndianStream stream, boolean lastFrame, TiffOptions options,
            ExifTagContainer exifTagContainer, XmpPacketWrapper xmpData, Rectangle bounds) {
        try {
            TiffOptions frameOptions;
            // The copy is taken while holding the options' lock, so it is never made while another
            // thread holds that lock; every later change is made only to frameOptions.
            synchronized (options) {
                frameOptions = new TiffOptions(options);
            }
            try {
                frameOptions.validate();
                Rectangle area;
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
                        if (!frameOptions.hasTag(530)) {
                            frameOptions.setYCbCrSubsampling(new int[]{2, 2});
                        }
                    } else if (!frameOptions.hasTag(530)) {
                        frameOptions.setYCbCrSubsampling(new int[]{1, 1});
                    }
                    if (!frameOptions.hasTag(284)) {
                        frameOptions.setPlanarConfiguration(1);
                    }
                }
                // Compression 6: old-style JPEG; tags 513 and 514 locate the JPEG interchange stream
                if (frameOptions.getCompression() == 6) {
                    // Compression 6 also uses one strip. The two interchange tags start at zero
                    // and get their real values only after the pixels are encoded.
                    frameOptions.setRowsPerStrip(area.getHeight() & 0xffffffffL);
                    TiffLongType interchangeFormat = new TiffLongType(513);
                    interchangeFormat.setValues(new long[]{0L});
                    frameOptions.addTag(interchangeFormat);
                    TiffLongType interchangeLength = new TiffLongType(514);
                    interchangeLength.setValues(new long[]{0L});
                    frameOptions.addTag(interchangeLength);
                }
                // Unlike the block above, this default applies under every compression, not only
                // under 7.
                if (frameOptions.getPhotometric() == 6 && !frameOptions.hasTag(530)) {
                    frameOptions.setYCbCrSubsampling(new int[]{2, 2});
                }
                // Placeholder single-entry arrays make the strip tags exist before the directory
                // is laid out; the real values are filled in after encoding.
                frameOptions.setStripByteCounts(new long[]{0L});
                frameOptions.setStripOffsets(new long[]{0L});
                // Tag 278 is RowsPerStrip
                if (!frameOptions.hasTag(278)) {
                    frameOptions.setRowsPerStrip(4294967295L);
                }
                // Tags from the options and tags derived from the image and area are merged into
                // frameOptions, and the list's tags are then added as well.
                TagSource tagSource = TagSourceFactory.create(frameOptions);
                TagList tagList = TagListFactory.create(frameOptions, image, area);
                new TagMerger(tagList, tagSource, true).apply(frameOptions);
                frameOptions.addTags(tagList.getTags(false).toArray(new TiffDataType[0]));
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
                    TiffByteType xmpTag = new TiffByteType(700);
                    String xml = xmpData.getXmlValue();
                    // The XMP XML text is stored as raw bytes using the encoding from
                    // TextEncoding.getInstance().
                    xmpTag.setValues(TextEncoding.getInstance().getBytes(xml));
                    xmpTags = new TiffDataType[]{xmpTag};
                }
                // The directory writer is built before any pixel data, because its header size
                // decides where the pixel data begins.
                IfdWriter ifdWriter = new IfdWriter(frameOptions.getTags(), exifTags, gpsTags, xmpTags);
                long startPosition = stream.getPosition();
                // The addition happens before the mask, so with a start position of 8 and a header
                // size of 200, the pixel data begins at offset 208.
                long dataOffset = ifdWriter.getHeaderSize() + startPosition & 0xffffffffL;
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
                    // overlap. The chunked processor is still sized to the full area.
                    Rectangle clipped = Rectangle.intersect(area, image.getBounds());
                    ChunkedPixelProcessor chunkedProcessor = new ChunkedPixelProcessor(image, area, pixelLoader,
                            image.getBufferSizeHint(), true);
                    try {
                        // If the area and the image do not overlap, no pixels are loaded, but the
                        // flush, the tag patching and the directory write still happen.
                        if (clipped.getWidth() > 0 && clipped.getHeight() > 0) {
                            // Photometric 5 is CMYK; CMYK raw data is written as is
                            if (image.isCached() && image.isRawDataAvailable() && frameOptions.getPhotometric() == 5
                                    && image.getRawDataFormat() != null
                                    && (PixelDataFormat.areEqual(image.getRawDataFormat(), PixelDataFormat.getCmyka())
                                    || PixelDataFormat.areEqual(image.getRawDataFormat(), PixelDataFormat.getCmyk()))) {
                                // The line size is the pixel size times the image width, so a
                                // pixel size of 4 and a width of 100 give 400.
                                RawDataSettings rawSettings = new RawDataSettings();
                                rawSettings.setPixelDataFormat(PixelDataFormat.getCmyk());
                                rawSettings.setLineSize(rawSettings.getPixelDataFormat().getPixelSize() * image.getWidth());
                                RawDataLoader rawLoader = new RawDataLoader(pixelLoader, rawSettings);
                                // Raw data is loaded over the whole image bounds, not the clipped
                                // area.
                                image.loadRawData(image.getBounds(), rawSettings, rawLoader);
                            } else {
                                PixelProcessor processor;
                                // A remapped palette is applied by a processor wrapped around the
                                // chunked one, so pixels are remapped before chunking.
                                if (image.isPaletteRemapped()) {
                                    processor = new PaletteRemappingProcessor(image.getOriginalPalette().getEntries(),
                                            image.getPalette().getEntries(), chunkedProcessor);
                                } else {
                                    processor = chunkedProcessor;
                                }
                                // Palette images with palette mode 0 get one more wrapper that
                                // turns pixels into indices into the options' palette.
                                image.loadPixels(clipped, image.usesPalette() && frameOptions.getPaletteMode() == 0
                                        ? new IndexingPixelProcessor(frameOptions.getPalette().getEntries(), processor)
                                        : processor);
                            }
                        }
                        // Flushing hands the last buffered chunk to the loader, so the strip
                        // tables are complete before they are read below.
                        chunkedProcessor.flush();
                    } finally {
                        chunkedProcessor.close();
                    }
                    // These values come from the loader. For compression 6 they are already moved
                    // by the scan-marker offset.
                    frameOptions.setStripByteCounts(pixelLoader.getStripByteCounts());
                    frameOptions.setStripOffsets(pixelLoader.getStripOffsets());
                    frameOptions.setRowsPerStrip(pixelLoader.getWriter().getRowsPerStrip());
                    GenericList updatedTags = new GenericList<>();
                    // Tags 278, 279 and 273: RowsPerStrip, StripByteCounts, StripOffsets
                    updatedTags.add(frameOptions.getTag(278));
                    updatedTags.add(frameOptions.getTag(279));
                    updatedTags.add(frameOptions.getTag(273));
                    // The interchange offset points at the start of the encoded data. The length
                    // is the first strip offset minus that start, plus the first strip byte count.
                    // With start 208, scan offset 600 and a buffered count of 5000, the strip
                    // offset is 808 and the count is 4400, so the length is 600 + 4400 = 5000,
                    // which is the whole JPEG stream.
                    if (frameOptions.getCompression() == 6) {
                        TiffLongType interchangeFormat = TypeUtils.asType(frameOptions.getTag(513),
                                TiffLongType.class);
                        if (interchangeFormat != null && interchangeFormat.getValues() != null) {
                            interchangeFormat.getValues()[0] = dataOffset;
                        }
                        TiffLongType interchangeLength = TypeUtils.asType(frameOptions.getTag(514),
                                TiffLongType.class);
                        if (interchangeLength != null && interchangeLength.getValues() != null) {
                            interchangeLength.getValues()[0] = ((frameOptions.getStripOffsets()[0] & 0xffffffffL)
                                    - (dataOffset & 0xffffffffL) & 0xffffffffL)
                                    + (frameOptions.getStripByteCounts()[0] & 0xffffffffL) & 0xffffffffL;
                        }
                        updatedTags.add(interchangeFormat);
                        updatedTags.add(interchangeLength);
                    }
                    // Only the tags changed after encoding are passed back to the directory
                    // writer.
                    ifdWriter.updateTags((TiffDataType[]) updatedTags.toArray(new TiffDataType[0]));
                    // This is the writer's position just past the last encoded byte.
                    long endPosition = pixelLoader.getWriter().getPosition();
                    // The stream is locked while it seeks back to the reserved start and writes
                    // the directory, so strip writes sharing this lock cannot move the position in
                    // between.
                    synchronized (stream.getSyncRoot()) {
                        stream.seek(startPosition);
                        ifdWriter.write(stream, endPosition & 0xffffffffL, lastFrame);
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

    @Override
    public final ExifData getExifData() {
        if (super.getExifData() == null && getOptions() != null) {
            return getOptions().getExifData();
        }
        return null;
    }

    public final void setExifTagContainer(ExifTagContainer exifTagContainer) {
        this.exifTagContainer = exifTagContainer;
    }

    @Override
    public final int getBitsPerPixel() {
        // Throws once the frame is disposed; the value comes from the options, not from decoded
        // pixels.
        verifyNotDisposed();
        return getOptions().getBitsPerPixel();
    }

    @Override
    public final boolean isPaletteRemapped() {
        // Remapped means the palette is enabled and the palette mode is 1; usesPalette is wider
        // and also covers other nonzero modes.
        TiffOptions frameOptions = getOptions();
        return frameOptions.isPaletteEnabled() && frameOptions.getPaletteMode() == 1;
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
    public final ColorPalette getPalette() {
        return getOptions().getPalette();
    }

    @Override
    public final boolean usesPalette() {
        TiffOptions frameOptions = getOptions();
        return frameOptions.isPaletteEnabled() && frameOptions.getPaletteMode() != 0;
    }

    @Override
    public final XmpPacketWrapper getXmpData() {
        return xmpData;
    }

    @Override
    public final void setXmpData(XmpPacketWrapper xmpData) {
        this.xmpData = xmpData;
    }

    public final ExifTagContainer getExifTagContainer() {
        return exifTagContainer;
    }

    @Override
    public final boolean trySetExifData(ExifData exifData) {
        boolean result = super.trySetExifData(exifData);
        if (!result) {
            TiffOptions frameOptions = getOptions();
            if (frameOptions.getExifData() != null) {
                result = true;
            } else {
                result = false;
            }
            if (result) {
                frameOptions.setExifData(exifData);
            }
        }
        return result;
    }

    @Override
    protected final void releaseManagedResources() {
        // After release the options reference is dropped, and getOptions throws because of its
        // disposal check.
        options = null;
        super.releaseManagedResources();
    }

    @Override
    protected final void updateDimensions(int width, int height) {
        // Changing the size marks the frame modified, and getWidth and getHeight report the new
        // values from then on.
        this.width = width;
        this.height = height;
        setModified(true);
    }

    public final TiffOptions getOptions() {
        verifyNotDisposed();
        return options;
    }

    @Override
    protected final void saveData(Stream stream) {
        // The byte order comes from the containing TiffImage when there is one; otherwise 18761 is
        // used.
        verifyNotDisposed();
        // 18761 (0x4949, "II") is the little-endian byte order mark
        int byteOrder = TypeUtils.isType(getContainer(), TiffImage.class)
                ? TypeUtils.asType(getContainer(), TiffImage.class).getByteOrder() : 18761;
        // The given stream is wrapped for the save, and the wrapper is disposed afterwards even if
        // saving fails.
        StreamContainer container = new StreamContainer(stream);
        try {
            // A frame saved this way is always the last frame, and it always covers its own full
            // bounds.
            saveFrame(this, EndianStreams.create(container, byteOrder), true, options, exifTagContainer,
                    xmpData, getBounds());
        } finally {
            container.dispose();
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
    static final class RawDataLoader implements RawDataProcessor {
        private final StripPixelLoader pixelLoader;
        private final RawDataSettings settings;

        public RawDataLoader(StripPixelLoader pixelLoader, RawDataSettings settings) {
            this.pixelLoader = pixelLoader;
            this.settings = settings;
        }

        @Override
        public final void processRawData(Rectangle rectangle, byte[] data, Point start, Point end,
                LoadOptions loadOptions) {
            PixelDataFormat format = settings.getPixelDataFormat();
            // Only CMYK and CMYKA are accepted. saveFrame always builds the settings as CMYK, so
            // its own use passes this check.
            if (!PixelDataFormat.areEqual(format, PixelDataFormat.getCmyk())
                    && !PixelDataFormat.areEqual(format, PixelDataFormat.getCmyka())) {
                throw new UnsupportedFormatException(
                        StringFormatter.format("PixelDataFormat {0} not supported the raw loader", format));
            }
            pixelLoader.writeRawData(rectangle, data, settings);
        }

        @Override
        public final void processRawDataDefault(Rectangle rectangle, byte[] data, Point start, Point end) {
            // The default variant forwards with null load options.
            processRawData(rectangle, data, start, end, null);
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

        public OldJpegStripPixelLoader(TiffOptions options, long dataOffset, EndianStream stream, int width,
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
                        BufferingStripWriter bufferingWriter = TypeUtils.asType(getWriter(),
                                BufferingStripWriter.class);
                        if (bufferingWriter == null) {
                            return scanOffset;
                        }
                        JpegDecoder decoder = new JpegDecoder();
                        // The buffer is at its end after all the writes, so it must be rewound
                        // before the decoder can read it from the start.
                        bufferingWriter.getBuffer().setPosition(0L);
                        StreamContainer container = null;
                        try {
                            container = new StreamContainer(bufferingWriter.getBuffer());
                            DisposableObject jpegImage = (JpegImage) decoder.load(container, null);
                            try {
                                // (byte) -38 is 0xDA, the JPEG start-of-scan marker
                                IntList offsets = JpegDecoder.findMarkerOffsets((byte) -38,
                                        JpegDecoder.getMarkers());
                                // Only the first start-of-scan offset is kept. If none is found,
                                // nothing is cached and the call returns the current value.
                                if (offsets != null && offsets.size() != 0) {
                                    scanOffset = offsets.get(0);
                                    scanOffsetFound = true;
                                }
                            } finally {
                                if (jpegImage != null) {
                                    jpegImage.dispose();
                                }
                            }
                        } finally {
                            Disposables.dispose(container);
                        }
                    } catch (RuntimeException e) {
                        // Runtime failures during decoding are wrapped with a message naming
                        // old-style compression.
                        throw new ImageException("Failed to load JPEG image with old-style compression", e);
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
    static class StripPixelLoader extends DisposableObject implements PixelProcessor {
        private StripEncoder encoder;
        private final StripWriter writer;

        public StripPixelLoader(TiffOptions options, long dataOffset, EndianStream stream, int width, int height) {
            // The encoder is built from the options and the area size; its row count, not the
            // given height, sizes the strip tables.
            encoder = EncoderFactory.create(options, width, height);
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
        public void processPixels(Rectangle rectangle, int[] pixels, Point start, Point end) {
            try {
                encoder.encodePixels(pixels, rectangle, writer);
            } catch (OutOfMemoryError e) {
                throw new ImageException("Fatal error", e);
            }
        }

        public long[] getStripByteCounts() {
            return writer.getStripByteCounts();
        }

        public long[] getStripOffsets() {
            return writer.getStripOffsets();
        }

        public final void writeRawData(Rectangle rectangle, byte[] data, RawDataSettings settings) {
            try {
                encoder.encodeRawData(data, rectangle, writer, settings);
            } catch (OutOfMemoryError e) {
                throw new ImageException("Fatal error", e);
            }
        }

        @Override
        protected final void releaseManagedResources() {
            // The encoder is disposed and cleared only when it is a DisposableResource; otherwise
            // it is left as it is.
            DisposableResource resource = TypeUtils.asType(encoder, DisposableResource.class);
            if (resource != null) {
                resource.dispose();
                encoder = null;
            }
            super.releaseManagedResources();
        }
    }

    // Keeps a copy of the written data so the JPEG stream can be inspected afterwards
    static class BufferingStripWriter extends StripWriter implements EncodedDataSink {
        private final MemoryStream buffer = new MemoryStream();

        public BufferingStripWriter(TiffOptions options, EndianStream stream, long position, long totalRows,
                long rowsPerStrip, boolean reverseBits) {
            super(options, stream, position, totalRows, rowsPerStrip, reverseBits);
        }

        public final Stream getBuffer() {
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
    static class StripWriter implements EncodedDataSink {
        private long rowsWritten;
        private long stripIndex;
        private long currentStripByteCount;
        private final boolean reverseBits;
        private final EndianStream stream;
        private long position;
        private final long rowsPerStrip;
        private final long[] stripOffsets;
        private final long[] stripByteCounts;
        private final long totalRows;

        public StripWriter(TiffOptions options, EndianStream stream, long position, long totalRows,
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

        @Override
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

        @Override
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

        @Override
        public void write(byte[] data, int length) {
            // The reversal is done in place, so the caller's array is changed as well.
            if (reverseBits) {
                BitReverser.reverse(data, 0, length);
            }
            // The stream is locked while seeking to this writer's own position, so a write
            // elsewhere in between cannot move where these bytes land.
            synchronized (stream.getSyncRoot()) {
                stream.seek(position & 0xffffffffL);
                stream.write(data, 0, length);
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
