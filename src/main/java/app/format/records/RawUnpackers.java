/*
 * Decodes raw sensor samples from a byte stream into the encoder's short array or output grid.
 * Each public routine takes the tile, encoder and matrix contexts as arrays and uses only element
 * zero. Sizes and positions come from the frame settings and header info. The shared stream
 * decoder is moved with readAt, and values are read through TileMath helpers. readLossyCurves
 * fills the pair tables and coefficient table and sets the unsigned length that unpackRawData
 * later uses to bound samples; unpackSlices calls unpackRawData when a short array already exists.
 * Three routines throw TextStyle on inconsistent input, and two always throw
 * NotImplementedException.
 */
package app.format.records;

import app.lib.core.internal.failures.IndexFailure;
import app.tile.decode.HeaderInfo;
import app.tile.decode.TileMath;
import psd.error.NotImplementedException;
import app.grid.ShortArray;
import app.grid.ShortGrid;
import app.imaging.stream.StreamDecoder;
import app.arrays.MathUtils;
import app.arrays.TypeUtil;
import gif.encode.state.EncoderContext;
import app.render.text.TextStyle;
import app.core.lib.common.threads.ThreadFlag;

/**
 * RawUnpackers - specialized unpackers for filters, packed DNG, lossless JPEG
 * raw image decompression
 */
public final class RawUnpackers {

    // Unpacker instances stored as fields
    public static final MacroblockInfo UNCOMPRESSED_UNPACKER = new SecondDecodeStage();
    /**
     * Each field is a separate instance created when the class loads, so LJPEG_UNPACKER,
     * LOSSY_DNG_UNPACKER and LJPEG_TILE_UNPACKER are three distinct OneRunDecoder objects even
     * though they share a class.
     */
    public static final MacroblockInfo LOSSLESS_UNPACKER = new GlyphIdConstants();
    public static final MacroblockInfo PACKED_UNPACKER = new ZeroRunDecoder();
    public static final MacroblockInfo LJPEG_UNPACKER = new OneRunDecoder();
    public static final MacroblockInfo SLICE_UNPACKER = new FieldAnnotation();
    public static final MacroblockInfo RAW_DATA_UNPACKER = new BitmapImage();
    public static final MacroblockInfo LOSSY_DNG_UNPACKER = new OneRunDecoder();
    public static final MacroblockInfo LJPEG_TILE_UNPACKER = new OneRunDecoder();
    public static final MacroblockInfo LJPEG_BLOCK_UNPACKER = new BitReader();
    public static final MacroblockInfo HEAP_UNPACKER = new BlockInfo();

    /**
     * Canon raw loader - throws NotImplementedException as it's not
     * implemented
     */
    public static void loadCanonRaw(TileSlice[] tileContext, EncoderContext[] encoderContext,
                                    TileMatrix[] matrixContext) {
        // None of the arguments is read; every call ends in this exception, so callers must expect
        // it.
        throw new NotImplementedException("Canon raw loading not implemented");
    }

