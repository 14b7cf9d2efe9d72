/*
 * Decodes PNG pixel data for requested rectangles and feeds it to pixel converters. The
 * constructor concatenates the image's data chunks into one counted byte buffer; every decode then
 * opens a CipherStream over that buffer and reads rows from it in stream order. renderTo picks a
 * per-color-mode decoder and hands off to processRectangle. processRectangle branches on the header's
 * interlace value. Value 0 streams plain rows through decodeRegion and PngRowWriter, and value 1
 * scatters seven passes through decodeInterlaced. Per-target streams live in a map guarded by
 * syncRoot and are disposed by releaseCipher, at the latest when the decoder releases its
 * resources.
 */
package png.decoder;

import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import app.lib.core.internal.failures.AppFailure;
import app.lib.core.internal.failures.IndexFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SpanRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.buffer.proxy.BufferChunk;
import app.buffer.proxy.BufferProxy;
import app.buffer.proxy.BufferProxyStream;
import app.png.chunk.ProfileChunk;
import crypto.mode.CipherHolder;
import crypto.mode.CipherModeAdapter;
import crypto.mode.CipherStream;
import quavelio.DecoderBase;
import quavelio.Gray16Decoder;
import quavelio.PaletteDecoder;
import quavelio.Rgb48Decoder;
import quavelio.Rgba32Decoder;
import quavelio.Rgba64Decoder;
import image.color.convert.ColorConverter;
import image.color.convert.ConverterRegistry;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotSupportedException;
import app.codec.header.StreamHeader;
import app.net.interlace.BitMath;
import app.cache.array.MemoryScope;
import app.geometry.LongHexCodec;
import app.geometry.BufferOps;
import app.geometry.InterlacePasses;
import app.geometry.LongRowAccumulator;
import app.geometry.PixelCopier;
import app.geometry.SpillBufferManager;
import app.geometry.PixelConsumer;
import app.arrays.Disposable;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import codec.pixel.unpack.UnpackerFactory;
import app.errors2.IoException;
import app.file.ByteStream;
import app.core.lib.common.threads.ThreadFlag;

public class PngDecoder extends DisposableResource implements ImageRenderer {
    /**
     * Bottom edge of the latest renderTo target, -1 until then. decodeRegion uses it for a stream
     * that has no bottom recorded in bottoms.
     */
    private int verticalOffset;
    /**
     * Guards every read and write of ciphers, since several targets may decode at once.
     */
    private final Object syncRoot = new Object();
    /**
     * One open stream per target, so successive regions for the same target continue where the
     * previous one stopped instead of rereading from the start. Streams are matched back by
     * identity in releaseCipher.
     */
    private final HashDictionary<TextShaper, CipherStream> ciphers = new HashDictionary<>();
    /**
     * Bottom edge of each stored stream's target, guarded by syncRoot.
     */
    private final HashDictionary<CipherStream, Integer> bottoms = new HashDictionary<>();
    private final ImageState bitmap;
    private final MemoryScope memory;
    private final CipherHolder metadata;
    private StreamHeader header;
    /**
     * Holds the bytes of all data chunks back to back in list order. It is owned here and disposed
     * in releaseResources.
     */
    private final BufferProxy<Byte> buffer;

    public PngDecoder(StreamHeader header, ResizableList<ProfileChunk> chunks, ImageState bitmap, MemoryScope memory) {
        this.verticalOffset = -1;
        this.header = header;
        this.bitmap = bitmap;
        this.memory = memory;
        this.metadata = this.createMetadata();
        // First pass over the chunks only sums their sizes, so the buffer can be allocated once at
        // its final length.
        ResizableList.ListEnumerator<ProfileChunk> iterator = chunks.listEnumerator();

        int totalSize = 0;
        try {
            while (iterator.hasNext()) {
                totalSize += iterator.next().getLevel();
            }
        } finally {
            if (TypeUtil.isInstance(iterator, Disposable.class)) {
                iterator.dispose();
            }
        }

        this.buffer = memory.createDefaultCountedBuffer(Byte.TYPE, totalSize);
        BufferProxyStream bufferStream = new BufferProxyStream(this.buffer);

        try {
            bufferStream.setPosition(0L);
            // Second pass copies each chunk's getLevel bytes, read from its table at its
            // getTimeStamp position, onto the end of the previous chunk. Example: chunks of 100
            // and 50 bytes fill buffer bytes 0-99 and then 100-149.
            iterator = chunks.listEnumerator();

            try {
                while (iterator.hasNext()) {
                    ProfileChunk chunk = iterator.next();
                    chunk.getTable().setPosition(chunk.getTimeStamp());
                    bufferStream.readChunk(chunk.getTable(), chunk.getLevel());
                }
            } finally {
                // Unlike the first iterator, this one is disposed without a type check.
                iterator.dispose();
            }
        } finally {
            bufferStream.dispose();
        }
    }

