/*
 * Decodes a lossless, prefix-coded image bitstream, read through a BitReader, into a FrameBuffer
 * that holds 4 bytes per pixel. decodeBitstream reads the image size, then up to four transform
 * records, and decodes the sub-images some of those records carry into planes 2, 3 and 4. It then
 * decodes the main image into plane 0 and undoes the transforms in reverse order. decodeSubImage
 * is the shared entropy decoder: it reads an optional color cache, an optional meta image of code
 * groups (main image only, into plane 1), five prefix codes per group, and then literals,
 * back-references and cache hits. writeOutput copies or decodes one byte per pixel into plane 3 of
 * a caller's buffer and undoes a row/column prediction filter chosen by the header.
 */
package app.net.layout;

import app.array2.MathOps;
import app.lib.core.internal.failures.ValueFailure;
import app.file.ByteSink;
import app.file.ByteStream;
import app.huffman.HuffmanDecoder;
import app.jpeg.tile.FrameBuffer;
import app.net.layout.HuffmanConstants;
import app.jpeg.tile.BitReader;
import app.jpeg.tile.ByteUtils;
import app.jpeg.tile.Vp8FrameHeader;
import app.numeric.MathUtil;

public class VP8LDecoder {
    /**
     * Source of every bit, shared by all planes' grids, so sub-images must be decoded in exactly
     * the order the stream stores them.
     */
    private BitReader bits;
    /**
     * Frame header: it decides whether the size comes from the stream, and it supplies the segment
     * mode and filter index used by writeOutput.
     */
    private Vp8FrameHeader options;

    private int width;
    private int height;
    /**
     * Number of code groups in the main image, one more than the largest group index found in the
     * meta image.
     */
    private int colorCount;
    /**
     * Width in stored pixels after palette packing; 0 when no packing applies, in which case the
     * full width is used.
     */
    private int subWidth;
    /**
     * Transform records in stream order: top holds the 2-bit type, right the block-size bits, and
     * left and bottom the block columns and rows.
     */
    private Rect2[] transforms;

    /**
     * Returned by getPixel for out-of-range reads, and written for palette indices past the
     * palette width.
     */
    private static final byte[] ZERO_PIXEL = new byte[]{0, 0, 0, 0};

    /**
     * By use, index 0 is the main image, 1 the meta image of code groups, 2 the predictor modes, 3
     * the color-transform multipliers and 4 the palette.
     */
    private final TileGrid[] planes = new TileGrid[5];

    /**
     * Used by create so that a caller's existing BitReader is shared rather than wrapped.
     */
    private VP8LDecoder(BitReader reader, Vp8FrameHeader hdr) {
        init(reader, hdr);
    }

    /**
     * Wraps the stream in a new BitReader; use create instead when a reader already exists.
     */
    public VP8LDecoder(ByteStream in, Vp8FrameHeader header) {
        init(new BitReader(in), header);
    }

    /**
     * Reads one byte of a pixel as 0..255, and gives 0 instead of failing when the offset falls
     * outside the first buffer.
     */
    private static int channelValueAt(FrameBuffer buffer, int x, int y, int channel) {
        int offset = buffer.offset(x, y) + channel;
        byte[] data = buffer.getBuffers()[0];
        if (offset < data.length && offset >= 0) {
            return data[offset] & 0xff;
        }
        return 0;
    }

    /**
     * Multiplies the two signed bytes and shifts right by 5 arithmetically; for example, -32 and
     * 64 give -2048 >> 5 = -64.
     */
    public static byte colorTransformDelta(byte a, byte b) {
        return (byte) ((a * b) >> 5);
    }

    /**
     * Floor of the unsigned mean; for example, 255 and 0 give 127.
     */
    private static byte averageBytes(byte a, byte b) {
        return (byte) (((a & 0xff) + (b & 0xff)) >> 1);
    }

    /**
     * Returns a + (a - b)/2 clamped to a byte; Java division truncates toward zero, so a=10, b=15
     * gives 10 + (-2) = 8, and a=110, b=90 gives 120.
     */
    private static byte clampAddSubtractHalf(int a, int b) {
        return MathUtil.clampToByte(a + (a - b) / 2);
    }

    public static VP8LDecoder create(BitReader reader, Vp8FrameHeader header) {
        return new VP8LDecoder(reader, header);
    }

    // Hashes the color into a slot of the color cache.
    private static void storeColorCache(TileGrid tg, int value) {
        // The multiply runs in long and is masked to 32 bits, and the slot is the top getWidth()
        // bits of the product; with 4 cache bits the shift is 28, giving slots 0..15, so getValues
        // must hold 2^getWidth() entries.
        long shifted = (value * 506832829L & 0xffffffffL) & 0xffffffffL;
        long shift = 32 - tg.getWidth();
        tg.getValues()[(int) (shifted >> shift)] = value;
    }

