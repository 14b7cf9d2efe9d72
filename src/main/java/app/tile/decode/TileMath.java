/*
 * Reading and indexing helpers of the raw decoder. The read methods take their bytes from the
 * first slice's input stream in the byte order held in its header ("II" little-endian, otherwise
 * big-endian). decodeSymbol is the bit reader of the row and lossless JPEG loaders, with its state
 * kept in the matrix. pixelAt and offsetAt index the processed image; the processing steps
 * (startProcessing, correctColors, processAuxiliary) work on that image in place.
 */
package app.tile.decode;

import app.format.records.DecoderContext;
import app.format.records.ProcessOptions;
import app.format.records.TileMatrix;
import app.format.records.TileSlice;
import app.format.records.Workspace;
import app.grid.ShortArray;
import app.grid.ShortGrid;
import app.imaging.stream.StreamDecoder;
import gif.encode.state.EncoderContext;
import gif.encode.state.ImageInfo;
import app.format.records.Settings;

public final class TileMath {

    private TileMath() {
    }

    private static boolean littleEndian(TileSlice[] slice) {
        return slice[0].getHeaderInfo().getFormat() == 0x4949;
    }

    /**
     * Reads an unsigned 16-bit value.
     */
    public static int readShort(TileSlice[] slice) {
        StreamDecoder in = slice[0].getInput().getOwner();
        int a = in.readByte() & 0xff;
        int b = in.readByte() & 0xff;
        return littleEndian(slice) ? a | b << 8 : a << 8 | b;
    }

    /**
     * Reads an unsigned 32-bit value.
     */
    public static long readInt(TileSlice[] slice) {
        long a = readShort(slice);
        long b = readShort(slice);
        return littleEndian(slice) ? (a | b << 16) : (a << 16 | b);
    }

    /**
     * Reads count unsigned 16-bit values into holder[0] from index offset on, allocating the
     * array when it is missing or too short.
     */
    public static void readValues(int[][] holder, int offset, int count, TileSlice[] slice) {
        if (holder[0] == null || holder[0].length < offset + count) {
            int[] grown = new int[offset + count];
            if (holder[0] != null) {
                System.arraycopy(holder[0], 0, grown, 0, holder[0].length);
            }
            holder[0] = grown;
        }
        for (int i = 0; i < count; i++) {
            holder[0][offset + i] = readShort(slice);
        }
    }

    /**
     * Reads count 16-bit values into holder[0] from index offset on, allocating the array when it
     * is missing or too short.
     */
    public static void readShorts(short[][] holder, int offset, int count, TileSlice[] slice) {
        if (holder[0] == null || holder[0].length < offset + count) {
            short[] grown = new short[offset + count];
            if (holder[0] != null) {
                System.arraycopy(holder[0], 0, grown, 0, holder[0].length);
            }
            holder[0] = grown;
        }
        for (int i = 0; i < count; i++) {
            holder[0][offset + i] = (short) readShort(slice);
        }
    }

    /**
     * Returns the next nbits bits of the stream, most significant first. nbits -1 resets the
     * reader, nbits 0 returns 0. After a reset with JPEG stuffing set in the matrix, a zero byte
     * that follows 0xFF is skipped.
     */
    public static int decodeSymbol(int nbits, TileSlice[] slice, EncoderContext[] image, TileMatrix[] matrix) {
        TileMatrix state = matrix[0];
        if (nbits == -1) {
            state.setBitBuffer(0L);
            state.setBitCount(0);
            return 0;
        }
        if (nbits == 0) {
            return 0;
        }
        StreamDecoder in = slice[0].getInput().getOwner();
        long buffer = state.getBitBuffer();
        int count = state.getBitCount();
        while (count < nbits) {
            int c = in.readByte();
            if (c < 0) {
                c = 0;
            } else if (c == 0xff && state.isStuffed()) {
                long position = in.getPosition();
                if (in.readByte() != 0) {
                    in.readAt(position, 0);
                }
            }
            buffer = (buffer << 8) | (c & 0xff);
            count += 8;
        }
        count -= nbits;
        state.setBitBuffer(buffer & ((1L << count) - 1));
        state.setBitCount(count);
        return (int) ((buffer >>> count) & ((1L << nbits) - 1));
    }

    /**
     * Reads a "YYYY:MM:DD HH:MM:SS" date of 19 characters (stored backwards when reversed is
     * nonzero) and keeps it as seconds since 1970 in the image info.
     */
    public static void readTimestamp(int reversed, TileSlice[] slice, EncoderContext[] image) {
        StreamDecoder in = slice[0].getInput().getOwner();
        char[] text = new char[19];
        for (int i = 0; i < 19; i++) {
            text[reversed != 0 ? 18 - i : i] = (char) (in.readByte() & 0xff);
        }
        String s = new String(text);
        try {
            java.time.LocalDateTime time = java.time.LocalDateTime.parse(s,
                    java.time.format.DateTimeFormatter.ofPattern("yyyy:MM:dd HH:mm:ss"));
            image[0].getImageInfo().setTimestamp(time.toEpochSecond(java.time.ZoneOffset.UTC));
        } catch (java.time.format.DateTimeParseException e) {
            // an unreadable date leaves the timestamp as it was
        }
    }

