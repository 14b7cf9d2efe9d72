/*
 * Reads the records of an EMF stream one at a time, and holds the little-endian helpers that the
 * records use to read and write their fields at an offset in a byte array. Points, sizes and
 * rectangles are 32-bit values unless the name says short; rectangles are stored as left, top,
 * right and bottom and kept as x, y, width and height. readRecord reads the 8-byte type and size
 * header and the rest of the record into one buffer, header included, and lets the record class
 * for the type read its fields from offset 8; a type without a class here is kept as raw bytes.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import pdf.fonts.support.FontConstants;

final class RecordIO {
    private InputStream input;
    /**
     * Bytes read from the stream so far.
     */
    private long position;
    /**
     * readRecord returns null once position reaches this count; the metafile sets it from the
     * header's file size.
     */
    int limit = Integer.MAX_VALUE;

    void open(InputStream in) {
        if (in == null)
            throw new IllegalArgumentException("Stream cannot be null.");
        input = in;
        position = 0;
    }

    /**
     * Returns null at the end of the stream or of the limit.
     */
    DrawingRecord readRecord() throws StorageException {
        if (position + 8 > limit)
            return null;
        byte[] head = new byte[8];
        try {
            int got = readFully(head, 0, 8);
            if (got == 0)
                return null;
            if (got < 8)
                throw new StorageException("Unexpected end of file.");
            int type = readInt(head, 0);
            int size = readInt(head, 4);
            if (size < 8 || position - 8 + size > limit)
                throw new StorageException("File broken.");
            byte[] data = new byte[size];
            System.arraycopy(head, 0, data, 0, 8);
            if (readFully(data, 8, size - 8) < size - 8)
                throw new StorageException("Unexpected end of file.");
            DrawingRecord record = createRecord(type);
            record.read(data, 8, size - 8);
            return record;
        } catch (IOException e) {
            throw new StorageException("IOException occured during metafile reading", e);
        }
    }

    private int readFully(byte[] buf, int offset, int length) throws IOException {
        int total = 0;
        while (total < length) {
            int n = input.read(buf, offset + total, length - total);
            if (n < 0)
                break;
            total += n;
        }
        position += total;
        return total;
    }

    /**
     * Picks the record class by EMF record type; any type not listed keeps its bytes unread.
     */
    private static DrawingRecord createRecord(int type) {
        switch (type) {
            case 1: return new Header();
            case 5: return new PolylineRecord();
            case 6: return new EmfPlusDrawPolygonRecord();
            case 10: return new ClipRecord2();
            case 12: return new PointSetRecord();
            case 13: return new SetPositionRecord();
            case 14: return new EofRecord();
            case 15: return new EmfPlusPointColorRecord();
            case 17: return new SetLayoutRecord();
            case 18: return new FillModeRecord();
            case 19: return new SetIntRecord();
            case 20: return new IntRecord();
            case 21: return new IntRecord21();
            case 22: return new SetModeRecord();
            case 23: return new LogFontRecord();
            case 24: return new ColorSetRecord();
            case 26: return new MoveToRecord();
            case 27: return new PointRecord3();
            case 28: return new UnsupportedRecord();
            case 29: return new SelectObjectRecord();
            case 31: return new EmfPlusEndRecord();
            case 32: return new FixedSizeRectRecord();
            case 33: return new EmfPlusResetRecord();
            case 35: return new WorldTransformRecord();
            case 36: return new ModifyWorldTransformRecord();
            case 37: return new ValueRecord();
            case 38: return new CreatePenRecord();
            case 40: return new IntOp();
            case 41: return new ArcRecord();
            case 42: return new FilledEllipse();
            case 43: return new RectPathRecord();
            case 44: return new EmfRoundRectRecord();
            case 45: return new SetTextAlignRecord2();
            case 46: return new ArcDrawRecord();
            case 47: return new ArcRecord2();
            case 48: return new IntFieldRecord();
            case 49: return new ColorTable2();
            case 50: return new PaletteRecord();
            case 51: return new IntPairRecord();
            case 52: return new ShapeOp();
            case 53: return new EllipseRecord();
            case 54: return new PointOp();
            case 55: return new SelectObject();
            case 56: return new PathPointsRecord();
            case 57: return new EmfPlusSetValueRecord();
            case 58: return new ZoomRecord();
            case 60: return new LongHexCodec();
            case 61: return new ClosePathRecord2();
            case 62: return new TableDirectory();
            case 63: return new SaveClipRecord();
            case 64: return new EmfPlusResetTransformRecord();
            case 66: return new Record66();
            case 67: return new FillPathRecord();
            case 68: return new StateRecord();
            case 70: return new GdiCommentRecord();
            case 75: return new ObjectRefRecord();
            case 76: return new BitmapObject();
            case 80: return new BitmapOp();
            case 81: return new ImageRecord();
            case 85: return new DrawImageRecord();
            case 86: return new DataOp();
            case 89: return new PolygonShape();
            case 97: return new ExtendedPolyRecord();
            case 98: return new NopRecord();
            case 114: return new BitmapBrushRecord();
            default: return new RawBytesRecord(type);
        }
    }

    /**
     * Records are padded to a multiple of 4 bytes: 5 becomes 8, and 8 stays 8.
     */
    static int paddedSize(int size) {
        return (size + 3) & ~3;
    }

    static int readUnsignedByte(byte[] b, int pos) {
        return b[pos] & 0xFF;
    }

    /**
     * Low byte first, keeping the sign: 0xFF,0xFF gives -1.
     */
    static short readShort(byte[] b, int pos) {
        return (short) ((b[pos] & 0xFF) | ((b[pos + 1] & 0xFF) << 8));
    }

    /**
     * The metafile readers' name for readShort.
     */
    static short getColor(byte[] b, int pos) {
        return readShort(b, pos);
    }

    static int readUnsignedShort(byte[] b, int pos) {
        return readShort(b, pos) & 0xFFFF;
    }

    static int readWord(byte[] b, int pos) {
        return readUnsignedShort(b, pos);
    }

    static int readInt(byte[] b, int pos) {
        return (b[pos] & 0xFF) | ((b[pos + 1] & 0xFF) << 8) | ((b[pos + 2] & 0xFF) << 16) | ((b[pos + 3] & 0xFF) << 24);
    }

    static long readUInt32(byte[] b, int pos) {
        return readInt(b, pos) & 0xFFFFFFFFL;
    }

    static long readLong(byte[] b, int pos) {
        return readUInt32(b, pos) | ((long) readInt(b, pos + 4) << 32);
    }

    static void writeShort(byte[] b, int pos, int value) {
        b[pos] = (byte) value;
        b[pos + 1] = (byte) (value >> 8);
    }

    static void writeInt(byte[] b, int pos, int value) {
        b[pos] = (byte) value;
        b[pos + 1] = (byte) (value >> 8);
        b[pos + 2] = (byte) (value >> 16);
        b[pos + 3] = (byte) (value >> 24);
    }

    /**
     * Writes the low and then the high 32 bits.
     */
    static void writeIntPair(byte[] b, int pos, long value) {
        writeInt(b, pos, (int) value);
        writeInt(b, pos + 4, (int) (value >> 32));
    }

    static Point readPoint(byte[] b, int pos) {
        return new Point(readInt(b, pos), readInt(b, pos + 4));
    }

    static void writePoint(byte[] b, int pos, Point p) {
        writeInt(b, pos, p.x);
        writeInt(b, pos + 4, p.y);
    }

    static Point readIntPoint(byte[] b, int pos) {
        return readPoint(b, pos);
    }

    static void writeIntPoint(byte[] b, int pos, Point p) {
        writePoint(b, pos, p);
    }

    /**
     * x then y, 16 bits each.
     */
    static Point readShortPoint(byte[] b, int pos) {
        return new Point(readShort(b, pos), readShort(b, pos + 2));
    }

    static void writeShortPoint(byte[] b, int pos, Point p) {
        writeShort(b, pos, p.x);
        writeShort(b, pos + 2, p.y);
    }

    static Point readPointEntry(byte[] b, int pos) {
        return readShortPoint(b, pos);
    }

    static void writePointEntry(byte[] b, int pos, Point p) {
        writeShortPoint(b, pos, p);
    }

    static void writePointShort(byte[] b, int pos, Point p) {
        writeShortPoint(b, pos, p);
    }

    /**
     * Width and height are the corner differences: stored 10,20,30,50 gives Rectangle(10,20,20,30).
     */
    static Rectangle readRectangle(byte[] b, int pos) {
        int left = readInt(b, pos);
        int top = readInt(b, pos + 4);
        return new Rectangle(left, top, readInt(b, pos + 8) - left, readInt(b, pos + 12) - top);
    }

    static void writeRectangle(byte[] b, int pos, Rectangle r) {
        writeInt(b, pos, r.x);
        writeInt(b, pos + 4, r.y);
        writeInt(b, pos + 8, r.x + r.width);
        writeInt(b, pos + 12, r.y + r.height);
    }

    static Rectangle readRect(byte[] b, int pos) {
        return readRectangle(b, pos);
    }

    static void writeRect(byte[] b, int pos, Rectangle r) {
        writeRectangle(b, pos, r);
    }

    static FontConstants readDimension(byte[] b, int pos) {
        return new FontConstants(readInt(b, pos), readInt(b, pos + 4));
    }

    static void writeDimension(byte[] b, int pos, Dimension d) {
        writeInt(b, pos, d.width);
        writeInt(b, pos + 4, d.height);
    }

    static FontConstants readSize(byte[] b, int pos) {
        return readDimension(b, pos);
    }

    static void writeSize(byte[] b, int pos, Dimension d) {
        writeDimension(b, pos, d);
    }

    /**
     * Height before width, 16 bits each, the order the 4-byte origin records read them in.
     */
    static void writeFontConstants(byte[] b, int pos, Dimension d) {
        writeShort(b, pos, d.height);
        writeShort(b, pos + 2, d.width);
    }

    /**
     * Red, green and blue bytes, then one unused byte; the colour is always opaque.
     */
    static Color readColor(byte[] b, int pos) {
        return new Color(b[pos] & 0xFF, b[pos + 1] & 0xFF, b[pos + 2] & 0xFF);
    }

    static void writeColor(byte[] b, int pos, Color c) {
        b[pos] = (byte) c.getRed();
        b[pos + 1] = (byte) c.getGreen();
        b[pos + 2] = (byte) c.getBlue();
        b[pos + 3] = 0;
    }

    /**
     * Six little-endian floats in the order m00, m10, m01, m11, m02, m12.
     */
    static AffineTransform readTransform(byte[] b, int pos) {
        ByteBuffer buffer = ByteBuffer.wrap(b, pos, 24).order(ByteOrder.LITTLE_ENDIAN);
        return new AffineTransform(buffer.getFloat(), buffer.getFloat(), buffer.getFloat(),
                buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
    }

    static void writeTransform(byte[] b, int pos, AffineTransform t) {
        ByteBuffer buffer = ByteBuffer.wrap(b, pos, 24).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putFloat((float) t.getScaleX());
        buffer.putFloat((float) t.getShearY());
        buffer.putFloat((float) t.getShearX());
        buffer.putFloat((float) t.getScaleY());
        buffer.putFloat((float) t.getTranslateX());
        buffer.putFloat((float) t.getTranslateY());
    }
}
