/*
 * The TIFF and DNG parser of the raw decoder. parseHeader reads the byte order and the chain of
 * image file directories at a base offset, following sub-directories and the Exif directory, and
 * keeps each directory's image layout on the slice; the tags that describe the camera and its
 * colour (make, model, DNG version, filter pattern, black and white levels, colour matrix, white
 * balance, active area, orientation, exposure) go straight to the image. applyParsed then takes the
 * raw image's directory (a full-resolution one first, otherwise the largest) as the raw data.
 */
package app.format.records;

import app.imaging.stream.StreamDecoder;
import app.tile.decode.HeaderInfo;
import app.tile.decode.TileMath;
import gif.encode.state.EncoderContext;

import java.util.List;

public final class RawPostProcessor {

    /**
     * The image layout of one directory.
     */
    static final class Directory {
        long subfileType;
        int width;
        int height;
        int bitsPerSample;
        int compression;
        /**
         * Starts at 1 so that a directory without tags 258 or 277 counts as one sample per pixel.
         */
        int samples = 1;
        long offset;
        int tileWidth;
        int tileLength;
    }

    /**
     * Orientation 1 to 8, by its low three bits, as flip code: bit 1 mirrors columns, bit 2
     * mirrors rows, bit 4 swaps them.
     */
    private static final int[] ORIENTATION_FLIP = { 5, 0, 1, 3, 2, 4, 6, 7 };

    private RawPostProcessor() {
    }

    /**
     * Reads a TIFF header at base. Returns 1 when it held a TIFF structure, 0 otherwise.
     */
    public static int parseHeader(TileSlice[] slice, EncoderContext[] image, TileMatrix[] matrix, int base) {
        StreamDecoder in = slice[0].getInput().getOwner();
        in.readAt(base, 0);
        // The two-byte byte-order mark is "II" (0x4949, little-endian) or "MM" (0x4d4d,
        // big-endian). It is stored on the header info, where readReal checks it for type 12.
        int order = in.readByte() << 8 | in.readByte();
        if (order != 0x4949 && order != 0x4d4d) {
            return 0;
        }
        slice[0].getHeaderInfo().setFormat((short) order);
        // The 16-bit word after the mark is read and discarded. The following 32-bit value is the
        // first directory's offset, relative to base.
        TileMath.readShort(slice);
        long next = TileMath.readInt(slice);
        int guard = 0;
        // The guard caps the chain at 64 directories, so a next-pointer that loops back cannot
        // spin forever.
        while (next != 0 && guard++ < 64) {
            in.readAt(next + base, 0);
            if (parseDirectory(slice, image, base, 0) == 0) {
                break;
            }
            // Each entry restores the position that follows it, so after the last entry the stream
            // sits on the next directory's offset.
            next = TileMath.readInt(slice);
        }
        return 1;
    }

