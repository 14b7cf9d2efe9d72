/*
 * Reads the records of an EMF stream one at a time, and holds the little-endian helpers, on
 * ByteCodec, that the records use to read and write their fields at an offset in a byte array.
 * Points, sizes and rectangles are 32-bit values unless the name says short; rectangles are stored
 * as left, top, right and bottom and kept as x, y, width and height. readRecord reads the 8-byte
 * type and size header, then lets the record class for the type read its data from offset 0 of a
 * buffer that holds the data alone, so offsets that count from the record start land 8 bytes
 * before the buffer; a type without a class here is kept as raw bytes.
 */
package app.drawing.shapes;

import app.colormap.ByteCodec;
import app.errors2.StorageException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.InputStream;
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
            byte[] data = new byte[size - 8];
            if (readFully(data, 0, data.length) < data.length)
                throw new StorageException("Unexpected end of file.");
            DrawingRecord record = createRecord(type);
            record.read(data, 0, data.length);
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
            case 2: return new SetPropertyRecord();
            case 3: return new ClipRecord();
            case 4: return new PathRecord();
            case 5: return new PolylineRecord();
            case 6: return new EmfPlusDrawPolygonRecord();
            case 7: return new SetAttributeRecord();
            case 8: return new SetTransformRecord();
            case 9: return new BackgroundRecord();
            case 10: return new ClipRecord2();
            case 11: return new ClipRegionRecord();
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
            case 39: return new CreateBrushRecord();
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
            case 59: return new PathStartRecord();
            case 60: return new LongHexCodec();
            case 61: return new ClosePathRecord2();
            case 62: return new TableDirectory();
            case 63: return new SaveClipRecord();
            case 64: return new EmfPlusResetTransformRecord();
            case 65: return new PathFillRecord();
            case 66: return new Record66();
            case 67: return new FillPathRecord();
            case 68: return new StateRecord();
            case 70: return new GdiCommentRecord();
            case 71: return new GradientRecord();
            case 74: return new ObjectRecord();
            case 75: return new ObjectRefRecord();
            case 76: return new BitmapObject();
            case 80: return new BitmapOp();
            case 81: return new ImageRecord();
            case 83: return new FlaggedRecord();
            case 84: return new Record84();
            case 85: return new DrawImageRecord();
            case 86: return new DataOp();
            case 87: return new SetLineRecord();
            case 88: return new PolygonRecord();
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
        return ByteCodec.align4(size);
    }

    /**
     * Low byte first, keeping the sign: 0xFF,0xFF gives -1.
     */
    static short readShort(byte[] b, int pos) {
        return ByteCodec.readShort(b, pos);
    }

    /**
     * The metafile readers' name for readShort.
     */
    static short getColor(byte[] b, int pos) {
        return ByteCodec.readShort(b, pos);
    }

    static int readUnsignedShort(byte[] b, int pos) {
        return ByteCodec.readUnsignedShort(b, pos);
    }

    static int readWord(byte[] b, int pos) {
        return ByteCodec.readUnsignedShort(b, pos);
    }

    static int readInt(byte[] b, int pos) {
        return ByteCodec.readInt(b, pos);
    }

    static long readUInt32(byte[] b, int pos) {
        return ByteCodec.readUnsignedInt(b, pos);
    }

    static long readLong(byte[] b, int pos) {
        return ByteCodec.readUnsignedInt(b, pos) | ((long) ByteCodec.readInt(b, pos + 4) << 32);
    }

    static void writeShort(byte[] b, int pos, int value) {
        ByteCodec.writeShort(b, pos, (short) value);
    }

    static void writeInt(byte[] b, int pos, int value) {
        ByteCodec.writeInt(b, pos, value);
    }

    /**
     * Writes the low and then the high 32 bits.
     */
    static void writeIntPair(byte[] b, int pos, long value) {
        ByteCodec.writeInt(b, pos, (int) value);
        ByteCodec.writeInt(b, pos + 4, (int) (value >> 32));
    }

    /**
     * x then y, 32 bits each.
     */
    static Point readPoint(byte[] b, int pos) {
        return ByteCodec.readIntPoint(b, pos);
    }

    static void writePoint(byte[] b, int pos, Point p) {
        ByteCodec.writeIntPoint(b, pos, p);
    }

    static Point readIntPoint(byte[] b, int pos) {
        return ByteCodec.readIntPoint(b, pos);
    }

    static void writeIntPoint(byte[] b, int pos, Point p) {
        ByteCodec.writeIntPoint(b, pos, p);
    }

    /**
     * x then y, 16 bits each.
     */
    static Point readShortPoint(byte[] b, int pos) {
        return ByteCodec.readPoint(b, pos);
    }

    static void writeShortPoint(byte[] b, int pos, Point p) {
        ByteCodec.writePoint(b, pos, p);
    }

    static Point readPointEntry(byte[] b, int pos) {
        return ByteCodec.readPoint(b, pos);
    }

    static void writePointEntry(byte[] b, int pos, Point p) {
        ByteCodec.writePoint(b, pos, p);
    }

    static void writePointShort(byte[] b, int pos, Point p) {
        ByteCodec.writePoint(b, pos, p);
    }

    /**
     * Left, top, right and bottom in 32 bits each, kept as x, y, width and height.
     */
    static Rectangle readRectangle(byte[] b, int pos) {
        return ByteCodec.readIntRect(b, pos);
    }

    static void writeRectangle(byte[] b, int pos, Rectangle r) {
        ByteCodec.writeRect(b, pos, r);
    }

    static Rectangle readRect(byte[] b, int pos) {
        return ByteCodec.readIntRect(b, pos);
    }

    static void writeRect(byte[] b, int pos, Rectangle r) {
        ByteCodec.writeRect(b, pos, r);
    }

    static FontConstants readDimension(byte[] b, int pos) {
        return ByteCodec.readSize(b, pos);
    }

    static void writeDimension(byte[] b, int pos, Dimension d) {
        ByteCodec.writeSize(b, pos, d);
    }

    static FontConstants readSize(byte[] b, int pos) {
        return ByteCodec.readSize(b, pos);
    }

    static void writeSize(byte[] b, int pos, Dimension d) {
        ByteCodec.writeSize(b, pos, d);
    }

    /**
     * Height before width, 16 bits each, the order the 4-byte origin records read them in.
     */
    static void writeFontConstants(byte[] b, int pos, Dimension d) {
        ByteCodec.writeShortSize(b, pos, d);
    }

    /**
     * Red, green and blue bytes, then one unused byte; the colour is always opaque.
     */
    static Color readColor(byte[] b, int pos) {
        return ByteCodec.readColor(b, pos);
    }

    static void writeColor(byte[] b, int pos, Color c) {
        ByteCodec.writeColor(b, pos, c);
    }

    /**
     * Six little-endian floats in the order m00, m10, m01, m11, m02, m12.
     */
    static AffineTransform readTransform(byte[] b, int pos) {
        return ByteCodec.readTransform(b, pos);
    }

    static void writeTransform(byte[] b, int pos, AffineTransform t) {
        ByteCodec.writeTransform(b, pos, t);
    }
}