    /**
     * Read curve tables from the input stream and build the coefficient table
     */
    static void readLossyCurves(TileSlice[] tileContext, EncoderContext[] encoderContext) {

        DecoderContext decoderContext = encoderContext[0].getOptions();

        ConstructorInfo info = decoderContext.getHandler();

        // Handler kind 6 marks corrupt input
        if (info.getKind() == 6) {
            // The check comes before any allocation or stream movement, so a rejected handler
            // leaves the stream position unchanged.
            throw new TextStyle("IO corrupt");
        }
        Settings frameBox = encoderContext[0].getFrameBox();

        // Calculate array sizes and allocate
        int[] buf = new int[(frameBox.getRawWidth() & 0xffff) * 3 + ((frameBox.getRawHeight() & 0xffff) << 2)];
        // Dimensions are treated as unsigned 16-bit values. With width 100 and height 50, buf has
        // 500 entries: leading values at 0..49, the first curve at 150..249 and the second curve
        // at 250..449.
        int up_scale_index = frameBox.getRawWidth() & 0xffff;

        // Read leading values
        StreamDecoder streamDecoder = tileContext[0].getInput().getOwner();
        // The stream is moved to the header's SizeC value before the per-row leading values are
        // read.
        streamDecoder.readAt(tileContext[0].getHeaderInfo().getSizeC(), 0);

        int page_Height = frameBox.getRawHeight() & 0xffff;
        for (int i = 0; i < page_Height; i++) {
            // Only the low 16 bits of each value are kept, so leading values lie in 0..65535.
            buf[i] = (int) (TileMath.readInt(tileContext) & 0xffffL);
        }

        // Read first curve
        int scaleOffset = up_scale_index + (frameBox.getRawHeight() & 0xffff);
        // The value from getFirstLength serves both as the stream position and as the test below,
        // so the stream moves even when that value is zero.
        streamDecoder.readAt(info.getFirstLength(), 0);

        // The first curve holds two values per row and is read as one block; a height of 50 gives
        // 100 values.
        int curve_index = (frameBox.getRawHeight() & 0xffff) << 1;
        if (info.getFirstLength() > 0) {
            // readValues receives a holder so that it may replace the array, which is why the
            // result is taken back from the holder.
            int[][] arrayHolder = new int[][]{new int[curve_index]};
            TileMath.readValues(arrayHolder, 0, curve_index, tileContext);
            int[] tempArray = arrayHolder[0];

            for (int i = 0; i < tempArray.length; i++) {
                buf[scaleOffset + i] = tempArray[i];
            }
        }

        // Read second curve
        int toneOffset = ((frameBox.getRawHeight() & 0xffff) << 1) + scaleOffset;
        // Unlike the first curve, the stream is moved here only when the length is positive.
        if (info.getSecondLength() > 0) {
            streamDecoder.readAt(info.getSecondLength(), 0);
            int[][] arrayHolder = new int[][]{new int[(frameBox.getRawWidth() & 0xffff) << 1]};

            TileMath.readValues(arrayHolder, 0, (frameBox.getRawWidth() & 0xffff) << 1, tileContext);
            int[] tempArray = arrayHolder[0];

            for (int i = 0; i < tempArray.length; i++) {
                buf[toneOffset + i] = tempArray[i];
            }
        }

        // Process curve data if we have any
        if (info.getFirstLength() > 0 || info.getSecondLength() > 0) {
            // The pair tables are rebuilt only when a curve was read. Otherwise any tables already
            // on the workspace stay as they were. If only one curve was read, the other table is
            // built from the zeros still in buf.
            Workspace envelope = encoderContext[0].getEncoder();

            envelope.setPairsA(new int[curve_index][2]);
            int[][] pairsA = envelope.getPairsA();

            // Consecutive entries form one pair: entries scaleOffset+2n and scaleOffset+2n+1
            // become row n.
            for (int i = 0; i < curve_index; i += 2) {
                pairsA[i / 2][0] = buf[scaleOffset + i];
                pairsA[i / 2][1] = buf[scaleOffset + i + 1];
            }

            int pairsBLength = (frameBox.getRawWidth() & 0xffff) << 1;
            envelope.setPairsB(new int[pairsBLength][2]);

            for (int i = 0; i < (frameBox.getRawWidth() & 0xffff) << 1; i += 2) {
                envelope.getPairsB()[i / 2][0] = buf[toneOffset + i];
                envelope.getPairsB()[i / 2][1] = buf[toneOffset + i + 1];
            }
        }

        // Build the squared coefficient table
        for (int i = 0; i < 256; i++) {
            // The coefficient table must hold at least 256 entries. For i = 255 the expression is
            // 65025 / 3.969 + 0.5, about 16383.72, before scaleToInt converts it.
            decoderContext.getCoeffs()[i] = TypeUtil.scaleToInt((i * i) / 3.969 + 0.5);
        }

        // Subtraction binds tighter than the mask, so a limit of 100 gives 65432. A limit above
        // 65532 wraps: 65533 gives 4294967295.
        decoderContext.setUnsignedLength(65532 - info.getLimit() & 0xffffffffL);
    }