    /**
     * Parses one directory at the stream position; returns 0 when it has no entries.
     */
    private static int parseDirectory(TileSlice[] slice, EncoderContext[] image, int base, int depth) {
        StreamDecoder in = slice[0].getInput().getOwner();
        int entries = TileMath.readShort(slice);
        // Directories with more than 512 entries or nested deeper than 4 levels are rejected with
        // 0.
        if (entries == 0 || entries > 512 || depth > 4) {
            return 0;
        }
        List<Directory> directories = slice[0].getDirectories();
        Directory dir = new Directory();
        // Every accepted directory, including sub-directories and the Exif directory, is appended
        // before its tags are read; applyParsed later chooses among them.
        directories.add(dir);
        DecoderContext color = image[0].getOptions();
        gif.encode.state.ImageInfo params = image[0].getImageInfo();
        Settings sizes = image[0].getFrameBox();
        for (int e = 0; e < entries; e++) {
            int tag = TileMath.readShort(slice);
            int type = TileMath.readShort(slice);
            long count = TileMath.readInt(slice);
            // save is the position just past this entry's 4-byte value field. It is restored at
            // the end of the loop, so each case may move the stream freely.
            long save = in.getPosition() + 4;
            // Values longer than 4 bytes live elsewhere, and the value field holds their offset
            // from base. Three SHORTs (6 bytes) jump there, while two SHORTs (4 bytes) are read in
            // place.
            if (count * typeSize(type) > 4) {
                in.readAt(TileMath.readInt(slice) + base, 0);
            }
            switch (tag) {
                case 254:
                    dir.subfileType = readNumber(slice, type);
                    break;
                case 256:
                case 61441:
                    dir.width = (int) readNumber(slice, type);
                    break;
                case 257:
                case 61442:
                    dir.height = (int) readNumber(slice, type);
                    break;
                case 258:
                case 61443:
                    dir.bitsPerSample = (int) readNumber(slice, type);
                    // The number of bits-per-sample values, capped at 4, gives the sample count; a
                    // later tag 277 overwrites it.
                    dir.samples = (int) Math.min(count, 4);
                    break;
                case 259:
                    dir.compression = (int) readNumber(slice, type);
                    break;
                case 271:
                    params.setTitle(readText(in, count));
                    break;
                case 272:
                    params.setComment(readText(in, count));
                    break;
                case 273:
                case 513:
                case 61447:
                    // Only the first strip offset is read, and base is added because offsets are
                    // relative to it.
                    dir.offset = readNumber(slice, type) + base;
                    break;
                case 274:
                    // The low three bits index the table: orientation 1 gives 0, orientation 6
                    // gives 6 and orientation 8 (index 0) gives 5.
                    slice[0].getSettings().setFlip(ORIENTATION_FLIP[(int) readNumber(slice, type) & 7]);
                    break;
                case 277:
                    dir.samples = (int) Math.min(readNumber(slice, type), 4);
                    break;
                case 322:
                    dir.tileWidth = (int) readNumber(slice, type);
                    break;
                case 323:
                    dir.tileLength = (int) readNumber(slice, type);
                    break;
                case 324:
                    // several tiles: the offset of the offset table, read tile by tile by the loader
                    dir.offset = count > 1 ? in.getPosition() : readNumber(slice, type) + base;
                    break;
                case 330:
                case 34665:
                    for (long i = 0; i < count && i < 16; i++) {
                        // here assumes 4-byte pointers and marks the next pointer, which is
                        // restored after each nested parse. At most 16 pointers are followed.
                        long here = in.getPosition() + 4;
                        in.readAt(readNumber(slice, type) + base, 0);
                        parseDirectory(slice, image, base, depth + 1);
                        in.readAt(here, 0);
                    }
                    break;
                case 33422:
                    readPattern(slice, image, count);
                    break;
                case 33434:
                    image[0].getMetrics().setHorizontal((float) readReal(slice, type));
                    break;
                case 33437:
                    image[0].getMetrics().setVertical((float) readReal(slice, type));
                    break;
                case 34855:
                    image[0].getMetrics().setDepth(readNumber(slice, type));
                    break;
                case 36867:
                    TileMath.readTimestamp(0, slice, image);
                    break;
                case 50706:
                    long version = 0;
                    // The four version bytes are packed most significant first whatever the byte
                    // order, so 1, 4, 0, 0 becomes 0x01040000.
                    for (int i = 0; i < 4; i++) {
                        version = version << 8 | (in.readByte() & 0xff);
                    }
                    slice[0].getHeaderInfo().setCountB(version);
                    break;
                case 50714:
                    // The black level is truncated to a whole number and then masked to 32 bits by
                    // the setter.
                    color.setUnsignedOffset((long) readReal(slice, type));
                    break;
                case 50717:
                    color.setUnsignedLength(readNumber(slice, type));
                    break;
                case 50721:
                case 50722:
                    float[][] camXyz = color.getMatrixC();
                    // Rows are count / 3, capped at 4: nine values fill three rows. This also sets
                    // the image depth, which bounds prepareFilters' colour loop.
                    int colors = (int) Math.min(count / 3, 4);
                    for (int c = 0; c < colors; c++) {
                        for (int j = 0; j < 3; j++) {
                            camXyz[c][j] = (float) readReal(slice, type);
                        }
                    }
                    params.setDepth(colors);
                    break;
                case 50728:
                    float[] cameraMultipliers = color.getQuantWeights();
                    for (int c = 0; c < count && c < 4; c++) {
                        double neutral = readReal(slice, type);
                        // Each neutral value is stored as its reciprocal, so 0.5 becomes 2.0; zero
                        // or negative values give 0.
                        cameraMultipliers[c] = neutral > 0 ? (float) (1 / neutral) : 0;
                    }
                    cameraMultipliers[3] = count > 3 ? cameraMultipliers[3] : 0;
                    break;
                case 50829:
                    // The active area is read as top, left, bottom, right. For 10, 20, 1010, 1520
                    // this gives a 1000 by 1500 page.
                    int top = (int) readNumber(slice, type);
                    int left = (int) readNumber(slice, type);
                    int bottom = (int) readNumber(slice, type);
                    int right = (int) readNumber(slice, type);
                    sizes.setTopMargin(top);
                    sizes.setLeftMargin(left);
                    sizes.setPageHeight(bottom - top);
                    sizes.setPageWidth(right - left);
                    break;
                default:
                    break;
            }
            in.readAt(save, 0);
        }
        // A nonzero count tells parseHeader to go on to the next directory.
        return entries;
    }

