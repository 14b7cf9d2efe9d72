/*
 * Static helpers that read and write little-endian values at a given offset in a byte array. Every
 * multi-byte reader builds on readUnsignedByte, and the writers build on writeShort and writeInt.
 * Rectangles are stored as two corners, left, top, right and bottom, and converted to and from
 * width and height. The transform helpers use ByteBuffer with LITTLE_ENDIAN order. No method
 * checks bounds itself, so a short array raises Java's index exception.
 */
package app.colormap;

import app.protocol.IntPair;
import app.protocol.IntTriple;
import app.protocol.MixedHeader;
import pdf.fonts.support.FontConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Little-endian reading and writing of primitive values and AWT geometry in
 * byte arrays.
 */
public class ByteCodec {

    /**
     * Undoes sign extension: the byte 0xFF is read as -1 and returned as 255.
     */
    public static int readUnsignedByte(byte[] src, int pos) {
        int orig = src[pos];
        return orig < 0 ? orig + 0x100 : orig;
    }

    /**
     * Low byte first: bytes 0x34,0x12 give 0x1234, and the short cast keeps the sign, so 0xFF,0xFF
     * gives -1 here but 65535 from readUnsignedShort.
     */
    public static short readShort(byte[] src, int pos) {
        int b0 = readUnsignedByte(src, pos);
        int b1 = readUnsignedByte(src, pos + 1);
        return (short) (b0 | (b1 << 8));
    }

    public static int readUnsignedShort(byte[] src, int pos) {
        final int b0 = readUnsignedByte(src, pos);
        final int b1 = readUnsignedByte(src, pos + 1);
        return b0 | (b1 << 8);
    }

    /**
     * The cast to char keeps the low 16 bits, so the sign of the short does not matter.
     */
    public static char readChar(byte[] src, int pos) {
        return (char) readShort(src, pos);
    }

