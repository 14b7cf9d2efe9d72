/*
 * Turns ARGB pixel rows, or raw CMYK rows, into the sample bytes of a TIFF directory and writes
 * them strip by strip to a JpegReader.StripWriter. Rows are packed by photometric interpretation
 * and bits per sample (chunky order only), optionally differenced by predictor 2, and collected
 * until RowsPerStrip rows or the last row are in; the strip is then compressed as a whole and
 * handed on, and the writer is told how many rows it holds. Compression 1 stores the bytes as they
 * are, 32773 uses PackBits, 5 uses TIFF LZW, 8 and 32946 use zlib deflate from java.util.zip, and
 * 6 and 7 store each strip as a baseline JPEG stream written by the JDK's JPEG writer.
 */
package image.jpeg;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.lib.core.internal.failures.AppFailure;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import javax.imageio.ImageIO;

final class StripEncoder {
    private final TiffDirectory options;
    private final int width;
    private final int rowCount;
    private final int rowsPerStrip;
    private final int compression;
    private final int photometric;
    private final int samples;
    private final int bits;
    private final boolean bigEndian;
    private final TextLayout2 palette;
    private ByteArrayOutputStream strip = new ByteArrayOutputStream();
    private int stripRows;
    private int rowsDone;

    private StripEncoder(TiffDirectory options, int width, int height) {
        this.options = options;
        this.width = width;
        this.rowCount = height;
        long perStrip = options.getRowsPerStrip() & 0xffffffffL;
        // A RowsPerStrip of zero, or one past the height, means one strip holding every row.
        this.rowsPerStrip = perStrip == 0L || perStrip > height ? Math.max(1, height) : (int) perStrip;
        this.compression = options.getCompression();
        this.photometric = options.getPhotometric();
        this.samples = Math.max(1, options.getSamplesPerPixel());
        int[] bitsPerSample = options.getBitsPerSample();
        this.bits = bitsPerSample != null && bitsPerSample.length > 0 ? bitsPerSample[0] & 0xffff : 1;
        // 19789 ("MM") is the big-endian byte order mark
        this.bigEndian = options.getByteOrder() == 19789;
        this.palette = options.getColorSpace();
        if (options.getPlanarConfiguration() != 1) {
            throw new AppFailure("Planar configuration " + options.getPlanarConfiguration() + " is not supported");
        }
    }

    /**
     * Checks that the options describe a layout this encoder can write, so an unsupported one fails
     * before any byte of the frame is written.
     */
    public static StripEncoder create(TiffDirectory options, int width, int height) {
        StripEncoder encoder = new StripEncoder(options, width, height);
        boolean jpeg = encoder.compression == 6 || encoder.compression == 7;
        switch (encoder.compression) {
            case 1:
            case 5:
            case 8:
            case 6:
            case 7:
            case 32773:
            case 32946:
                break;
            default:
                throw new AppFailure("Compression " + encoder.compression + " is not supported");
        }
        boolean supported;
        switch (encoder.photometric) {
            case 0:
            case 1:
                supported = encoder.bits == 8 || !jpeg && (encoder.bits == 1 || encoder.bits == 2
                        || encoder.bits == 4 || encoder.bits == 16);
                break;
            case 2:
                supported = encoder.bits == 8 && encoder.samples >= 3 || !jpeg && encoder.bits == 16;
                break;
            case 3:
                supported = !jpeg && encoder.palette != null && encoder.bits <= 8;
                break;
            case 5:
                supported = !jpeg && encoder.bits == 8;
                break;
            case 6:
                supported = jpeg && encoder.bits == 8;
                break;
            default:
                supported = false;
        }
        if (!supported) {
            throw new AppFailure("Photometric " + encoder.photometric + " with " + encoder.bits
                    + " bits per sample is not supported for compression " + encoder.compression);
        }
        return encoder;
    }

    public int getRowCount() {
        return rowCount;
    }

    public TiffDirectory getOptions() {
        return options;
    }

    /**
     * pixels holds the rows of rectangle, each rectangle.getWidth() ARGB values long.
     */
    public void encodePixels(int[] pixels, Rect2 rectangle, JpegReader.StripWriter writer) {
        int rectWidth = rectangle.getWidth();
        for (int row = 0; row < rectangle.getHeight() && rowsDone < rowCount; row++) {
            addRow(packRow(pixels, row * rectWidth, Math.min(rectWidth, width)), writer);
        }
    }