    /**
     * Unpack bit-packed raw samples from the stream
     */
    public static void unpackRawBits(TileSlice[] tileContext, EncoderContext[] encoderContext,
                                     TileMatrix[] matrixContext) {

        Settings frameBox = encoderContext[0].getFrameBox();
        HeaderInfo header = tileContext[0].getHeaderInfo();

        // Calculate bit widths and offsets
        int page_Width = frameBox.getRawWidth();
        // lengthY is the number of bits per sample. It sets both the size of each extraction and
        // the row byte count below.
        int lengthY = (int) header.getLengthY();
        // This is the row size in bytes: a width of 100 at 12 bits gives 1200 bits, or 150 bytes.
        int bitsPerPixel = (int) (((header.getLengthY() & 0xffffffffL) * (page_Width & 0xffff) & 0xffffffffL) / 8L);
        int pitch = (int) header.getPitch();
        // When pitch >> 7 is 1, an odd row byte count gains one byte, so 15 becomes 16.
        int skipBytes = bitsPerPixel + ((pitch >> 7) & bitsPerPixel);
        // These are the padding bits at the end of each row. They are computed before the 16/15
        // scaling, so that scaling affects only the seek distance. For 10 samples of 12 bits
        // padded to 16 bytes, the result is 128 - 120 = 8.
        int rowSizeInBits = skipBytes * 8 - (int) ((page_Width & 0xffff) * (header.getLengthY() & 0xffffffffL));
        pitch = (int) header.getPitch();
        // Pitch bit 0 adds one byte per ten samples (see the read inside the column loop). For
        // 12-bit samples this turns 15 bytes into 16, so a skipBytes of 150 becomes 160.
        if ((pitch & 1L) > 0L) {
            skipBytes = (skipBytes * 16) / 15;
        }
        // Pitch bits 3 and 4 select how many bits each refill loads: 8, 16, 24 or 32.
        int bitShift = ((int) (header.getPitch()) & 0x18) + 8;
        int bitDepth = frameBox.getRawHeight();
        // This is half the row count rounded up; 5 rows give 3.
        int row = (bitDepth & 0xffff) + 1 >> 1;

        // Bit manipulation variables
        long bitBuffer = 0;
        // bitPos counts how many unread bits remain below the sample window in bitBuffer.
        int bitPos = 0;
        StreamDecoder streamDecoder = tileContext[0].getInput().getOwner();

        // Main processing loop
        for (int i = 0; i < (bitDepth & 0xffff); i++) {
            int skipRows;
            long bufSize = header.getPitch();

            // Pitch bit 1 interleaves rows. With 5 rows and row = 3, stream rows 0..4 land on
            // output rows 0, 2, 4, 1, 3.
            if ((bufSize & 2L) > 0L) {
                // Interlaced rows: even rows first, then odd ones
                skipRows = i / row;
                skipRows = (i % row << 1) + skipRows;

                // The seek happens once, at the first odd output row, and only when pitch bit 2 is
                // also set.
                if (skipRows == 1 && (header.getPitch() & 4L) > 0L) {
                    long seekPos;
                    if ((header.getOffset() & 0xffffffffL) > 0L) {
                        // Masking the negated product with ~0x7ff rounds row * skipBytes up to a
                        // multiple of 2048. With 3 rows of 1000 bytes, the seek lands at rowCount
                        // + 4096.
                        seekPos = header.getRowCount() - ((-row * skipBytes) & ~0x7ff);
                    } else {
                        streamDecoder.readAt((long) (0), (long) 2);
                        long readPos = streamDecoder.getPosition();
                        // Dividing by 8 and multiplying by 4 halves the position, rounded down to
                        // a multiple of 4; a position of 1000 gives 500.
                        readPos >>= 3;
                        seekPos = readPos << 2;
                    }
                    streamDecoder.readAt(seekPos, 0);
                    // Setting bitPos to zero discards the bits still in the buffer, so the next
                    // sample starts with a fresh refill.
                    bitPos = 0;
                }
            } else {
                skipRows = i;
            }

            ShortArray buffer = encoderContext[0].getEncoder().getShortArray();

            // The names are used as they stand: rightLimit bounds the output row and bottomLimit
            // bounds the column in the check further down.
            int rightLimit = (frameBox.getPageHeight() & 0xffff) + (frameBox.getTopMargin() & 0xffff);
            int bottomLimit = (frameBox.getPageWidth() & 0xffff) + (frameBox.getLeftMargin() & 0xffff);

            for (int k = 0; k < (page_Width & 0xffff); k++) {
                bitPos -= lengthY;

                while (bitPos < 0) {
                    // Older bits move up. Each refill ORs bytes in with the first byte lowest, so
                    // a 16-bit refill is little-endian.
                    bitBuffer <<= bitShift;

                    for (int b = 0; b < bitShift; b += 8) {
                        bitBuffer |= streamDecoder.readByte() << b & 0xffffffffL;
                    }
                    bitPos += bitShift;
                }

                // Take the top bits of the sample as an unsigned value
                int bouncedBits = (int) (bitBuffer << (int) ((64L - (header.getLengthY() & 0xffffffffL) & 0xffffffffL) - bitPos)
                        >>> (int) (64L - (header.getLengthY() & 0xffffffffL)));

                // bouncedBits takes lengthY bits starting bitPos bits from the bottom: with 12
                // bits and bitPos 4, shifting left by 48 and then unsigned right by 52 keeps bits
                // 4..15. Java applies shifts before & and & before ^, so pitch bit 6 swaps
                // neighbouring columns (0 becomes 1 and 1 becomes 0).
                long sampleIndex = (long) skipRows * (page_Width & 0xffff)
                        + ((k ^ (header.getPitch() & 0xffffffffL) >> 6 & 1L) & 0xffffffffL);
                // Indices outside the array are skipped without error, so oversized headers lose
                // samples instead of failing.
                if (sampleIndex >= 0L && sampleIndex < buffer.getValues().length) {
                    buffer.set((int) sampleIndex, bouncedBits & 0xffff);
                }

                // The short-circuit means the extra byte is consumed only when pitch bit 0 is set
                // and after every tenth sample. A nonzero byte fails only inside the checked area.
                if ((header.getPitch() & 1L) > 0L && k % 10 == 9 && streamDecoder.readByte() > 0) {

                    if (skipRows < rightLimit && k < bottomLimit) {
                        throw new TextStyle("Dimension error");
                    }
                }
            }
            // This skips the row padding so that the next row starts aligned; when the padding is
            // zero, nothing changes.
            bitPos -= rowSizeInBits;
        }
    }