    /**
     * Counts the stream bytes that the rows of the area occupy, one leading filter byte per row
     * included. Only the area's height is used; the width is always the full image width. Example,
     * plain rows: height 10 with frameBytes(width) 300 gives 10 * 301 = 3010.
     */
    private int computeRegionBytes(Rect2 area) {
        StreamHeader header = this.header;
        int width = (int) header.getOffset();
        int height = area.getHeight();
        // The low byte of getBits selects the layout: 0 is plain rows, 1 is seven passes, and any
        // other value throws.
        if ((header.getBits() & 255) == 0) {
            return height * (this.header.frameBytes(width) + 1);
        } else if ((header.getBits() & 255) != 1) {
            throw new AppFailure("Interlace not supported.", new IoException(StringUtils2.formatInvariant("Interlace {0} method is not supported.", Byte.valueOf(header.getBits()))));
        } else {
            int total = 0;

            // Each of the seven interlace passes has its own rows, each row led by a filter byte.
            for (int pass = 0; pass < 7; pass++) {
                // Each pass adds its row count times its own stride, so a pass that comes out with
                // no rows adds nothing.
                int passWidth = BitMath.roundShift(width, pass);
                total += BitMath.roundShiftCeil(height, pass) * (this.header.frameBytes(passWidth) + 1);
            }

            return total;
        }
    }

    /**
     * Builds the metadata describing this image's source format. Quality is the byte length of one
     * full-width row without its filter byte. Color modes 0, 2, 3, 4 and 6 map to gray, RGB,
     * indexed, gray with alpha and RGBA formats, using the header's bit depth. Any other mode
     * throws.
     */
    private CipherHolder createMetadata() {
        StreamHeader header = this.header;
        CipherHolder holder = new CipherHolder();
        holder.setColorSpace(header.getTable());
        holder.setFullImage(null);
        holder.setHeight(0);
        holder.setPreviewImage(null);
        holder.setQuality(header.frameBytes((int) this.header.getOffset()));
        int bitDepth = this.header.getDepth() & 255;
        PixelFormat format;
        switch (header.getMode()) {
            case 0:
                format = PixelFormat.grayscale(bitDepth);
                break;
            case 2:
                format = PixelFormat.rgb(bitDepth);
                break;
            case 3:
                format = PixelFormat.indexed();
                break;
            case 4:
                format = PixelFormat.grayscaleAlpha(bitDepth);
                break;
            case 6:
                format = PixelFormat.rgba(bitDepth);
                break;
            default:
                throw new IoException("Unsupported color mode.", new ArgumentOutOfRangeException("Unsupported color mode."));
        }

        holder.setProfile(format);
        return holder;
    }

    /**
     * Each call opens a new, independent reader over the shared chunk buffer, so callers can
     * decode in parallel without sharing a position.
     */
    private CipherStream createCipher() {
        ByteStream stream = new BufferProxyStream(this.buffer);
        // The stream starts two bytes in, so the first two bytes of the concatenated chunk data
        // are never passed to CipherStream.
        stream.seek(2L, 0);
        return new CipherStream(stream, this.header);
    }