    /**
     * data holds CMYK rows of four bytes a pixel, as many pixels as rectangle is wide.
     */
    public void encodeRawData(byte[] data, Rect2 rectangle, JpegReader.StripWriter writer, ImageMetadata settings) {
        int lineSize = rectangle.getWidth() * 4;
        for (int row = 0; row < rectangle.getHeight() && rowsDone < rowCount; row++) {
            byte[] line = new byte[width * samples];
            System.arraycopy(data, row * lineSize, line, 0, Math.min(line.length, Math.min(lineSize, width * 4)));
            addRow(line, writer);
        }
    }

    public void release() {
        strip = null;
    }

    private void addRow(byte[] row, JpegReader.StripWriter writer) {
        if (options.getPredictor() == 2 && compression != 6 && compression != 7) {
            difference(row);
        }
        strip.write(row, 0, row.length);
        stripRows++;
        rowsDone++;
        if (stripRows == rowsPerStrip || rowsDone == rowCount) {
            byte[] encoded = compress(strip.toByteArray(), stripRows);
            writer.write(encoded, encoded.length);
            writer.onRowsEncoded(stripRows);
            strip.reset();
            stripRows = 0;
        }
    }

    // Horizontal differencing, right to left, sample by sample (8-bit) or word by word (16-bit)
    private void difference(byte[] row) {
        if (bits == 8) {
            for (int i = row.length - 1; i >= samples; i--) {
                row[i] = (byte) (row[i] - row[i - samples]);
            }
        } else if (bits == 16) {
            for (int i = row.length / 2 - 1; i >= samples; i--) {
                int value = readWord(row, i) - readWord(row, i - samples);
                writeWord(row, i, value);
            }
        }
    }

    private int readWord(byte[] row, int index) {
        int first = row[index * 2] & 0xff;
        int second = row[index * 2 + 1] & 0xff;
        return bigEndian ? first << 8 | second : second << 8 | first;
    }

    private void writeWord(byte[] row, int index, int value) {
        row[index * 2] = (byte) (bigEndian ? value >> 8 : value);
        row[index * 2 + 1] = (byte) (bigEndian ? value : value >> 8);
    }

    private byte[] packRow(int[] pixels, int start, int count) {
        int bytesPerRow = (width * samples * bits + 7) / 8;
        byte[] row = new byte[bytesPerRow];
        for (int x = 0; x < count; x++) {
            int argb = pixels[start + x];
            int alpha = argb >>> 24;
            int red = argb >> 16 & 0xff;
            int green = argb >> 8 & 0xff;
            int blue = argb & 0xff;
            int[] values;
            switch (photometric) {
                case 0:
                case 1: {
                    int gray = (red * 299 + green * 587 + blue * 114) / 1000;
                    // Photometric 0 is WhiteIsZero
                    if (photometric == 0) {
                        gray = 255 - gray;
                    }
                    values = samples > 1 ? new int[]{gray, alpha} : new int[]{gray};
                    break;
                }
                case 3:
                    values = new int[]{palette.getBreak(argb)};
                    break;
                case 5: {
                    int cyan = 255 - red;
                    int magenta = 255 - green;
                    int yellow = 255 - blue;
                    int black = Math.min(cyan, Math.min(magenta, yellow));
                    values = new int[]{cyan - black, magenta - black, yellow - black, black};
                    break;
                }
                default:
                    values = samples > 3 ? new int[]{red, green, blue, alpha} : new int[]{red, green, blue};
            }
            for (int s = 0; s < samples; s++) {
                int value = s < values.length ? values[s] : 0;
                putSample(row, (x * samples + s), photometric == 3 ? value : scale(value));
            }
        }
        return row;
    }

    // 8-bit samples scaled to the sample width: 255 becomes 15 at 4 bits and 65535 at 16 bits
    private int scale(int value) {
        return bits == 16 ? value * 257 : value >> (8 - bits);
    }

    private void putSample(byte[] row, int index, int value) {
        if (bits == 8) {
            row[index] = (byte) value;
        } else if (bits == 16) {
            writeWord(row, index, value);
        } else {
            int bitOffset = index * bits;
            int shift = 8 - bits - bitOffset % 8;
            row[bitOffset / 8] |= (byte) ((value & (1 << bits) - 1) << shift);
        }
    }