    /**
     * Unpack sliced raw data
     */
    public static void unpackSlices(TileSlice[] tileContext, EncoderContext[] encoderContext,
                                    TileMatrix[] matrixContext) {

        StreamDecoder streamDecoder = tileContext[0].getInput().getOwner();
        ShortArray shortArray = encoderContext[0].getEncoder().getShortArray();

        if (shortArray != null) {
            // Short array present: seek to its data and unpack it
            long y = MathUtils.maxInt(1, MathUtils.minInt(3, 4)) & 0xffffffffL;
            // y and filterType depend only on constants, so the same table entry is used on every
            // call.
            long filterType = (y - 1L) & 0xffffffffL;

            // rowCount locates a table of 4-byte entries. The chosen entry is read and used as the
            // next stream position.
            streamDecoder.readAt(tileContext[0].getHeaderInfo().getRowCount() + ((filterType << 2) & 0xffffffffL), 0);
            streamDecoder.readAt(TileMath.readInt(tileContext), 0);

            // unpackRawData reads into the existing short array from the position set just above.
            unpackRawData(tileContext, encoderContext, matrixContext);
        } else {
            // Read four slices into the output grid
            Settings frameBox = encoderContext[0].getFrameBox();
            // This single row buffer is reused for all slices, and readValues may replace it
            // through the holder.
            int[] buffer = new int[frameBox.getRawWidth()];
            ShortGrid guardBuf = encoderContext[0].getOutput();

            int page_Height = frameBox.getRawHeight();
            page_Height &= 0xffff;
            int page_Width = frameBox.getRawWidth();
            page_Width &= 0xffff;
            // The names are used as they stand: "width" and "height" hold the top and left
            // margins, while "left" and "top" hold the page height and width that bound the
            // output.
            int width = frameBox.getTopMargin();
            width &= 0xffff;
            int height = frameBox.getLeftMargin();
            height &= 0xffff;
            int left = frameBox.getPageHeight();
            left &= 0xffff;
            int top = frameBox.getPageWidth();
            top &= 0xffff;
            long rowCount = tileContext[0].getHeaderInfo().getRowCount();

            for (long j = 0; j < 4; j++) {
                // Slice j's data position comes from the 4-byte entry at rowCount + 4j.
                long rowOffset = rowCount + (j << 2);
                streamDecoder.readAt((rowOffset), (long) 0);
                streamDecoder.readAt(TileMath.readInt(tileContext), 0);

                for (long k = 0; k < page_Height; k++) {
                    int[][] arrayHolder = new int[][]{buffer};
                    TileMath.readValues(arrayHolder, 0, page_Width, tileContext);
                    buffer = arrayHolder[0];

                    // Bit 1 of j moves the slice down one row. A negative result wraps to a large
                    // unsigned value that fails the bound check, so rows above the margin are
                    // dropped.
                    long guardOffset = ((k - width) & 0xffffffffL) - ((j >> 1) & 0xffff & 1L);
                    guardOffset &= 0xffffffffL;
                    guardOffset &= 0xffffffffL;

                    if (guardOffset < left) {
                        for (long l = 0; l < page_Width; l++) {
                            // Bit 0 of j moves the slice one column left in the same way.
                            long pixelOffset = ((l - height) & 0xffffffffL) - (j & 1L);
                            pixelOffset &= 0xffffffffL;
                            pixelOffset &= 0xffffffffL;

                            if (pixelOffset < top) {
                                long idx = (top * guardOffset & 0xffffffffL) + pixelOffset;
                                // On even rows, even columns get colour 1 and odd columns get 0.
                                // On odd rows the XOR with 3 turns these into 2 and 3.
                                long color = ((~l & 0xffffffffL) & 1) ^ ((k & 1) * 3);
                                color &= 0xffffffffL;
                                // Set value in guard buffer
                                guardBuf.set((int) (idx), (int) (color), buffer[(int) (l)]);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Decode rows of raw data and hand each one to the tile writer
     */
    public static void decodeRowBlocks(TileSlice[] tileContext, EncoderContext[] encoderContext,
                                       TileMatrix[] matrixContext) {

        // Interrupt flag of the current operation
        ThreadFlag threadFlag = ThreadFlag.current();

        // Only element zero of each context is used. The row count and width are unsigned 16-bit
        // values.
        Settings frameBox = encoderContext[0].getFrameBox();
        HeaderInfo header = tileContext[0].getHeaderInfo();

        // Allocate row buffer
        int page_Width = frameBox.getRawWidth();
        page_Width &= 0xffff;
        long y = header.getSizeA();
        y &= 0xffffffffL;
        // Each row holds width * sizeA values; a width of 100 with sizeA 3 gives 300.
        int rowLength = (int) (page_Width * y);
        int[] rowBuffer = new int[rowLength];
        long lengthY = header.getLengthY() & 0xffffffffL;
        int treeLength = (int) header.getLengthY();

        // Process each row
        int rowCount = frameBox.getRawHeight();
        rowCount &= 0xffff;

        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {

            // Check for interruption
            if (threadFlag != null && threadFlag.isFlag()) {
                // Interruption is checked before each row is read, so rows already handed to the
                // writer stay written.
                throw new IndexFailure("The operation has been interrupted.");
            }

            // Determine processing method
            if (lengthY == 0x10) {
                // Plain path for 16-bit data
                int[][] arrayHolder = new int[][]{new int[rowLength]};
                // A fresh array is read for each 16-bit row. The symbol path below instead refills
                // the same rowBuffer in place.
                TileMath.readValues(arrayHolder, 0, rowLength, tileContext);
                rowBuffer = arrayHolder[0];
            } else {
                // Symbol-by-symbol path
                TileMath.decodeSymbol(-1, tileContext, encoderContext, matrixContext);

                // The call with -1 is made once per row before any symbols are read, and its
                // result is ignored. Each decoded symbol then keeps only its low 16 bits.
                for (int i = 0; i < rowLength; i++) {
                    rowBuffer[i] = (int) (TileMath.decodeSymbol(treeLength, tileContext, encoderContext, matrixContext) & 0xffffL);
                }
            }

            // The row index is the loop counter, so rows are written in stream order.
            TileWriter.writeRow(rowIndex, rowBuffer, tileContext[0], encoderContext[0]);
        }
    }

    /**
     * Decode lossless JPEG tiles into the raw image
     */
    public static void decodeLjpegTiles(TileSlice[] tileContext, EncoderContext[] encoderContext,
                                        TileMatrix[] matrixContext) {

        // A fresh decoder state is created for each call and passed through holder arrays, which
        // may replace it.
        DecoderState state = new DecoderState();
        int pageHeight = encoderContext[0].getFrameBox().getRawHeight();
        pageHeight &= 0xffff;
        StreamDecoder streamDecoder = tileContext[0].getInput().getOwner();

        int pageWidth = encoderContext[0].getFrameBox().getRawWidth();
        int finalRow = pageWidth & 0xffff;

        // strideY is the tile width in columns and lengthX the tile height in rows; both are used
        // to advance the placement position after each tile.
        long strideY = tileContext[0].getHeaderInfo().getStrideY() & 0xffffffffL;
        int lengthA = (int) tileContext[0].getHeaderInfo().getSizeA();
        long lengthX = tileContext[0].getHeaderInfo().getLengthX() & 0xffffffffL;

        long row = 0;
        long col = 0;
        row &= 0xffffffffL;

        while (row < pageHeight) {
            // The current position marks a 4-byte offset entry. After the tile is read, the stream
            // returns to offset + 4, so entries are visited in order whether or not a jump was
            // made.
            long offset = streamDecoder.getPosition();
            if (lengthX < 0x7fffffff) {
                streamDecoder.readAt(TileMath.readInt(tileContext), 0);
            }

            // Read row
            DecoderState[] stateHolder = new DecoderState[]{state};
            // A result of zero or less ends decoding, even if rows remain.
            if (TileDecoder.readRow(tileContext, encoderContext, stateHolder, 0) <= 0) {
                break;
            }
            state = stateHolder[0];

            int _width = state.getHuffmanIndex();

            if ((encoderContext[0].getImageInfo().getChecksum() & 0xffffffffL) > 0L) {
                // With a nonzero checksum, the count is multiplied by the precision: 200 at
                // precision 2 becomes 400.
                _width *= state.getPrecision();
            }

            // Dividing 400 by min(2, 4) gives 200 pixels per component. If the divisor is zero,
            // integer division throws ArithmeticException.
            int __width = _width / MathUtils.minInt((int) encoderContext[0].getImageInfo().getSize(), lengthA);

            // Tiles with any other scan count are skipped, but the stream and placement position
            // still advance.
            if (state.getScanCount() == 0xc3) {
                // Merging applies only to one-component layouts whose widened row exactly matches
                // the image width. It writes precision times as many pixels per component.
                boolean needsMerge = (lengthA == 1 && state.getPrecision() > 1
                        && state.getPrecision() * __width == finalRow);

                // pixel and tileRow are reset per tile, not per component, so each component
                // continues where the previous one stopped.
                long pixel = 0;
                long tileRow = 0;

                for (long comp = 0; (comp & 0xffffffffL) < state.getNumComponents(); comp = comp + 1 & 0xffffffffL) {

                    stateHolder[0] = state;
                    int pixelValue = TileDecoder.readTile((int) (comp), stateHolder, tileContext, encoderContext, matrixContext);
                    state = stateHolder[0];

                    int[] outputBuffer = state.getComponentIds();

                    if (needsMerge) {
                        long limit = __width * state.getPrecision();
                        for (long part = 0; (part & 0xffffffffL) < limit; part++) {
                            int[][] outHolder = new int[][]{outputBuffer};
                            int[] pixelHolder = new int[]{pixelValue};
                            TileWriter.writePixels((int) (row + tileRow), (int) (col + pixel),
                                    outHolder, pixelHolder, tileContext, encoderContext, matrixContext);
                            outputBuffer = outHolder[0];
                            pixelValue = pixelHolder[0];

                            pixel++;
                            // This wraps at the tile width or the image width, whichever is
                            // reached first. With strideY 4, six pixels fill columns 0..3 of one
                            // row and 0..1 of the next.
                            if (pixel >= strideY || pixel >= finalRow) {
                                pixel = 0;
                                tileRow++;
                                tileRow &= 0xffffffffL;
                            }
                        }
                    } else {
                        for (long part = 0; (part & 0xffffffffL) < __width; part++) {
                            int[][] outHolder = new int[][]{outputBuffer};
                            int[] pixelHolder = new int[]{pixelValue};
                            TileWriter.writePixels((int) (row + tileRow), (int) (col + pixel),
                                    outHolder, pixelHolder, tileContext, encoderContext, matrixContext);
                            outputBuffer = outHolder[0];
                            pixelValue = pixelHolder[0];

                            pixel++;
                            if (pixel >= strideY || pixel >= finalRow) {
                                pixel = 0;
                                tileRow++;
                                tileRow &= 0xffffffffL;
                            }
                        }
                    }
                }
            }

            // Advance stream to next position
            streamDecoder.readAt(offset + 4, 0);

            col += strideY;
            col &= 0xffffffffL;
            // Once the columns reach the image width, placement moves down by one tile height and
            // restarts at column 0.
            if ((col & 0xffffffffL) >= finalRow) {
                col = 0;
                row += lengthX;
                row &= 0xffffffffL;
            }
        }
    }

    /**
     * Read block data with its optional pair tables and descramble it
     */
    public static void decodeLjpegBlocks(TileSlice[] tileContext, EncoderContext[] encoderContext,
                                         TileMatrix[] matrixContext) {

        // Seek to data offset
        StreamDecoder streamDecoder = tileContext[0].getInput().getOwner();
        // Mode 1 is used for every seek in this method, while the other routines use 0.
        streamDecoder.readAt(encoderContext[0].getOptions().getHandler().getDataOffset(), 1);

        // Calculate mask values
        int precision = TypeUtil.clampValue(TileMath.readShort(tileContext), 11);
        // Both clamped header values become the XOR keys for the pairs below.
        int lengthA = TypeUtil.clampValue(TileMath.readShort(tileContext), 11);
        int value;
        if ((encoderContext[0].getOptions().getHandler().getKind() == 1)) {
            value = 21845;
        } else {
            value = 4948;
        }
        // Kind 1 selects one constant and other kinds select the other; the clamped result is the
        // bit mask that splits each pair.
        int sizeA = TypeUtil.clampValue(value, 9);

        // Calculate dimensions
        int _height = TypeUtil.divCeil(encoderContext[0].getFrameBox().getRawHeight(), 8);
        int _width = TypeUtil.divCeil(encoderContext[0].getFrameBox().getRawWidth(), 8);

        // Read offsets
        int y = encoderContext[0].getOptions().getHandler().getFirstLength();
        int x = encoderContext[0].getOptions().getHandler().getSecondLength();

        Workspace substituteBuf = encoderContext[0].getEncoder();

        // Both tables are allocated when either length is positive, so a table whose length is
        // zero stays all zeros.
        if (y > 0 || x > 0) {
            // Twice the block count is used both for the row count and for the values read, so
            // only the first half of the rows is filled from the stream.
            substituteBuf.setPairsA(new int[_height << 1][2]);
            substituteBuf.setPairsB(new int[_width << 1][2]);

            if (y > 0) {
                streamDecoder.readAt((long) (y), 1);
                int[][] offsetHolder = new int[][]{new int[_height << 1]};
                TileMath.readValues(offsetHolder, 0, _height << 1, tileContext);
                int[] tempOffsets = offsetHolder[0];

                for (int i = 0; i < tempOffsets.length; i += 2) {
                    substituteBuf.getPairsA()[i / 2][0] = tempOffsets[i];
                    substituteBuf.getPairsA()[i / 2][1] = tempOffsets[i + 1];
                }
            }

            if (x > 0) {
                streamDecoder.readAt((long) (x), 1);
                int[][] offsetHolder = new int[][]{new int[_width << 1]};
                TileMath.readValues(offsetHolder, 0, _width << 1, tileContext);
                int[] tempOffsets = offsetHolder[0];

                for (int i = 0; i < tempOffsets.length; i += 2) {
                    substituteBuf.getPairsB()[i / 2][0] = tempOffsets[i];
                    substituteBuf.getPairsB()[i / 2][1] = tempOffsets[i + 1];
                }
            }
        }

        // Read data
        streamDecoder.readAt(tileContext[0].getHeaderInfo().getRowCount(), 1);
        // _width * _height shorts are read from rowCount into a new array, which replaces the
        // workspace's short array.
        short[][] shortHolder = new short[][]{new short[_width * _height]};
        int size = _width * _height;
        TileMath.readShorts(shortHolder, 0, size, tileContext);
        ShortArray shorts = new ShortArray(shortHolder[0]);

        substituteBuf.setShortArray(shorts);

        // Apply mask processing if needed
        if ((encoderContext[0].getOptions().getHandler().getKind() > 0)) {
            // Values are handled in pairs (d, d+1); each is XORed with its key, then the mask
            // decides which bits swap between the two.
            for (int d = 0; d < size; d += 2) {
                int leftVal = shorts.get(d);
                leftVal = leftVal ^ (precision & 0xffff);
                int rightVal = shorts.get(d + 1);

                rightVal = rightVal ^ (lengthA & 0xffff);
                int leftOr = sizeA & 0xffff;

                int rightInv = ~sizeA;
                // With mask 0x00ff, 0x1234 and 0xabcd become 0xab34 here and 0x12cd as the second
                // value.
                shorts.set(d, (leftVal & leftOr) | (rightVal & rightInv));

                int leftInv = ~sizeA;
                leftVal = leftVal & leftInv;
                int rightOr2 = sizeA & 0xffff;
                rightVal = rightVal & rightOr2;
                shorts.set(d + 1, leftVal | rightVal);
            }
        }
    }

    /**
     * Unpack lossy DNG data - whole method is unimplemented and throws
     * exception
     */
    public static void unpackLossyDng(TileSlice[] tileContext, EncoderContext[] encoderContext,
                                      TileMatrix[] matrixContext) {
        // No argument is read; every call throws.
        throw new NotImplementedException("Lossy dng unpacking not implemented");
    }

    /**
     * Unpack raw data from tiles
     */
    public static void unpackRawData(TileSlice[] tileContext, EncoderContext[] encoderContext,
                                     TileMatrix[] matrixContext) {

        DecoderContext decoderContext = encoderContext[0].getOptions();

        // The unsigned length set by readLossyCurves determines the bit range samples must fit in.
        long __range = decoderContext.getUnsignedLength();
        int range = 0;

        // Calculate bit range
        do {
            // range ends as the smallest value of at least 1 whose power of two reaches the
            // length: 65432 gives 16, and any length up to 2 gives 1.
            range += 1;
        } while (((1) << range) < __range);

        // A short array must already be on the workspace, since its values are read into and
        // shifted in place.
        ShortArray array = encoderContext[0].getEncoder().getShortArray();

        // Get short array values
        short[][] shortHolder = new short[][]{array.getValues()};

        Settings frameBox = encoderContext[0].getFrameBox();

        int xTiles = TypeUtil.divCeil(frameBox.getRawWidth(), 8);
        int yTiles = TypeUtil.divCeil(frameBox.getRawHeight(), 8);

        // Read short data
        TileMath.readShorts(shortHolder, 0, xTiles * yTiles, tileContext);

        // As in unpackSlices, the margins and page size define the area where out-of-range samples
        // fail.
        int width = frameBox.getTopMargin();
        int height = frameBox.getLeftMargin();
        int left = frameBox.getPageHeight();
        int top = frameBox.getPageWidth();

        // Each sample is shifted right by the low 16 bits of the header pitch before the range
        // test.
        int pitch = (int) (tileContext[0].getHeaderInfo().getPitch()) & 0xffff;

        for (int i = 0; i < yTiles; i++) {
            int yOffset = i * xTiles;
            for (int j = 0; j < xTiles; j++) {
                int pixel = array.get(yOffset + j);
                // The shifted value is stored back before the test, so samples processed before an
                // error keep their new values.
                pixel >>= pitch;

                array.set(yOffset + j, pixel);

                if (pixel >> range > 0) {
                    // Subtraction happens before the 16-bit mask. A row above the margin wraps: i
                    // = 2 with a margin of 5 gives 65533, which lies outside the checked area.
                    int widthDiff = (i - width & 0xffff);
                    if (widthDiff < left && (j - height & 0xffff) < top) {
                        throw new TextStyle("Unpacking raw data error");
                    }
                }
            }
        }
    }

}
