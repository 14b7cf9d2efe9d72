/*
 * A device-independent bitmap as metafile records carry it: a bitmap info header with its colour
 * table or bit masks, and the pixel rows. EMF records give the two parts by offset and size, WMF
 * records pack them one after the other. read decodes them into image and keeps the bytes, so
 * write gives back exactly what was read, header first and rows right after it. Rows are padded
 * to 4 bytes and stored bottom-up unless the height is negative; 1, 4, 8, 16, 24 and 32 bits per
 * pixel are decoded, uncompressed or with bit masks (compression 3), and JPEG or PNG rows
 * (compression 4 or 5) through ImageIO.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

final class BoundingBox {
    BufferedImage image;
    private byte[] header = new byte[0];
    private byte[] bits = new byte[0];

    /**
     * Reads a header and rows that lie apart, as EMF bitmap records give them.
     */
    void read(byte[] buf, int headerOffset, int headerSize, int bitsOffset, int bitsSize) throws StorageException {
        if (headerSize < 12 || headerOffset < 0 || bitsOffset < 0 || bitsSize < 0
                || headerOffset + headerSize > buf.length || bitsOffset + bitsSize > buf.length)
            throw new StorageException("Bitmap data out of the record.");
        header = new byte[headerSize];
        System.arraycopy(buf, headerOffset, header, 0, headerSize);
        bits = new byte[bitsSize];
        System.arraycopy(buf, bitsOffset, bits, 0, bitsSize);
        image = decode();
    }

    /**
     * Reads a packed bitmap, header and colour table followed by the rows, as WMF records give it.
     */
    void read(byte[] buf, int offset, int size) throws StorageException {
        if (size < 12 || offset < 0 || offset + size > buf.length)
            throw new StorageException("Bitmap data out of the record.");
        int headerSize = RecordIO.readInt(buf, offset);
        headerSize += colorTableSize(buf, offset, headerSize);
        if (headerSize > size)
            throw new StorageException("Bitmap header is larger than its record.");
        read(buf, offset, headerSize, offset + headerSize, size - headerSize);
    }

    int getHeaderSize() {
        return header.length;
    }

    int getBitsSize() {
        return bits.length;
    }

    int getSize() {
        return header.length + bits.length;
    }

    /**
     * Writes the header and then the rows; returns the offset after them.
     */
    int write(byte[] buf, int offset) {
        System.arraycopy(header, 0, buf, offset, header.length);
        offset += header.length;
        System.arraycopy(bits, 0, buf, offset, bits.length);
        return offset + bits.length;
    }

    /**
     * The size of the colour table, or of the three masks, that follows a header of the given
     * size.
     */
    private static int colorTableSize(byte[] buf, int offset, int headerSize) {
        if (headerSize == 12) {
            int bitCount = RecordIO.readUnsignedShort(buf, offset + 10);
            return bitCount <= 8 ? 3 << bitCount : 0;
        }
        int bitCount = RecordIO.readUnsignedShort(buf, offset + 14);
        int compression = RecordIO.readInt(buf, offset + 16);
        int used = RecordIO.readInt(buf, offset + 32);
        if (bitCount != 0 && bitCount <= 8)
            return (used != 0 ? used : 1 << bitCount) * 4;
        if (compression == 3 && headerSize == 40)
            return 12;
        return used * 4;
    }

    private BufferedImage decode() throws StorageException {
        byte[] h = header;
        int headerSize = RecordIO.readInt(h, 0);
        boolean core = headerSize == 12;
        int width = core ? RecordIO.readUnsignedShort(h, 4) : RecordIO.readInt(h, 4);
        int height = core ? RecordIO.readShort(h, 6) : RecordIO.readInt(h, 8);
        int bitCount = RecordIO.readUnsignedShort(h, core ? 10 : 14);
        int compression = core ? 0 : RecordIO.readInt(h, 16);
        if (compression == 4 || compression == 5) {
            try {
                return ImageIO.read(new ByteArrayInputStream(bits));
            } catch (IOException e) {
                throw new StorageException("Cannot read the embedded bitmap: " + e.getMessage());
            }
        }
        if (compression != 0 && compression != 3)
            throw new StorageException("Unsupported bitmap compression " + compression + ".");
        if (width <= 0 || height == 0)
            return null;
        boolean topDown = height < 0;
        height = Math.abs(height);

        int[] palette = null;
        int tableStart = headerSize;
        if (bitCount <= 8) {
            int entry = core ? 3 : 4;
            int count = Math.min((h.length - tableStart) / entry, 1 << bitCount);
            palette = new int[1 << bitCount];
            for (int i = 0; i < count; i++) {
                int p = tableStart + i * entry;
                palette[i] = 0xFF000000 | (h[p + 2] & 0xFF) << 16 | (h[p + 1] & 0xFF) << 8 | (h[p] & 0xFF);
            }
        }
        int redMask = 0, greenMask = 0, blueMask = 0;
        if (bitCount == 16 || bitCount == 32) {
            if (compression == 3) {
                int m = headerSize > 40 ? 40 : tableStart;
                if (m + 12 > h.length)
                    throw new StorageException("Bitmap masks are missing.");
                redMask = RecordIO.readInt(h, m);
                greenMask = RecordIO.readInt(h, m + 4);
                blueMask = RecordIO.readInt(h, m + 8);
            } else if (bitCount == 16) {
                redMask = 0x7C00;
                greenMask = 0x03E0;
                blueMask = 0x001F;
            } else {
                redMask = 0xFF0000;
                greenMask = 0x00FF00;
                blueMask = 0x0000FF;
            }
        }

        int stride = ((width * bitCount + 31) >> 5) << 2;
        if ((long) stride * height > bits.length)
            throw new StorageException("Bitmap rows are shorter than the header says.");
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            int start = (topDown ? y : height - 1 - y) * stride;
            for (int x = 0; x < width; x++) {
                int rgb;
                switch (bitCount) {
                    case 1:
                        rgb = palette[(bits[start + (x >> 3)] >> (7 - (x & 7))) & 1];
                        break;
                    case 4:
                        rgb = palette[(bits[start + (x >> 1)] >> ((x & 1) == 0 ? 4 : 0)) & 0xF];
                        break;
                    case 8:
                        rgb = palette[bits[start + x] & 0xFF];
                        break;
                    case 16:
                        rgb = masked(RecordIO.readUnsignedShort(bits, start + 2 * x), redMask, greenMask, blueMask);
                        break;
                    case 24: {
                        int p = start + 3 * x;
                        rgb = (bits[p + 2] & 0xFF) << 16 | (bits[p + 1] & 0xFF) << 8 | (bits[p] & 0xFF);
                        break;
                    }
                    case 32:
                        rgb = masked(RecordIO.readInt(bits, start + 4 * x), redMask, greenMask, blueMask);
                        break;
                    default:
                        throw new StorageException("Unsupported bitmap depth " + bitCount + ".");
                }
                row[x] = rgb;
            }
            result.setRGB(0, y, width, 1, row, 0, width);
        }
        return result;
    }

    /**
     * Scales each masked field to 8 bits: a 5-bit red of 31 becomes 255.
     */
    private static int masked(int value, int redMask, int greenMask, int blueMask) {
        return channel(value, redMask) << 16 | channel(value, greenMask) << 8 | channel(value, blueMask);
    }

    private static int channel(int value, int mask) {
        if (mask == 0)
            return 0;
        int shift = Integer.numberOfTrailingZeros(mask);
        int max = mask >>> shift;
        return (int) (((long) ((value & mask) >>> shift) * 255) / max);
    }
}