    private byte[] compress(byte[] data, int rows) {
        switch (compression) {
            case 5:
                return lzw(data);
            case 8:
            case 32946: {
                Deflater deflater = new Deflater();
                deflater.setInput(data);
                deflater.finish();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                while (!deflater.finished()) {
                    out.write(buffer, 0, deflater.deflate(buffer));
                }
                deflater.end();
                return out.toByteArray();
            }
            case 32773:
                return packBits(data, (width * samples * bits + 7) / 8);
            case 6:
            case 7:
                return jpeg(data, rows);
            default:
                return data;
        }
    }

    // PackBits works row by row: a run of 2 to 128 equal bytes becomes (1 - n, byte), anything
    // else a literal block (n - 1, n bytes).
    private static byte[] packBits(byte[] data, int rowBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int rowStart = 0; rowStart < data.length; rowStart += rowBytes) {
            int end = Math.min(data.length, rowStart + rowBytes);
            int i = rowStart;
            while (i < end) {
                int run = 1;
                while (i + run < end && run < 128 && data[i + run] == data[i]) {
                    run++;
                }
                if (run > 1) {
                    out.write(1 - run);
                    out.write(data[i]);
                    i += run;
                } else {
                    int literal = i;
                    while (literal < end && literal - i < 128
                            && (literal + 1 >= end || data[literal + 1] != data[literal])) {
                        literal++;
                    }
                    if (literal == i) {
                        literal++;
                    }
                    out.write(literal - i - 1);
                    out.write(data, i, literal - i);
                    i = literal;
                }
            }
        }
        return out.toByteArray();
    }

    // TIFF LZW: codes written high bit first, 256 clears the table and 257 ends the data; the code
    // width grows once the next free code needs it, and the table is cleared at 4094 entries.
    private static byte[] lzw(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        java.util.HashMap<Long, Integer> table = new java.util.HashMap<>();
        int[] bitBuffer = new int[2];
        int nextCode = 258;
        int codeWidth = 9;
        writeCode(out, bitBuffer, 256, codeWidth);
        int prefix = -1;
        for (byte value : data) {
            int symbol = value & 0xff;
            if (prefix < 0) {
                prefix = symbol;
                continue;
            }
            long key = (long) prefix << 8 | symbol;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            writeCode(out, bitBuffer, prefix, codeWidth);
            table.put(key, nextCode++);
            if (nextCode == 4094) {
                writeCode(out, bitBuffer, 256, codeWidth);
                table.clear();
                nextCode = 258;
                codeWidth = 9;
            } else if (nextCode > (1 << codeWidth) - 1) {
                codeWidth++;
            }
            prefix = symbol;
        }
        if (prefix >= 0) {
            writeCode(out, bitBuffer, prefix, codeWidth);
            nextCode++;
            if (nextCode == 4094) {
                writeCode(out, bitBuffer, 256, codeWidth);
                codeWidth = 9;
            } else if (nextCode > (1 << codeWidth) - 1) {
                codeWidth++;
            }
        }
        writeCode(out, bitBuffer, 257, codeWidth);
        if (bitBuffer[1] > 0) {
            out.write(bitBuffer[0] << (8 - bitBuffer[1]));
        }
        return out.toByteArray();
    }

    // bitBuffer[0] holds the pending bits and bitBuffer[1] their count
    private static void writeCode(ByteArrayOutputStream out, int[] bitBuffer, int code, int width) {
        bitBuffer[0] = bitBuffer[0] << width | code;
        bitBuffer[1] += width;
        while (bitBuffer[1] >= 8) {
            bitBuffer[1] -= 8;
            out.write(bitBuffer[0] >> bitBuffer[1] & 0xff);
        }
        bitBuffer[0] &= (1 << bitBuffer[1]) - 1;
    }

    // The packed rows are 8-bit gray or RGB, so they map straight onto a JDK image.
    private byte[] jpeg(byte[] data, int rows) {
        boolean gray = photometric == 0 || photometric == 1;
        BufferedImage image = new BufferedImage(width, rows,
                gray ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < width; x++) {
                int index = (y * width + x) * samples;
                int rgb = gray ? (data[index] & 0xff) * 0x010101
                        : (data[index] & 0xff) << 16 | (data[index + 1] & 0xff) << 8 | data[index + 2] & 0xff;
                if (gray) {
                    image.getRaster().setSample(x, y, 0, data[index] & 0xff);
                } else {
                    image.setRGB(x, y, rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(image, "jpeg", out)) {
                throw new AppFailure("No JPEG writer available");
            }
        } catch (IOException e) {
            throw new AppFailure("Failed to write JPEG strip", e);
        }
        return out.toByteArray();
    }
}