    /**
     * Decodes a seven-pass image in the area. Every pass is read in stream order, and the pixels
     * that land inside the area are scattered into an area-sized row store. That store is then
     * converted in one go. With useSpillRows false it is one buffer of rowBytes by rows. With
     * useSpillRows true it is one separately allocated stream per target row, created on first
     * write.
     */
    private void decodeInterlaced(Rect2 area, PixelConverter converter, boolean useSpillRows) {
        try {
            int width = (int) this.header.getOffset();
            int height = (int) this.header.getLength();
            int rows = area.getHeight();
            int bitDepth = this.header.getDepth() & 255;
            int channels = this.header.getChannelFactor();
            int bitsPerPixel = bitDepth * channels;
            // Stride of one area row in the row store. It has no filter byte, unlike the pass
            // strides read from the stream.
            int rowBytes = this.header.frameBytes(area.getWidth());
            ThreadFlag threadFlag = ThreadFlag.current();
            SubStream[] spillRows = null;
            BufferProxy<Byte> rowBuffer = null;

            try {
                if (useSpillRows) {
                    spillRows = new SubStream[rows];
                } else {
                    rowBuffer = this.memory.createDefaultPolicyBuffer(Byte.TYPE, new Rect2(Point2.zero(), new Size(rowBytes, rows)));
                }

                CipherStream cipher = this.createCipher();
                int top;

                try {
                    top = area.getTop();
                    int bottom = area.getBottom();
                    // Byte count of passes skipped so far. It is consumed from the stream just
                    // before the next pass that is actually decoded, which keeps the stream
                    // aligned with that pass's first row.
                    int skippedBytes = 0;

                    for (int pass = 0; pass < 7; ++pass) {
                        int passRows = BitMath.roundShiftCeil(height, pass);
                        int passWidth = BitMath.roundShift(width, pass);
                        int passRowBytes = this.header.frameBytes(passWidth);
                        int passStride = passRowBytes + 1;
                        int rowShift = BitMath.ceilBitsA(pass);
                        int startRow = BitMath.bitOffsetB(pass);
                        int columnShift = BitMath.floorBitsB(pass);
                        int startColumn = BitMath.bitOffsetA(pass);
                        int rowStep = 1 << rowShift;
                        // A pass without rows inside the requested area is only skipped in the stream.
                        if (rows < rowStep && top > bottom - (bottom % rowStep - startRow)) {
                            skippedBytes += passWidth == 0 ? 0 : passStride * passRows;
                        } else {
                            if (skippedBytes > 0) {
                                cipher.keystreamBytes(skippedBytes);
                                skippedBytes = 0;
                            }

                            // A pass with no rows or no columns has no bytes in the stream, so
                            // init is skipped along with it.
                            if (passRows != 0 && passWidth != 0) {
                                // Row state is reset for each pass, because the row length changes
                                // from pass to pass.
                                cipher.init(passRowBytes, bitDepth, channels);

                                for (int passRow = 0; passRow < passRows; ++passRow) {
                                    // Cancellation is checked once per pass row. It surfaces as an
                                    // IndexFailure.
                                    if (threadFlag != null && threadFlag.isFlag()) {
                                        throw new IndexFailure("The operation has been interrupted.");
                                    }

                                    // Maps a pass row to its image row. Example: rowShift 3,
                                    // startRow 4 and passRow 2 give (2 << 3) + 4 = 20.
                                    int imageRow = (passRow << rowShift) + startRow;
                                    // Every pass row is read before the range check, including
                                    // rows outside the area, so the stream keeps its position for
                                    // the rows that follow.
                                    byte[] rowData = cipher.decryptFinal(passStride);
                                    if (imageRow >= top && imageRow < bottom) {
                                        int targetRow = imageRow - top;
                                        if (!useSpillRows) {
                                            // At 8 bits each channel is one whole byte, so a pixel
                                            // is copied as channels bytes. Other depths go through
                                            // bit-level copies.
                                            if (bitDepth == 8) {
                                                int rowOffset = targetRow * rowBytes;
                                                int left = area.getLeft();
                                                int right = area.getRight();

                                                for (int column = 0; column < passWidth; ++column) {
                                                    // Same mapping for columns. Only columns between
                                                    // left (inclusive) and right (exclusive) are copied,
                                                    // shifted so that left becomes column 0.
                                                    int imageColumn = (column << columnShift) + startColumn;
                                                    if (imageColumn >= left && imageColumn < right) {
                                                        BufferOps.copyFromByteArray(rowData, column * channels, rowBuffer, (imageColumn - left) * channels + rowOffset, channels);
                                                    }
                                                }
                                            } else {
                                                // The multiplication binds before the shift, so this
                                                // is the bit offset of the row's start. Example:
                                                // targetRow 2 with rowBytes 5 gives 10 << 3 = 80.
                                                int bitOffset = targetRow * rowBytes << 3;
                                                int left = area.getLeft();
                                                int right = area.getRight();

                                                for (int column = 0; column < passWidth; ++column) {
                                                    int imageColumn = (column << columnShift) + startColumn;
                                                    if (imageColumn >= left && imageColumn < right) {
                                                        LongHexCodec.copyBitsToList(rowData, column * bitsPerPixel, rowBuffer, (imageColumn - left) * bitsPerPixel + bitOffset, bitsPerPixel);
                                                    }
                                                }
                                            }
                                        } else {
                                            // Spill rows are allocated lazily, so a row that no
                                            // pass touches never gets storage.
                                            if (spillRows[targetRow] == null) {
                                                spillRows[targetRow] = SpillBufferManager.allocate(rowBytes);
                                            }

                                            if (bitDepth == 8) {
                                                SubStream spillRow = spillRows[targetRow];
                                                int right = area.getRight();
                                                int left = area.getLeft();

                                                for (int column = 0; column < passWidth; ++column) {
                                                    int imageColumn = (column << columnShift) + startColumn;
                                                    if (imageColumn >= left && imageColumn < right) {
                                                        spillRow.setPosition((imageColumn - left) * channels);
                                                        spillRow.writeRange(rowData, column * channels, channels);
                                                    }
                                                }
                                            } else {
                                                SubStream spillRow = spillRows[targetRow];
                                                // Sized to the byte count a pixel can span when it
                                                // starts mid-byte, plus one. Example: 4 bits per
                                                // pixel gives (4 + 7) / 8 + 1 = 2.
                                                byte[] scratch = new byte[(bitsPerPixel + 7) / 8 + 1];
                                                int right = area.getRight();
                                                int left = area.getLeft();

                                                for (int column = 0; column < passWidth; ++column) {
                                                    int imageColumn = (column << columnShift) + startColumn;
                                                    if (imageColumn >= left && imageColumn < right) {
                                                        int bitPosition = (imageColumn - left) * bitsPerPixel;
                                                        int bytePosition = bitPosition / 8;
                                                        // Bytes from the pixel's first byte through its
                                                        // last, plus one. Example: 4 bits per pixel at area
                                                        // column 3 gives bitPosition 12 and bytePosition 1,
                                                        // so (12 + 4 + 7) / 8 - 1 + 1 = 2.
                                                        int byteCount = (bitPosition + bitsPerPixel + 7) / 8 - bytePosition + 1;
                                                        long position = bytePosition;
                                                        // Read-modify-write, since pixels smaller than a byte share bytes.
                                                        spillRow.setPosition(position);
                                                        spillRow.read(scratch, 0, byteCount);
                                                        LongHexCodec.copyBits(rowData, column * bitsPerPixel, scratch, bitPosition % 8, bitsPerPixel);
                                                        spillRow.setPosition(position);
                                                        spillRow.writeRange(scratch, 0, byteCount);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    // The stream is opened per call rather than taken from the ciphers map, so it
                    // is always disposed here.
                    cipher.dispose();
                }

                // Spill rows are converted one line at a time. Each one is disposed and nulled
                // right after use, so the cleanup below does not dispose it a second time.
                if (useSpillRows) {
                    byte[] line = new byte[rowBytes];
                    Rect2 lineRect = new Rect2(area.getX(), top, area.getWidth(), 1);

                    for (int row = 0; row < rows; ++row) {
                        spillRows[row].setPosition(0L);
                        spillRows[row].getStream().readBytes(line, 0, rowBytes);
                        converter.convertUnpalettized(lineRect, line, lineRect.getPosition(), new Point2(lineRect.getRight(), lineRect.getBottom()));
                        spillRows[row].dispose();
                        spillRows[row] = null;
                        lineRect.setY(lineRect.getY() + 1);
                    }
                } else {
                    // The row buffer may be split into chunks. Each chunk is converted as its own
                    // band, and rowOffset moves the band's top down by the chunk's height.
                    ObjectIterator chunkIterator = rowBuffer.viewAll(true).iterator_2();
                    int rowOffset = 0;

                    try {
                        while (chunkIterator.hasNext()) {
                            BufferChunk chunk = (BufferChunk) chunkIterator.next();
                            Rect2 chunkRect = new Rect2(area.getX(), area.getY() + rowOffset, area.getWidth(), chunk.layout.getHeight());
                            converter.convertUnpalettized(chunkRect, chunk.asBytes(), chunkRect.getPosition(), new Point2(chunkRect.getRight(), chunkRect.getBottom()));
                            rowOffset += chunk.layout.getHeight();
                        }
                    } finally {
                        if (TypeUtil.isInstance(chunkIterator, Disposable.class)) {
                            chunkIterator.dispose();
                        }
                    }
                }
            } finally {
                // Cleanup runs on success, failure and interruption alike, releasing whatever row
                // storage had been allocated.
                if (spillRows != null) {
                    for (SubStream spillRow : spillRows) {
                        if (spillRow != null) {
                            spillRow.dispose();
                        }
                    }
                }

                if (rowBuffer != null) {
                    rowBuffer.dispose();
                }
            }
        } catch (Throwable thrown) {
            // Rethrows unchanged, so an OutOfMemoryError keeps its type and processRectangle can catch
            // it to retry.
            throw rethrow(thrown);
        }
    }

    /**
     * Reads the area's rows from the stream, then writes them out tile by tile through
     * PngRowWriter. The stride passed in is one full image row plus its filter byte. totalBytes is
     * the size of the whole image and regionBytes the size of this area.
     */
    private void decodeRegion(Rect2 area, PixelConverter converter, CipherStream cipher, int imageWidth, int totalBytes) {
        int regionBytes = this.computeRegionBytes(area);
        byte[] data = cipher.decryptUpdate(this.header.frameBytes(imageWidth) + 1, area.copy(), totalBytes, regionBytes);
        // Once the area reaches the bottom recorded by renderTo, the stream for that target is
        // closed and dropped from the map. A later call for the same target then starts a new
        // stream.
        int bottom;
        synchronized (this.syncRoot) {
            bottom = this.bottoms.containsKey(cipher) ? this.bottoms.get(cipher) : this.verticalOffset;
        }
        if (area.getBottom() >= bottom) {
            this.releaseCipher(cipher);
        }

        InterlacePasses.processDefault(area, new PngRowWriter(data, area, this.header, this.bitmap, converter, this.memory), this.bitmap);
    }

    /**
     * With a stream given, removes the first map entry holding that exact object and disposes the
     * stream; a stream that is not in the map is still disposed. With null, disposes every stored
     * stream and clears the map.
     */
    private void releaseCipher(CipherStream cipher) {
        synchronized (this.syncRoot) {
            if (cipher != null) {
                HashDictionary.Enumerator entries = this.ciphers.typedIterator();

                try {
                    while (entries.hasNext()) {
                        MapEntry entry = (MapEntry) entries.next();
                        if (entry.getValue() == cipher) {
                            this.ciphers.removeKey(entry.getKey());
                            break;
                        }
                    }
                } finally {
                    if (TypeUtil.isInstance(entries, Disposable.class)) {
                        entries.dispose();
                    }
                }

                if (this.bottoms.containsKey(cipher)) {
                    this.bottoms.removeKey(cipher);
                }
                cipher.dispose();
            } else {
                HashDictionary.Enumerator entries = this.ciphers.typedIterator();

                try {
                    while (entries.hasNext()) {
                        ((CipherStream) ((MapEntry) entries.next()).getValue()).dispose();
                    }
                } finally {
                    if (TypeUtil.isInstance(entries, Disposable.class)) {
                        entries.dispose();
                    }
                }

                this.ciphers.clear();
                this.bottoms.clear();
            }
        }
    }

    @Override
    public void renderTo(Rect2 area, TextShaper target) {
        int bottom;
        // The bottom row that ends a target's stream comes from the copier's target rectangle, the
        // accumulator's full rectangle, or else the image height, in that order.
        PixelCopier copier = TypeUtil.cast(target, PixelCopier.class);
        if (copier != null) {
            bottom = copier.target.getBottom();
        } else {
            LongRowAccumulator accumulator = TypeUtil.cast(target, LongRowAccumulator.class);
            if (accumulator == null) {
                bottom = (int) this.header.getLength();
            } else {
                bottom = accumulator.getFullRect().getBottom();
            }
        }

        this.verticalOffset = bottom;
        // A new holder is made for each call. For plain rows it carries this target's stream into
        // processRectangle; for seven-pass images it has none.
        CipherHolder holder = this.createMetadata();
        if ((this.header.getBits() & 255) == 0) {
            CipherStream cipher;
            // One stream is kept per target object, so successive strips for that target read on
            // from the same position.
            synchronized (this.syncRoot) {
                if (!this.ciphers.containsKey(target)) {
                    cipher = this.createCipher();
                    this.ciphers.add(target, cipher);
                } else {
                    cipher = this.ciphers.get(target);
                }
                if (this.bottoms.containsKey(cipher)) {
                    this.bottoms.removeKey(cipher);
                }
                this.bottoms.add(cipher, bottom);
            }

            holder.setCipher(cipher);
        }

        DecoderBase decoder;
        switch (this.header.getMode()) {
            case 0:
                decoder = new Gray16Decoder(target, this.header);
                break;
            case 2:
                decoder = new Rgb48Decoder(target, this.header);
                break;
            case 3:
                decoder = new PaletteDecoder(target, this.header.getTable(), this.header);
                break;
            case 4:
                decoder = new Rgba32Decoder(target, this.header);
                break;
            case 6:
                decoder = new Rgba64Decoder(target, this.header);
                break;
            default:
                throw new IoException("Unsupported color mode.", new ArgumentOutOfRangeException("Unsupported color mode."));
        }

        int bitDepth = this.header.getDepth() & 255;
        // Only 8-bit data, and 16-bit data going to a SpanRenderer, reach the decoder directly.
        // Every other depth, and 16 bits to any other target, is first unpacked by a wrapper that
        // also knows whether the mode is indexed.
        if (bitDepth != 8 && (bitDepth != 16 || !TypeUtil.isAssignable(target, SpanRenderer.class))) {
            this.processRectangle(area, holder, UnpackerFactory.create(bitDepth, this.header.getMode() == 3, decoder));
            return;
        }

        this.processRectangle(area, holder, decoder);
    }

    @Override
    public ImageMetadata createSettings() {
        return this.metadata;
    }

    @Override
    public void processRectangle(Rect2 area, ImageMetadata targetMetadata, PixelConverter converter) {
        // Source format comes from this decoder's metadata and target format from the argument.
        ImageMetadata sourceMetadata = this.createSettings();
        StreamHeader header = this.header;
        PixelFormat sourceFormat = sourceMetadata.getProfile();
        PixelFormat targetFormat = targetMetadata.getProfile();
        PixelConverter output;
        // Formats that match in bytes per unit, total bits and channel count use the converter as
        // it is. Otherwise a ColorConverter between the two formats is placed in front of it.
        if (sourceFormat.getBytesPerUnit() == targetFormat.getBytesPerUnit() && sourceFormat.getTotalBits() == targetFormat.getTotalBits() && sourceFormat.getChannelCount() == targetFormat.getChannelCount()) {
            output = converter;
        } else {
            ImageState bitmap = this.bitmap;
            Object payload = bitmap != null ? bitmap.getPayload() : null;
            int width = (int) header.getOffset();
            int height = area.getHeight();
            ColorConverter colorConverter = ConverterRegistry.createConverter(width, height, this.header.frameBytes((int) this.header.getOffset()), header.getTable(), sourceFormat, area, targetMetadata.getColorSpace(), targetFormat, area.getWidth() * targetFormat.getTotalBits() / 8, targetMetadata.getWidth(), targetMetadata.getPreviewImage(), targetMetadata.getFullImage(), targetMetadata.getHeight(), payload);
            output = new CipherModeAdapter(colorConverter, converter);
        }

        switch (header.getBits()) {
            case 0:
                CipherHolder holder = TypeUtil.cast(targetMetadata, CipherHolder.class);
                // Reuses the stream renderTo stored for this target. Without one, a new stream
                // is opened that is not in the map.
                CipherStream cipher = holder != null && holder.getCipher() != null ? holder.getCipher() : this.createCipher();
                int pixelCount = area.getWidth() * area.getHeight();
                int imageWidth = (int) this.header.getOffset();
                int imageHeight = (int) this.header.getLength();

                try {
                    // Size of the whole image's row data, measured from row 0.
                    int totalBytes = this.computeRegionBytes(new Rect2(0, 0, imageWidth, imageHeight));
                    // Without an effective memory limit, or for areas of 87040 pixels or fewer,
                    // the whole area is decoded in one region.
                    if (this.memory.getEffectiveLimit() <= 0 || pixelCount <= 87040) {
                        this.decodeRegion(area, output, cipher, imageWidth, totalBytes);
                        return;
                    }

                    // Under a memory limit, large areas are decoded in strips of about 87040 pixels.
                    int stripRows = Math.max(1, 87040 / area.getWidth());
                    for (int rowOffset = 0; rowOffset < area.getHeight(); rowOffset += stripRows) {
                        if (stripRows + rowOffset > area.getHeight()) {
                            stripRows = area.getHeight() - rowOffset;
                        }

                        this.decodeRegion(new Rect2(area.getX(), area.getY() + rowOffset, area.getWidth(), stripRows), output, cipher, imageWidth, totalBytes);
                    }
                    break;
                } catch (Throwable thrown) {
                    this.releaseCipher(cipher);
                    throw thrown;
                }
            case 1:
                // On running out of memory, rows are buffered in spill streams instead.
                try {
                    // The first attempt uses one contiguous row buffer.
                    this.decodeInterlaced(area, output, false);
                } catch (OutOfMemoryError firstError) {
                    try {
                        // On OutOfMemoryError, decoding starts over with per-row spill storage. A
                        // second attempt of the same kind follows before giving up.
                        this.decodeInterlaced(area, output, true);
                    } catch (OutOfMemoryError secondError) {
                        try {
                            this.decodeInterlaced(area, output, true);
                        } catch (OutOfMemoryError lastError) {
                            // The last OutOfMemoryError is kept as the cause.
                            throw new AppFailure("PNG decoder out of memory.", lastError);
                        }
                    }
                }
                break;
            default:
                throw new AppFailure(StringUtils2.formatInvariant("This interlace {0} method is not supported yet.", Byte.valueOf(this.header.getBits())), new NotSupportedException());
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    protected final void releaseResources() {
        // Disposes every stream still held for targets, then the shared chunk buffer that those
        // streams read from.
        this.releaseCipher(null);
        this.buffer.dispose();
        super.releaseResources();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Writes decoded rows of one region out in tiles. It cuts each tile's bytes out of the
     * region's data and passes them to the converter together with the bitmap.
     */
    static final class PngRowWriter implements PixelConsumer {
        private final Rect2 rect = new Rect2();
        private final byte[] data;
        private final StreamHeader header;
        private final ImageState bitmap;
        private final PixelConverter converter;
        private final MemoryScope memory;

        public PngRowWriter(byte[] data, Rect2 rect, StreamHeader header, ImageState bitmap, PixelConverter converter, MemoryScope memory) {
            this.data = data;
            // Copied into its own rectangle, so later changes to the caller's rectangle do not
            // move the offsets.
            rect.copyTo(this.rect);
            this.header = header;
            this.bitmap = bitmap;
            this.converter = converter;
            this.memory = memory;
        }

        @Override
        public final void consume(Rect2 tile) {
            int width = (int) this.header.getOffset();
            int height = (int) this.header.getLength();
            int rows = tile.getHeight();
            int targetOffset = 0;
            int sourceOffset = 0;
            // A tile that covers the whole image passes the data as it is. Any other tile gets a
            // packed copy of just its bytes.
            if (rows != height || tile.getWidth() != width || tile.getX() != 0 || tile.getY() != 0) {
                byte[] tileData = new byte[this.header.frameBytes(tile.getWidth()) * rows];
                int sourceStride = this.header.frameBytes(width);
                int tileStride = this.header.frameBytes(tile.getWidth());
                // The source offset is rows below the region's top times one full image row, plus
                // the byte offset of the tile's first column. Example: 2 rows down, a 300-byte
                // stride and frameBytes(x) of 30 give 630.
                sourceOffset += (tile.getY() - this.rect.getY()) * sourceStride;
                sourceOffset += this.header.frameBytes(tile.getX());

                for (int row = 0; row < rows; ++row) {
                    // Rows are read with the full image stride and written with the tile's stride,
                    // so the copy holds the tile's rows back to back.
                    System.arraycopy(this.data, sourceOffset, tileData, targetOffset, tileStride);
                    sourceOffset += sourceStride;
                    targetOffset += tileStride;
                }

                this.converter.convert(tile, tileData, new Point2(tile.getX(), tile.getY()), new Point2(tile.getRight(), tile.getBottom()), this.bitmap);
            } else {
                this.converter.convert(tile, this.data, new Point2(tile.getX(), tile.getY()), new Point2(tile.getRight(), tile.getBottom()), this.bitmap);
            }

            // Under a memory limit, each tile gives the memory scope a chance to collect if memory
            // is running low.
            if (this.memory.getEffectiveLimit() > 0) {
                this.memory.collectIfLowMemory();
            }
        }
    }
}