    /**
     * The top byte shifted by 24 lands in the sign bit, so 0xFF four times gives -1;
     * readUnsignedInt does the same in a long and gives 4294967295.
     */
    public static int readInt(byte[] src, int pos) {
        int b0 = readUnsignedByte(src, pos);
        int b1 = readUnsignedByte(src, pos + 1);
        int b2 = readUnsignedByte(src, pos + 2);
        int b3 = readUnsignedByte(src, pos + 3);
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    public static long readUnsignedInt(byte[] src, int pos) {
        final long b0 = readUnsignedByte(src, pos);
        final long b1 = readUnsignedByte(src, pos + 1);
        final long b2 = readUnsignedByte(src, pos + 2);
        final long b3 = readUnsignedByte(src, pos + 3);
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    public static Point readIntPoint(byte[] src, int pos) {
        return new Point(readInt(src, pos), readInt(src, pos + 4));
    }

    public static IntPair readIntPair(byte[] src, int pos) {
        int val1 = readInt(src, pos);
        final int val2 = readInt(src, pos + 4);
        return new IntPair(val1, val2);
    }

    /**
     * Width and height are the corner differences: stored 10,20,30,50 gives
     * Rectangle(10,20,20,30).
     */
    public static Rectangle readShortRect(byte[] src, int pos) {
        short x1 = readShort(src, pos);
        short top = readShort(src, pos + 2);
        short x2 = readShort(src, pos + 4);
        short y2 = readShort(src, pos + 6);
        return new Rectangle(x1, top, x2 - x1, y2 - top);
    }

    /**
     * Inverse of readShortRect; the short casts keep only the low 16 bits of each corner.
     */
    public static void writeShortRect(byte[] dest, int pos, Rectangle rc) {
        writeShort(dest, pos, (short) rc.x);
        writeShort(dest, pos + 2, (short) rc.y);
        writeShort(dest, pos + 4, (short) (rc.x + rc.width));
        writeShort(dest, pos + 6, (short) (rc.y + rc.height));
    }

    public static Rectangle readIntRect(byte[] src, int pos) {
        int x1 = readInt(src, pos);
        int top = readInt(src, pos + 4);
        int x2 = readInt(src, pos + 8);
        int y2 = readInt(src, pos + 12);
        return new Rectangle(x1, top, x2 - x1, y2 - top);
    }

    public static void writeRect(byte[] dest, int pos, Rectangle rc) {
        writeInt(dest, pos, rc.x);
        writeInt(dest, pos + 4, rc.y);
        writeInt(dest, pos + 8, rc.x + rc.width);
        writeInt(dest, pos + 12, rc.y + rc.height);
    }

    public static FontConstants readSize(byte[] src, int pos) {
        int w = readInt(src, pos);
        int h = readInt(src, pos + 4);
        return new FontConstants(w, h);
    }

    public static void writeSize(byte[] dest, int pos, Dimension sz) {
        writeInt(dest, pos, sz.width);
        writeInt(dest, pos + 4, sz.height);
    }

    /**
     * Writes height before width, in 16 bits each, while writeSize writes width first in 32 bits.
     */
    public static void writeShortSize(byte[] dest, int pos, Dimension sz) {
        writeShort(dest, pos, (short) sz.height);
        writeShort(dest, pos + 2, (short) sz.width);
    }

    /**
     * Pairs with readPoint: x then y, each as a 16-bit value.
     */
    public static void writePoint(byte[] dest, int pos, Point pt) {
        writeShort(dest, pos, (short) (pt.x));
        writeShort(dest, pos + 2, (short) (pt.y));
    }

    /**
     * Each byte is one 8-bit slice of the value, least significant first: 0x12345678 is written as
     * 78 56 34 12.
     */
    public static void writeInt(byte[] dest, int pos, int val) {
        // little-endian
        dest[pos] = (byte) (val & 0xFF);
        dest[pos + 1] = (byte) ((val >> 8) & 0xFF);
        dest[pos + 2] = (byte) ((val >> 16) & 0xFF);
        dest[pos + 3] = (byte) ((val >> 24) & 0xFF);
    }

    public static void writeShort(byte[] dest, int pos, short val) {
        //little-endian
        dest[pos] = (byte) (val & 0xFF);
        dest[pos + 1] = (byte) ((val >> 8) & 0xFF);
    }

    public static void writeChar(byte[] dest, int pos, char val) {
        //little-endian
        writeShort(dest, pos, (short) val);
    }

    public static void writeIntPair(byte[] dest, int pos, IntPair val) {
        writeInt(dest, pos, val.getFirst());
        writeInt(dest, pos + 4, val.getSecond());
    }

    public static void writeIntPoint(byte[] dest, int pos, Point val) {
        writeInt(dest, pos, val.x);
        writeInt(dest, pos + 4, val.y);
    }

    public static void writeIntTriple(byte[] dest, int pos, IntTriple val) {
        writeInt(dest, pos, val.getFirst());
        writeInt(dest, pos + 4, val.getSecond());
        writeInt(dest, pos + 8, val.getThird());
    }

    public static IntTriple readIntTriple(byte[] src, int pos) {
        int first = readInt(src, pos);
        int second = readInt(src, pos + 4);
        int third = readInt(src, pos + 8);
        return new IntTriple(first, second, third);
    }

    /**
     * Same as writePoint but with y stored before x.
     */
    public static void writePointYX(byte[] dest, int pos, Point pt) {
        writeShort(dest, pos, (short) (pt.y));
        writeShort(dest, pos + 2, (short) (pt.x));
    }

    /**
     * Writes bottom, right, top, left, in that order, as 16-bit values.
     */
    public static void writeShortRectYX(byte[] dest, int pos, Rectangle rc) {
        writeShort(dest, pos, (short) (rc.y + rc.height));
        writeShort(dest, pos + 2, (short) (rc.x + rc.width));
        writeShort(dest, pos + 4, (short) rc.y);
        writeShort(dest, pos + 6, (short) rc.x);
    }

    public static Point readPoint(byte[] src, int pos) {
        return new Point(readShort(src, pos), readShort(src, pos + 2));
    }

    /**
     * Rounds up to the next multiple of 4: 5 has remainder 1 and becomes 8, while 8 stays 8.
     */
    public static int align4(int pos) {
        int mod = pos & 0x03;
        return mod == 0 ? pos : pos + 4 - mod;
    }

    /**
     * Adds 1 only to odd offsets: 7 becomes 8, and 6 stays 6.
     */
    public static int align2(int pos) {
        return pos + (pos & 1);
    }
    public static AffineTransform readTransform(byte[] b, int start) {
        // wrap sets the position to start, so the relative getFloat calls read the 24 bytes that
        // follow it; fewer bytes after start make wrap throw.
        final ByteBuffer buffer = ByteBuffer.wrap(b, start, 6 * 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        final float sx = buffer.getFloat(); //0, M00
        final float shy = buffer.getFloat(); //1, M10
        final float shx = buffer.getFloat(); //2, M01
        final float sy = buffer.getFloat(); //3, M11
        final float dx = buffer.getFloat();
        final float dy = buffer.getFloat();

        // The six floats are kept in AffineTransform's constructor order, m00, m10, m01, m11, m02,
        // m12.
        return new AffineTransform(sx, shy, shx, sy, dx, dy);
    }

    public static void writeTransform(
            byte[] buffer, int offset, AffineTransform t) {
        // Each double component is narrowed to float, so the round trip through readTransform
        // keeps only float precision.
        final ByteBuffer b = ByteBuffer.wrap(buffer, offset, 6 * 4);
        b.order(ByteOrder.LITTLE_ENDIAN);
        b.putFloat((float) t.getScaleX()); //0, M00
        b.putFloat((float) t.getShearY()); //1, M10
        b.putFloat((float) t.getShearX()); //2, M01
        b.putFloat((float) t.getScaleY()); //3, M11
        b.putFloat((float) t.getTranslateX());
        b.putFloat((float) t.getTranslateY());
    }

    /**
     * Reads three bytes as red, green and blue and always makes the color opaque; any fourth byte
     * is ignored.
     */
    public static Color readColor(byte[] b, int start) {
        int r = readUnsignedByte(b, start);
        int g = readUnsignedByte(b, start + 1);
        int bb = readUnsignedByte(b, start + 2);
        return new Color(r, g, bb, 0xFF);
    }

    public static void writeColor(byte[] b, int start, Color clr) {
        b[start++] = (byte) (clr.getRed());
        b[start++] = (byte) clr.getGreen();
        b[start++] = (byte) clr.getBlue();
        // The fourth byte after blue is always written as zero.
        b[start] = 0;
    }

    /**
     * The 16-byte layout is two ints at offsets 0 and 4, then four shorts at 8, 10, 12 and 14.
     */
    public static MixedHeader readRecord(byte[] src, int pos) {
        int hdr = readInt(src, pos);
        int extent = readInt(src, pos + 4);
        short irem = readShort(src, pos + 8);
        short hrem = readShort(src, pos + 10);
        short wrem = readShort(src, pos + 12);
        short lrem = readShort(src, pos + 14);
        return new MixedHeader(hdr, extent, irem, hrem, wrem, lrem);
    }

    public static void writeRecord(byte[] dest, int pos, MixedHeader record) {
        writeInt(dest, pos, record.getFirst());
        writeInt(dest, pos + 4, record.getSecond());
        writeShort(dest, pos + 8, record.getThird());
        writeShort(dest, pos + 10, record.getFourth());
        writeShort(dest, pos + 12, record.getFifth());
        writeShort(dest, pos + 14, record.getSixth());
    }
}