    /**
     * Each plane gets its own grid on the shared reader, with its depth set to its plane index.
     */
    private void init(BitReader reader, Vp8FrameHeader header) {
        this.bits = reader;
        this.options = header;
        for (int i = 0; i < 5; i++) {
            TileGrid grid = new TileGrid(bits);
            planes[i] = grid;
            grid.setDepth(i);
        }
    }

    /**
     * Gradient estimate a + b - c clamped to a byte; for example, 200 + 100 - 50 = 250, while 200
     * + 100 - 20 = 280 is clamped.
     */
    private static byte clampAddSubtractFull(int a, int b, int c) {
        return MathUtil.clampToByte(a + b - c);
    }

    /**
     * Decodes the entropy-coded image of planes[index], sizeX by sizeY pixels, and returns 0; for
     * the main image it may recurse once into plane 1 to read the meta image.
     */
    private int decodeSubImage(int index, int sizeX, int sizeY) {
        int[] colors;
        int group;
        int colorCacheBits;
        TileGrid tg = planes[index];
        tg.setDepth(index);
        // The main grid is sized here only while getCols() is 0; decodeBitstream sizes it first
        // and sets cols to 1 for key frames, so its painter is kept in that case.
        if (index != 0 || tg.getCols() == 0) {
            tg.paintAt(sizeX, sizeY);
        }
        // A set bit means a cache of 2^bits slots with bits 1..11; a value of 0 is rejected as
        // well, because the flag bit alone signals that there is no cache.
        if (bits.readBit()) {
            colorCacheBits = bits.readBits(4);
            tg.setWidth(colorCacheBits);
            if (colorCacheBits <= 0 || colorCacheBits > 11) {
                throw new ValueFailure("Error decode entropy coded image: incorrect cache");
            }
            colors = new int[1 << colorCacheBits];
            tg.setValues(colors);
        } else {
            tg.setWidth(0);
            colorCacheBits = 0;
        }
        // One code group by default, unless the meta image below sets more.
        tg.setRows(1);
        // Only the main image may carry a meta image, and it covers the packed width when a
        // palette packs pixels.
        if (index == 0 && bits.readBit()) {
            int cols = width;
            if (subWidth > 0) {
                cols = subWidth;
            }
            // Block side is 2^(3 bits + 2), i.e. 4 to 512 pixels; width 100 with prefix 4 gives
            // alignUp(100,16)=112, and 112 >> 4 = 7 meta columns.
            int prefix = bits.readBits(3) + 2;
            int block = 1 << prefix;
            int metaCols = MathUtil.alignUp(cols, block) >> prefix;
            int metaRows = MathUtil.alignUp(height, block) >> prefix;
            decodeSubImage(1, metaCols, metaRows);
            TileGrid metaTg = planes[1];
            // The block bits are stored only after the meta image is decoded, because the group
            // lookup in the pixel loop reads them from planes[1].
            metaTg.setHeight(prefix);
            FrameBuffer metaBuf = metaTg.getPainter();
            int rows = metaBuf.getRowCount();
            int columns = metaBuf.getColCount();
            int maxIdx = 0;
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < columns; x++) {
                    // A group index uses byte 1 as the high byte and byte 2 as the low byte of
                    // each meta pixel.
                    int idx = channelValueAt(metaBuf, x, y, 1) << 8 | channelValueAt(metaBuf, x, y, 2);
                    maxIdx = MathUtil.max(maxIdx, idx);
                }
            }
            colorCount = maxIdx + 1;
            tg.setRows(colorCount);
        }
        // Each group has five codes: the first for byte 2 plus lengths and cache slots, then bytes
        // 1, 3 and 0, and the fifth for distances.
        tg.allocateCells(5);
        int gridCells = tg.getRows();
        HuffmanDecoder[][] allCells = tg.getCells();
        for (int i = 0; i < gridCells; i++) {
            HuffmanDecoder[] cells = allCells[i];
            for (int component = 0; component < 5; component++) {
                int maxAlphabet = SizeTable.sizes[component];
                // The first alphabet is enlarged by the cache size so that cache slots can be
                // coded as symbols from 280 up.
                if (component == 0 && colorCacheBits > 0) {
                    maxAlphabet += 1 << colorCacheBits;
                }
                // A set bit selects the simple code form; otherwise the code lengths are read,
                // bounded by the alphabet size.
                if (bits.readBit()) {
                    cells[component].readSimpleCodes();
                } else {
                    cells[component].readNormalCodes(maxAlphabet);
                }
            }
        }
        // Pixels are counted in stored columns, so a packed main image moves to the next row every
        // subWidth pixels.
        int colCount = tg.getPainter().getColCount();
        if (index == 0 && subWidth > 0) {
            colCount = subWidth;
        }
        int rowCount = tg.getPainter().getRowCount();
        int col = 0;
        int row = 0;
        while (row < rowCount) {
            TileGrid metaTg = planes[1];
            int metaBits = metaTg.getHeight();
            // Without meta bits every pixel uses group 0; otherwise pixel (col,row) uses meta
            // pixel (col >> bits, row >> bits).
            if (metaBits > 0) {
                int metaX = col >> metaBits;
                int metaY = row >> metaBits;
                FrameBuffer metaBuf = metaTg.getPainter();
                group = channelValueAt(metaBuf, metaX, metaY, 2) | (channelValueAt(metaBuf, metaX, metaY, 1) << 8);
            } else {
                group = 0;
            }
            if (group < 0 || group >= tg.getRows()) {
                throw new ValueFailure("Error decode entropy coded image: incorrect group index");
            }
            HuffmanDecoder[] cells = tg.getCells()[group];
            int sym = cells[0].readSymbol();
            // Symbols below 256 are literals: this symbol gives byte 2, the next three codes give
            // bytes 1, 3 and 0, and the pixel is also hashed into the cache.
            if (sym < 256) {
                byte[] p = new byte[4];
                p[2] = (byte) sym;
                p[1] = (byte) cells[1].readSymbol();
                p[3] = (byte) cells[2].readSymbol();
                p[0] = (byte) cells[3].readSymbol();
                setPixel(tg.getPainter(), col, row, p);
                if (colorCacheBits != 0) {
                    storeColorCache(tg, ByteUtils.toInt(p));
                }
                col++;
                if (col == colCount) {
                    row++;
                    col = 0;
                }
            } else if (sym < 280) {
                int extra = sym - 256;
                int len = extra < 4 ? extra + 1 : ((((extra & 1) + 2) << ((extra - 2) >> 1)) + bits.readBits((extra - 2) >> 1)) + 1;
                // The distance prefix uses the same scheme and is limited to 0..39.
                int distPrefix = cells[4].readSymbol();
                if (distPrefix > 39) {
                    throw new ValueFailure("Error decode entropy coded image: incorrect prefix code");
                }
                int dist = distPrefix < 4 ? distPrefix + 1 : ((((distPrefix & 1) + 2) << ((distPrefix - 2) >> 1)) + bits.readBits((distPrefix - 2) >> 1)) + 1;
                int paintRow = row;
                int paintCol;
                // Short distances are looked up as (x, y) offsets in the distance map.
                int distLinear = dist > 120 ? dist - 120 : MathUtil.max(1, HuffmanConstants.DISTANCE_MAP[dist - 1][0] + (HuffmanConstants.DISTANCE_MAP[dist - 1][1] * colCount));
                // Turns the linear distance into a source position; with colCount 10, col 3 and
                // distLinear 5, it steps back 3 to column 0, leaving 2, and lands on column 8 of
                // the previous row, 5 pixels back.
                if (distLinear <= col) {
                    paintCol = col - distLinear;
                    distLinear = 0;
                } else {
                    distLinear -= col;
                    paintCol = 0;
                }
                // Each whole row of distance moves the source up one row.
                while (distLinear >= colCount) {
                    distLinear -= colCount;
                    paintRow--;
                }
                if (distLinear > 0) {
                    paintCol = colCount - distLinear;
                    paintRow--;
                }
                // A source before the start of the image is clamped to row or column 0.
                int srcCol = MathUtil.max(0, paintCol);
                int srcRow = MathUtil.max(0, paintRow);
                int copied = 0;
                // Copies one pixel at a time, so an overlapping source repeats pixels written
                // earlier in this same copy; copied pixels are hashed into the cache as well.
                while (true) {
                    if (copied >= len) {
                        break;
                    }
                    byte[] prev = getPixel(tg.getPainter(), srcCol, srcRow);
                    setPixel(tg.getPainter(), col, row, prev);
                    if (colorCacheBits != 0) {
                        storeColorCache(tg, ByteUtils.toInt(prev));
                    }
                    col++;
                    srcCol++;
                    if (col == colCount) {
                        row++;
                        col = 0;
                    }
                    if (srcCol == colCount) {
                        srcRow++;
                        srcCol = 0;
                    }
                    copied++;
                    // Stops early when either cursor passes the last row, so a length that reaches
                    // beyond the image is cut short.
                    if (row == rowCount || srcRow == rowCount) {
                        break;
                    }
                }
            } else {
                // Symbols from 280 up are cache slots, and the stored int is split high byte first
                // into bytes 0..3; this branch does not write back into the cache.
                byte[] pixel = new byte[4];
                int cacheIndex = sym - 280;
                if (colorCacheBits == 0) {
                    throw new ValueFailure("Error decode entropy coded image: color cache not found");
                } else if (cacheIndex >= (1 << colorCacheBits)) {
                    return 0;
                } else {
                    int[] cacheValues = tg.getValues();
                    pixel[0] = (byte) (cacheValues[cacheIndex] >> 24);
                    pixel[1] = (byte) (cacheValues[cacheIndex] >> 16);
                    pixel[2] = (byte) (cacheValues[cacheIndex] >> 8);
                    pixel[3] = (byte) cacheValues[cacheIndex];
                    setPixel(tg.getPainter(), col, row, pixel);
                    col++;
                    if (col == colCount) {
                        row++;
                        col = 0;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Reads 3 bits for a block size of 2^(bits+2) pixels, then counts how many blocks cover the
     * width and height, rounding up.
     */
    private void readTransform(Rect2 r) {
        r.setRight(bits.readBits(3) + 2);
        r.setLeft(MathUtil.alignUp(width, 1 << r.getRight()) >> r.getRight());
        r.setBottom(MathUtil.alignUp(height, 1 << r.getRight()) >> r.getRight());
    }

    /**
     * Per-byte floor average of a and b, written into out.
     */
    private void averageEachChannel(byte[] a, byte[] b, byte[] out) {
        for (int i = 0; i < 4; i++) {
            out[i] = averageBytes(a[i], b[i]);
        }
    }

    /**
     * Writes the four bytes of value at the pixel's offset in the first buffer.
     */
    private void setPixel(FrameBuffer buffer, int x, int y, byte[] value) {
        int offset = pixelOffset(buffer, x, y);
        byte[] data = buffer.getBuffers()[0];
        data[offset] = value[0];
        data[offset + 1] = value[1];
        data[offset + 2] = value[2];
        data[offset + 3] = value[3];
    }

    /**
     * Gives -1 for an offset outside the first buffer, which getPixel turns into ZERO_PIXEL.
     */
    private static int pixelOffset(FrameBuffer buffer, int x, int y) {
        int raw = buffer.offset(x, y);
        return (raw < buffer.getBuffers()[0].length && raw >= 0) ? raw : -1;
    }

    /**
     * Undoes the palette transform on the main image and returns 0. First, when the palette
     * plane's height holds packing bits, it spreads the packed indices in byte 2 out to one per
     * pixel; then it replaces each pixel with the palette entry that its byte 2 selects.
     */
    private int unpackColorIndices() {
        TileGrid texture = planes[0];
        TileGrid palette = planes[4];
        int height = palette.getHeight();
        FrameBuffer painter = texture.getPainter();
        int rows = painter.getRowCount();
        int cols = painter.getColCount();
        if (height > 0) {
            // Bits per index are 4, 2 or 1 for packing bits 1, 2 or 3, so 2^bits indices share one
            // stored byte.
            int mask = 8 >> height;
            int stride = painter.getStrides()[0];
            byte[] rowData = new byte[stride];
            for (int row = 0; row < rows; row++) {
                int offset = painter.offset(0, row);
                // The row is copied first because the unpacking writes back into the same row it
                // reads from.
                System.arraycopy(painter.getBuffers()[0], offset, rowData, 0, stride);
                ByteStream sink = new ByteSink(rowData);
                try {
                    BitReader reader = new BitReader(sink);
                    reader.refill(16);
                    int counter = 0;
                    for (int col = 0; col < cols; col++) {
                        byte[] pixel = getPixel(painter, col, row);
                        pixel[2] = (byte) reader.readBits(mask);
                        setPixel(painter, col, row, pixel);
                        counter++;
                        // After each run of 2^height indices, the reader is refilled with the next
                        // chunk.
                        if (counter == 1 << height) {
                            reader.refill(24);
                            counter = 0;
                        }
                    }
                } finally {
                    sink.close();
                }
            }
        }
        // Large images copy the palette into a 1024-byte table, room for 256 entries of 4 bytes,
        // and take each pixel's entry from it at byte offset index*4.
        if (rows * cols > 300) {
            byte[] table = new byte[1024];
            int limit = planes[4].getPainter().getColCount() << 2;
            System.arraycopy(planes[4].getPainter().getBuffers()[0], 0, table, 0, limit);
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    byte[] pixel = getPixel(painter, col, row);
                    ByteUtils.copyRange(pixel, table, 0, (pixel[2] & 0xff) << 2);
                    setPixel(painter, col, row, pixel);
                }
            }
        } else {
            int paletteWidth = planes[4].getPainter().getColCount();
            FrameBuffer source = planes[4].getPainter();
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    int idx = getPixel(painter, col, row)[2] & 0xff;
                    if (idx >= paletteWidth) {
                        setPixel(painter, col, row, ZERO_PIXEL);
                    } else {
                        setPixel(painter, col, row, getPixel(source, idx, 0));
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns a fresh 4-byte copy, so callers may change it before setPixel; out-of-range reads
     * return the shared ZERO_PIXEL instead.
     */
    private byte[] getPixel(FrameBuffer buffer, int x, int y) {
        int offset = pixelOffset(buffer, x, y);
        if (offset < 0) {
            return ZERO_PIXEL;
        }
        byte[] bytes = buffer.getBuffers()[0];
        return new byte[]{bytes[offset], bytes[offset + 1], bytes[offset + 2], bytes[offset + 3]};
    }

    /**
     * The first byte must equal 47; otherwise null is returned after only that byte is consumed.
     * On success the result is plane 0's painter, which is the given buffer when that buffer is
     * not null.
     */
    public FrameBuffer decode(FrameBuffer buffer) {
        if (bits.readBits(8) != 47) {
            return null;
        }
        decodeBitstream(buffer);
        return planes[0].getPainter();
    }

    /**
     * Decodes the bitstream again into the main plane's current painter.
     */
    public void reset() {
        decodeBitstream(null);
    }

    /**
     * Fills plane 3 of buf with one byte per pixel at buf's stride, and returns 0.
     */
    public int writeOutput(FrameBuffer buf) {
        byte[] data = buf.getBuffers()[3];
        int stride = buf.getStrides()[3];
        int rows = buf.getRowCount();
        int cols = buf.getColCount();
        switch (options.getSegmentMode()) {
            // Mode 0 reads each row as raw bytes from the stream.
            case 0:
                for (int row = 0; row < rows; row++) {
                    byte[] line = bits.readBytes(cols);
                    System.arraycopy(line, 0, data, row * stride, line.length);
                }
                break;
            // Mode 1 decodes entropy-coded pixels, and byte 2 of each decoded pixel becomes the
            // output byte.
            case 1:
                reset();
                FrameBuffer painter = planes[0].getPainter();
                byte[] src = painter.getBuffers()[0];
                for (int row = 0; row < rows; row++) {
                    int offset = pixelOffset(painter, 0, row) + 2;
                    int dst = row * stride;
                    for (int col = 0; col < cols; col++) {
                        data[dst] = src[offset];
                        dst++;
                        offset += 4;
                    }
                }
                break;
        }
        // Filter index 0 leaves the bytes as read; any other index first undoes the edge
        // prediction below.
        if (options.getQualityIndex() == 0) {
            return 0;
        }
        // The first row becomes a running sum mod 256; for example, 10, 5, 3 becomes 10, 15, 18.
        for (int col = 1; col < cols; col++) {
            data[col] = (byte) ((data[col] & 0xff) + (data[col - 1] & 0xff));
        }
        // Each byte of the first column adds the byte above it.
        int offset2 = stride;
        for (int row = 1; row < rows; row++) {
            data[offset2] = (byte) (((data[offset2] & 0xff) + (data[offset2 - stride] & 0xff)) & 0xff);
            offset2 += stride;
        }
        switch (options.getQualityIndex()) {
            // Filter 1: each inner byte adds its left neighbour.
            case 1:
                for (int row = 1; row < rows; row++) {
                    int offset3 = (row * stride) + 1;
                    for (int col = 1; col < cols; col++) {
                        data[offset3] = (byte) ((data[offset3] & 0xff) + (data[offset3 - 1] & 0xff));
                        offset3++;
                    }
                }
                break;
            // Filter 2: each inner byte adds the byte above it.
            case 2:
                for (int row = 1; row < rows; row++) {
                    int offset4 = (row * stride) + 1;
                    for (int col = 1; col < cols; col++) {
                        data[offset4] = (byte) ((data[offset4] & 0xff) + (data[offset4 - stride] & 0xff));
                        offset4++;
                    }
                }
                break;
            // Filter 3: each inner byte adds left + above - above-left, as converted by
            // ByteUtils.toByte.
            case 3:
                for (int row = 1; row < rows; row++) {
                    int offset5 = (row * stride) + 1;
                    for (int col = 1; col < cols; col++) {
                        data[offset5] = (byte) ((data[offset5] & 0xff) + (ByteUtils.toByte((data[offset5 - 1] & 0xff) + (data[offset5 - stride] & 0xff) - (data[(offset5 - stride) - 1] & 0xff)) & 0xff));
                        offset5++;
                    }
                }
                break;
        }
        return 0;
    }

    /**
     * Decodes the full image into planes[0], using fbuffer as its painter when it is not null;
     * sub-images for transforms are decoded as their records are read, before the main image.
     */
    public void decodeBitstream(FrameBuffer fbuffer) {
        // When this is not a key frame, the size comes from the stream as 14-bit values plus 1, so
        // 1..16384; key frames take it from the header.
        if (!options.isKeyFrame()) {
            width = bits.readBits(14) + 1;
            height = bits.readBits(14) + 1;
            // the remaining header fields are read and ignored
            bits.readBit();
            bits.readBits(3);
        } else {
            width = options.getWidth();
            height = options.getFrameHeight();
        }
        // At most four transform records are allowed; a fifth set bit fails.
        transforms = new Rect2[4];
        int txIndex = 0;
        while (bits.readBit()) {
            if (txIndex >= transforms.length) {
                throw new ValueFailure("Error decode bitstream: too many transforms");
            }
            transforms[txIndex] = new Rect2();
            transforms[txIndex].setTop(bits.readBits(2));
            switch (transforms[txIndex].getTop()) {
                case 0:
                    Rect2 r = transforms[txIndex];
                    readTransform(r);
                    decodeSubImage(2, r.getLeft(), r.getBottom());
                    planes[2].setHeight(r.getRight());
                    break;
                case 1:
                    Rect2 r2 = transforms[txIndex];
                    readTransform(r2);
                    decodeSubImage(3, r2.getLeft(), r2.getBottom());
                    planes[3].setHeight(r2.getRight());
                    break;
                case 2:
                    break;
                case 3:
                    // Palette size is 1..256; the packing bits put 8 indices per stored pixel for
                    // up to 2 colors, 4 for up to 4, 2 for up to 16, and no packing above that.
                    int nColors = bits.readBits(8) + 1;
                    int paletteBits = 0;
                    if (nColors <= 2) {
                        paletteBits = 3;
                    } else if (nColors <= 4) {
                        paletteBits = 2;
                    } else if (nColors <= 16) {
                        paletteBits = 1;
                    }
                    decodeSubImage(4, nColors, 1);
                    TileGrid palette = planes[4];
                    palette.setHeight(paletteBits);
                    if (paletteBits > 0) {
                        // Stored width rounds up; for example, width 10 with 3 packing bits gives
                        // (10+7)>>3 = 2.
                        subWidth = ((width + ((1 << paletteBits) - 1)) >> paletteBits);
                    }
                    // Palette entries are delta-coded: each byte adds the byte 4 positions
                    // earlier, i.e. the same byte of the previous entry, mod 256.
                    int end = palette.getPainter().getColCount() << 2;
                    byte[] colors = palette.getPainter().getBuffers()[0];
                    for (int i = 4; i < end; i++) {
                        colors[i] = (byte) ((colors[i] & 0xff) + (colors[i - 4] & 0xff));
                    }
                    break;
            }
            txIndex++;
        }
        TileGrid main = planes[0];
        if (fbuffer != null) {
            main.setPainter(fbuffer);
        }
        main.paintAt(width, height);
        if (options.isKeyFrame()) {
            planes[0].setCols(1);
        }
        decodeSubImage(0, width, height);
        // Transforms are undone last to first, reversing the order in which the stream listed
        // them.
        for (int i = txIndex - 1; i >= 0; i--) {
            switch (transforms[i].getTop()) {
                case 0:
                    TileGrid img = planes[0];
                    TileGrid modes = planes[2];
                    FrameBuffer painter = img.getPainter();
                    int rows = painter.getRowCount();
                    int cols = painter.getColCount();
                    int mask = modes.getHeight();
                    FrameBuffer modeBuffer = modes.getPainter();
                    for (int y = 0; y < rows; y++) {
                        for (int x = 0; x < cols; x++) {
                            // The mode is byte 2 of the mode pixel whose block covers (x,y).
                            int mode = channelValueAt(modeBuffer, x >> mask, y >> mask, 2);
                            int pMode = mode;
                            // The top-left pixel always uses mode 0, the rest of the first column
                            // mode 2 and the rest of the first row mode 1, whatever the mode image
                            // says.
                            if (x == 0) {
                                pMode = (y == 0 ? 0 : 2);
                            } else if (y == 0) {
                                pMode = 1;
                            }
                            if (pMode > 13) {
                                throw new ValueFailure("Error apply predictor transform: incorrect mode");
                            }
                            byte[] left = getPixel(painter, x - 1, y);
                            byte[] topLeft = getPixel(painter, x - 1, y - 1);
                            byte[] top = getPixel(painter, x, y - 1);
                            // On the last column, the top-right neighbour is taken from column 0
                            // of the current row.
                            byte[] topRight = x == painter.getColCount() - 1 ? getPixel(painter, 0, y) : getPixel(painter, x + 1, y - 1);
                            byte[] predicted = new byte[4];
                            switch (pMode) {
                                case 0:
                                    // Mode 0 predicts 0xff in byte 0 and 0 in the other bytes.
                                    predicted[0] = -1;
                                    predicted[1] = 0;
                                    predicted[2] = 0;
                                    predicted[3] = 0;
                                    break;
                                case 1:
                                    ByteUtils.copyPixel(predicted, left);
                                    break;
                                case 2:
                                    ByteUtils.copyPixel(predicted, top);
                                    break;
                                case 3:
                                    ByteUtils.copyPixel(predicted, topRight);
                                    break;
                                case 4:
                                    ByteUtils.copyPixel(predicted, topLeft);
                                    break;
                                case 5:
                                    // Mode 5 averages left with top-right, then averages that
                                    // result with top.
                                    predicted[0] = averageBytes(averageBytes(left[0], topRight[0]), top[0]);
                                    predicted[1] = averageBytes(averageBytes(left[1], topRight[1]), top[1]);
                                    predicted[2] = averageBytes(averageBytes(left[2], topRight[2]), top[2]);
                                    predicted[3] = averageBytes(averageBytes(left[3], topRight[3]), top[3]);
                                    break;
                                case 6:
                                    averageEachChannel(left, topLeft, predicted);
                                    break;
                                case 7:
                                    averageEachChannel(left, top, predicted);
                                    break;
                                case 8:
                                    averageEachChannel(topLeft, top, predicted);
                                    break;
                                case 9:
                                    averageEachChannel(top, topRight, predicted);
                                    break;
                                case 10:
                                    // Mode 10 averages the left/top-left mean with the
                                    // top/top-right mean.
                                    predicted[0] = averageBytes(averageBytes(left[0], topLeft[0]), averageBytes(top[0], topRight[0]));
                                    predicted[1] = averageBytes(averageBytes(left[1], topLeft[1]), averageBytes(top[1], topRight[1]));
                                    predicted[2] = averageBytes(averageBytes(left[2], topLeft[2]), averageBytes(top[2], topRight[2]));
                                    predicted[3] = averageBytes(averageBytes(left[3], topLeft[3]), averageBytes(top[3], topRight[3]));
                                    break;
                                case 11:
                                    // Mode 11 forms left + top - topLeft per byte, then sums the
                                    // distance of that estimate to left (pl) and to top (pt); ties
                                    // choose top.
                                    int pAvgRed = (left[0] & 0xff) + (top[0] & 0xff) - (topLeft[0] & 0xff);
                                    int pAvgGreen = (left[1] & 0xff) + (top[1] & 0xff) - (topLeft[1] & 0xff);
                                    int pAvgBlue = (left[2] & 0xff) + (top[2] & 0xff) - (topLeft[2] & 0xff);
                                    int pAvgAlpha = (left[3] & 0xff) + (top[3] & 0xff) - (topLeft[3] & 0xff);
                                    int pl = MathOps.absInt(pAvgRed - (left[0] & 0xff)) + MathOps.absInt(pAvgGreen - (left[1] & 0xff)) + MathOps.absInt(pAvgBlue - (left[2] & 0xff)) + MathOps.absInt(pAvgAlpha - (left[3] & 0xff));
                                    int pt = MathOps.absInt(pAvgRed - (top[0] & 0xff)) + MathOps.absInt(pAvgGreen - (top[1] & 0xff)) + MathOps.absInt(pAvgBlue - (top[2] & 0xff)) + MathOps.absInt(pAvgAlpha - (top[3] & 0xff));
                                    // pick the neighbour closer to the gradient estimate
                                    if (pl >= pt) {
                                        left = top;
                                    }
                                    ByteUtils.copyPixel(predicted, left);
                                    break;
                                case 12:
                                    // Mode 12 clamps each byte; for example, left 200, top 100,
                                    // topLeft 20 gives 255.
                                    predicted[0] = clampAddSubtractFull(left[0] & 0xff, top[0] & 0xff, topLeft[0] & 0xff);
                                    predicted[1] = clampAddSubtractFull(left[1] & 0xff, top[1] & 0xff, topLeft[1] & 0xff);
                                    predicted[2] = clampAddSubtractFull(left[2] & 0xff, top[2] & 0xff, topLeft[2] & 0xff);
                                    predicted[3] = clampAddSubtractFull(left[3] & 0xff, top[3] & 0xff, topLeft[3] & 0xff);
                                    break;
                                case 13:
                                    // Mode 13 example: left 100, top 120, topLeft 90 gives mean
                                    // 110, then 110 + 20/2 = 120.
                                    predicted[0] = clampAddSubtractHalf(averageBytes(left[0], top[0]) & 0xff, topLeft[0] & 0xff);
                                    predicted[1] = clampAddSubtractHalf(averageBytes(left[1], top[1]) & 0xff, topLeft[1] & 0xff);
                                    predicted[2] = clampAddSubtractHalf(averageBytes(left[2], top[2]) & 0xff, topLeft[2] & 0xff);
                                    predicted[3] = clampAddSubtractHalf(averageBytes(left[3], top[3]) & 0xff, topLeft[3] & 0xff);
                                    break;
                            }
                            // The stored residual is added to the prediction per byte mod 256, and
                            // the result becomes a neighbour for later pixels, so the scan must
                            // stay row by row, left to right.
                            byte[] pxl = getPixel(painter, x, y);
                            pxl[0] = (byte) ((pxl[0] & 0xff) + (predicted[0] & 0xff));
                            pxl[1] = (byte) ((pxl[1] & 0xff) + (predicted[1] & 0xff));
                            pxl[2] = (byte) ((pxl[2] & 0xff) + (predicted[2] & 0xff));
                            pxl[3] = (byte) ((pxl[3] & 0xff) + (predicted[3] & 0xff));
                            setPixel(painter, x, y, pxl);
                        }
                    }
                    break;
                case 1:
                    TileGrid img2 = planes[0];
                    TileGrid cmap = planes[3];
                    FrameBuffer painter2 = img2.getPainter();
                    int rows2 = painter2.getRowCount();
                    int cols2 = painter2.getColCount();
                    int mask2 = cmap.getHeight();
                    FrameBuffer cbuf = cmap.getPainter();
                    for (int y = 0; y < rows2; y++) {
                        for (int x = 0; x < cols2; x++) {
                            // Multipliers come from bytes 1, 2 and 3 of the block's pixel: byte 1
                            // gains delta(cm[3], byte 2), and byte 3 gains delta(cm[2], byte 2)
                            // plus delta(cm[1], byte 1), using the already updated byte 1.
                            byte[] cm = getPixel(cbuf, x >> mask2, y >> mask2);
                            byte[] pxl2 = getPixel(painter2, x, y);
                            pxl2[1] = (byte) ((pxl2[1] & 0xff) + (colorTransformDelta(cm[3], pxl2[2]) & 0xff));
                            pxl2[3] = (byte) ((pxl2[3] & 0xff) + ((byte) (colorTransformDelta(cm[2], pxl2[2]) + colorTransformDelta(cm[1], pxl2[1])) & 0xff));
                            pxl2[1] = (byte) (pxl2[1] & 0xff & 0xff);
                            pxl2[3] = (byte) (pxl2[3] & 0xff & 0xff);
                            setPixel(painter2, x, y, pxl2);
                        }
                    }
                    break;
                case 2:
                    FrameBuffer painter3 = planes[0].getPainter();
                    int rows3 = painter3.getRowCount();
                    int cols3 = painter3.getColCount();
                    for (int y2 = 0; y2 < rows3; y2++) {
                        for (int x2 = 0; x2 < cols3; x2++) {
                            byte[] pxl3 = getPixel(painter3, x2, y2);
                            // Adds byte 2 back to bytes 1 and 3 mod 256; for example, byte 1 = 250
                            // and byte 2 = 10 gives 4.
                            int g = pxl3[1] & 0xff;
                            int green = pxl3[2] & 0xff;
                            int blue = pxl3[3] & 0xff;
                            pxl3[1] = (byte) (g + green);
                            pxl3[3] = (byte) (blue + green);
                            setPixel(painter3, x2, y2, pxl3);
                        }
                    }
                    break;
                case 3:
                    // Expands palette indices into palette colors in place in plane 0.
                    unpackColorIndices();
                    break;
            }
        }
    }
}