    /**
     * Builds the filter pattern from a CFA pattern of count colour codes (0 red, 1 green, 2 blue),
     * repeated over 8 rows of 2 columns.
     */
    private static void readPattern(TileSlice[] slice, EncoderContext[] image, long count) {
        StreamDecoder in = slice[0].getInput().getOwner();
        // At most 16 codes are read, each reduced to two bits.
        int length = (int) Math.min(count, 16);
        if (length == 0) {
            return;
        }
        int[] pattern = new int[length];
        for (int i = 0; i < length; i++) {
            pattern[i] = in.readByte() & 3;
        }
        long filters = 0;
        // This fills 16 two-bit slots, with slot i taking pattern[i % length]. The pattern {0, 1,
        // 1, 2} gives 0x94 per byte, so the word is 0x94949494.
        for (int i = 16; i-- > 0; ) {
            filters = filters << 2 | pattern[i % length];
        }
        filters &= 0xffffffffL;
        // An all-zero word is stored as 0xffffffff, so prepareFilters does not take it as a zero
        // checksum and skip.
        image[0].getImageInfo().setChecksum(filters == 0 ? 0xffffffffL : filters);
    }

    /**
     * These are the byte sizes of the TIFF field types; unknown types count as 1 byte.
     */
    private static int typeSize(int type) {
        switch (type) {
            case 3:
            case 8:
                return 2;
            case 4:
            case 9:
            case 11:
            case 13:
                return 4;
            case 5:
            case 10:
            case 12:
                return 8;
            default:
                return 1;
        }
    }

    private static long readNumber(TileSlice[] slice, int type) {
        switch (type) {
            case 3:
            case 8:
                return TileMath.readShort(slice);
            case 1:
            case 2:
            case 6:
            case 7:
                return slice[0].getInput().getOwner().readByte() & 0xff;
            case 5:
            case 10:
            case 11:
            case 12:
                // Rationals and floats are truncated toward zero, so 7/2 reads as 3. Any type not
                // listed is read as a 32-bit value.
                return (long) readReal(slice, type);
            default:
                return TileMath.readInt(slice);
        }
    }

    private static double readReal(TileSlice[] slice, int type) {
        switch (type) {
            case 5:
                double num = TileMath.readInt(slice);
                double den = TileMath.readInt(slice);
                // A zero denominator yields 0 instead of infinity or NaN.
                return den == 0 ? 0 : num / den;
            case 10:
                // The int cast reinterprets the 32-bit values as signed, so 0xFFFFFFFF becomes -1.
                double snum = (int) TileMath.readInt(slice);
                double sden = (int) TileMath.readInt(slice);
                return sden == 0 ? 0 : snum / sden;
            case 11:
                return Float.intBitsToFloat((int) TileMath.readInt(slice));
            case 12:
                long high = TileMath.readInt(slice);
                long low = TileMath.readInt(slice);
                boolean little = slice[0].getHeaderInfo().getFormat() == 0x4949;
                // In little-endian files the first word read is the low half, so the halves are
                // swapped before the bits become a double.
                return Double.longBitsToDouble(little ? low << 32 | high : high << 32 | low);
            default:
                return readNumber(slice, type);
        }
    }

    private static String readText(StreamDecoder in, long count) {
        StringBuilder text = new StringBuilder();
        // At most 256 characters are read, stopping at the first zero or negative byte; each byte
        // maps to the char of the same value.
        for (long i = 0; i < count && i < 256; i++) {
            int c = in.readByte();
            if (c <= 0) {
                break;
            }
            text.append((char) c);
        }
        return text.toString();
    }

    /**
     * Takes the raw image's directory as the raw data: raw sizes, bits, compression, samples,
     * data offset and tiles (a missing tile size spans the whole image).
     */
    public static void applyParsed(TileSlice[] slice, EncoderContext[] image, TileMatrix[] matrix) {
        Directory raw = null;
        for (Directory dir : slice[0].getDirectories()) {
            // Directories whose width or height is outside 1 to 65535 are skipped.
            if (dir.width <= 0 || dir.height <= 0 || dir.width >= 0x10000 || dir.height >= 0x10000) {
                continue;
            }
            boolean fullSize = (dir.subfileType & 1) == 0;
            // The first valid directory is taken. A full-size one (subfile bit 0 clear) then
            // replaces a reduced one, and among the same kind a larger area wins, with ties
            // keeping the earlier one. A 160 by 120 thumbnail thus loses to a later 4000 by 3000
            // full image.
            if (raw == null || fullSize && (raw.subfileType & 1) != 0
                    || fullSize == ((raw.subfileType & 1) == 0)
                    && (long) dir.width * dir.height > (long) raw.width * raw.height) {
                raw = dir;
            }
        }
        if (raw == null) {
            // Without a valid directory the sizes and header stay untouched.
            return;
        }
        Settings sizes = image[0].getFrameBox();
        sizes.setRawWidth(raw.width);
        sizes.setRawHeight(raw.height);
        HeaderInfo header = slice[0].getHeaderInfo();
        header.setLengthY(raw.bitsPerSample);
        header.setOffset(raw.compression);
        header.setSizeA(raw.samples);
        header.setRowCount(raw.offset);
        // A tile size of 0 becomes Integer.MAX_VALUE, so one tile spans the whole image.
        header.setStrideY(raw.tileWidth > 0 ? raw.tileWidth : Integer.MAX_VALUE);
        header.setLengthX(raw.tileLength > 0 ? raw.tileLength : Integer.MAX_VALUE);
    }
}