    public static float power(float base, float exponent) {
        return (float) Math.pow(base, exponent);
    }

    /**
     * The colour (0 to 3) of the filter pattern at the given row and column of the image.
     */
    public static int pixelAt(int row, int col, EncoderContext image) {
        long filters = image.getImageInfo().getChecksum();
        return (int) (filters >>> ((((row << 1) & 14) | (col & 1)) << 1) & 3);
    }

    /**
     * The pixel index in the processed image of output row and column, turned by the flip code:
     * bit 4 swaps rows and columns, bit 2 mirrors rows, bit 1 mirrors columns.
     */
    public static int offsetAt(int row, int col, EncoderContext image) {
        Settings sizes = image.getFrameBox();
        int flip = sizes.getFlip();
        int width = sizes.getOutputWidth() & 0xffff;
        int height = sizes.getOutputHeight() & 0xffff;
        if ((flip & 4) != 0) {
            int t = row;
            row = col;
            col = t;
        }
        if ((flip & 2) != 0) {
            row = height - 1 - row;
        }
        if ((flip & 1) != 0) {
            col = width - 1 - col;
        }
        return row * width + col;
    }

    /**
     * Subtracts the per-row and per-column black levels read with the raw data (pairs A by row,
     * pairs B by column, the second value of a pair for the right or lower half) from the raw
     * buffer, clamping at zero.
     */
    public static void processAuxiliary(TileSlice[] slice, EncoderContext[] image, TileMatrix[] matrix) {
        Workspace raw = image[0].getEncoder();
        ShortArray data = raw.getShortArray();
        if (data == null) {
            return;
        }
        Settings sizes = image[0].getFrameBox();
        int rawWidth = sizes.getRawWidth() & 0xffff;
        int rawHeight = sizes.getRawHeight() & 0xffff;
        int[][] rowBlack = raw.getPairsA();
        int[][] colBlack = raw.getPairsB();
        for (int row = 0; row < rawHeight; row++) {
            for (int col = 0; col < rawWidth; col++) {
                int index = row * rawWidth + col;
                if (index >= data.length()) {
                    return;
                }
                int black = 0;
                if (rowBlack != null && row < rowBlack.length) {
                    black += rowBlack[row][col < rawWidth / 2 ? 0 : 1];
                }
                if (colBlack != null && col < colBlack.length) {
                    black += colBlack[col][row < rawHeight / 2 ? 0 : 1];
                }
                data.set(index, Math.max(0, data.get(index) - black));
            }
        }
    }

    /**
     * Starts processing: the output sizes follow the current visible sizes, and the slice's
     * output settings are handed back for the steps that follow.
     */
    public static ProcessOptions startProcessing(TileSlice[] slice, EncoderContext[] image, TileMatrix[] matrix) {
        Settings sizes = image[0].getFrameBox();
        sizes.setOutputWidth(sizes.getPageWidth());
        sizes.setOutputHeight(sizes.getPageHeight());
        return slice[0].getSettings();
    }

    /**
     * White balance and scaling: the preset multipliers come from the camera multipliers when the
     * file gave them, are normalised to the smallest, and scaled so the white level maps to
     * 65535. Each sample is multiplied and clipped.
     */
    public static void correctColors(TileSlice[] slice, EncoderContext[] image, TileMatrix[] matrix) {
        DecoderContext color = image[0].getOptions();
        float[] camera = color.getQuantWeights();
        float[] preset = color.getDcWeights();
        if (camera[0] > 0 && camera[1] > 0 && camera[2] > 0) {
            for (int c = 0; c < 4; c++) {
                preset[c] = camera[c];
            }
        }
        if (preset[3] == 0) {
            ImageInfo info = image[0].getImageInfo();
            preset[3] = info.getDepth() < 4 ? preset[1] : 1;
        }
        long maximum = color.getUnsignedLength() - color.getUnsignedOffset();
        if (maximum <= 0) {
            maximum = 0xffff;
        }
        float smallest = Float.MAX_VALUE;
        for (int c = 0; c < 4; c++) {
            if (preset[c] > 0 && preset[c] < smallest) {
                smallest = preset[c];
            }
        }
        if (smallest == Float.MAX_VALUE) {
            smallest = 1;
        }
        float[] scale = new float[4];
        for (int c = 0; c < 4; c++) {
            scale[c] = (preset[c] > 0 ? preset[c] : smallest) / smallest * 65535.0f / maximum;
        }
        ShortGrid pixels = image[0].getOutput();
        Settings sizes = image[0].getFrameBox();
        int count = (sizes.getOutputWidth() & 0xffff) * (sizes.getOutputHeight() & 0xffff);
        for (int i = 0; i < count; i++) {
            for (int c = 0; c < 4; c++) {
                int v = pixels.get(i, c);
                if (v != 0) {
                    pixels.set(i, c, Math.min(0xffff, Math.round(v * scale[c])));
                }
            }
        }
    }
}
