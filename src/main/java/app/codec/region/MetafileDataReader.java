/*
 * Reads the binary fields of metafile records (points, point lists, polygon groups, rectangles,
 * sizes, colours, transforms and two-byte-per-character text) on top of BinaryReader's primitive
 * reads. The count-driven readers share initialCapacity and grownLength. Their arrays start at
 * most 1024 long and double toward the declared count, so a huge count read from the data does not
 * allocate everything up front. Every method consumes bytes from the shared stream position, so
 * callers must invoke them in the order of the record layout.
 */
package app.codec.region;

import java.util.Arrays;

import app.file.ByteStream;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.canvas.FloatPoint;
import app.encoding.TextCodec;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

final class MetafileDataReader extends BinaryReader {
    // Arrays are grown as elements arrive, so their size follows the data actually present.
    private static final int INITIAL_CAPACITY = 1024;

    MetafileDataReader(ByteStream input) {
        super(input);
    }

    /**
     * Rejects negative counts. A count of 0 gives an empty array, and counts above 1024 start at
     * 1024 and rely on growth.
     */
    private static int initialCapacity(int count) {
        if (count < 0)
            throw new IllegalArgumentException("Invalid element count: " + count);
        return Math.min(count, INITIAL_CAPACITY);
    }

    /**
     * Doubles the current length but never past count. The arithmetic is in long so doubling near
     * Integer.MAX_VALUE cannot overflow, and max(current, 1) lets a zero-length array grow; for
     * count 3000 the length goes 1024, 2048, 3000.
     */
    private static int grownLength(int current, int count) {
        return (int) Math.min((long) count, 2L * Math.max(current, 1));
    }

    /**
     * Reads count bytes in chunks of at most 1024, copying each into a growing buffer. If a chunk
     * comes back shorter than requested, the input is treated as ended and only the bytes read so
     * far are returned, so the result can be shorter than count; for count 2500 the requests are
     * 1024, 1024 and 452.
     */
    private byte[] readByteBlock(int count) {
        byte[] ab = new byte[initialCapacity(count)];
        int filled = 0;
        while (filled < count) {
            int wanted = Math.min(count - filled, INITIAL_CAPACITY);
            byte[] part = super.readBytes(wanted);
            if (filled + part.length > ab.length)
                ab = Arrays.copyOf(ab, Math.max(filled + part.length, grownLength(ab.length, count)));
            System.arraycopy(part, 0, ab, filled, part.length);
            filled += part.length;
            if (part.length < wanted)
                return Arrays.copyOf(ab, filled);
        }
        return ab;
    }

    private int[] readIntArray(int ii) {
        int[] ia = new int[initialCapacity(ii)];
        for (int i = 0; i < ii; i++) {
            // Growth is checked before each write, so once every element is read the array is
            // exactly count long.
            if (i == ia.length)
                ia = Arrays.copyOf(ia, grownLength(ia.length, ii));
            ia[i] = super.readInt32();
        }
        return ia;
    }

    /**
     * Two 32-bit values, x first, then y.
     */
    final FloatPoint readPoint() {
        int x = super.readInt32();
        int y = super.readInt32();
        return new FloatPoint(x, y);
    }

    final FloatPoint[] readPointArray(int ii) {
        FloatPoint[] a = new FloatPoint[initialCapacity(ii)];
        for (int i = 0; i < ii; i++) {
            if (i == a.length)
                a = Arrays.copyOf(a, grownLength(a.length, ii));
            int x = super.readInt32();
            int y = super.readInt32();
            a[i] = new FloatPoint(x, y);
        }
        return a;
    }

    /**
     * Each 16-bit value is widened into an int, so its sign is kept.
     */
    final int[] readShortArray(int ii) {
        int[] ia = new int[initialCapacity(ii)];
        for (int i = 0; i < ii; i++) {
            if (i == ia.length)
                ia = Arrays.copyOf(ia, grownLength(ia.length, ii));
            ia[i] = super.readInt16();
        }
        return ia;
    }

    /**
     * Layout: a 32-bit group count, one 32-bit value read and discarded, one 32-bit length per
     * group, then each group's points as 16-bit pairs. A count of 2 with lengths 3 and 4 yields
     * arrays of 3 and 4 points.
     */
    final FloatPoint[][] readPolyPoints() {
        int points = super.readInt32();
        super.readInt32();
        int[] lengths = readIntArray(points);
        FloatPoint[][] arrays = new FloatPoint[points][];
        for (int i1 = 0; i1 < points; i1++)
            arrays[i1] = readShortPointArray(lengths[i1]);
        return arrays;
    }

    /**
     * Java evaluates the four arguments left to right, so the stream order matches fromCorners'
     * parameter order.
     */
    final FloatRect readRectF() {
        return FloatRect.fromCorners(readInt32(), readInt32(), readInt32(), readInt32());
    }

    final FloatPoint[] readShortPointArray(int ii) {
        FloatPoint[] a = new FloatPoint[initialCapacity(ii)];
        for (int i = 0; i < ii; i++) {
            if (i == a.length)
                a = Arrays.copyOf(a, grownLength(a.length, ii));
            short x = super.readInt16();
            short y = super.readInt16();
            a[i] = new FloatPoint(x, y);
        }
        return a;
    }

    /**
     * A 32-bit count followed by that many pairs of 16-bit coordinates.
     */
    final FloatPoint[] readCountedShortPoints() {
        int ii = super.readInt32();
        return readShortPointArray(ii);
    }

    final int[] readCountedIntArray() {
        int ii = super.readInt32();
        return readIntArray(ii);
    }

    /**
     * Steps over a counted run of 32-bit entries (a pen's style entries) that no caller keeps.
     */
    final void skipPadding() {
        readCountedIntArray();
    }

    final String readUnicodeString(int characters) {
        // The upper bound keeps characters * 2 from overflowing int.
        if (characters < 0 || characters > Integer.MAX_VALUE / 2)
            throw new IllegalArgumentException("Invalid character count: " + characters);
        int byteCount = characters * 2;
        byte[] ab = readByteBlock(byteCount);
        int length = 0;
        // Two bytes per character; stops at the first two-byte zero terminator.
        for (int i = 0; i + 1 < ab.length; i += 2) {
            // length marks the end of the last non-zero pair before the terminator, so six bytes
            // X,0,Y,0,0,0 give a 4-byte string. If no zero pair appears, all bytes are decoded.
            if (((ab[i] & 0xFF) != 0) || ((ab[i + 1] & 0xFF) != 0)) {
                length = i + 2;
                continue;
            }
            break;
        }
        return TextCodec.getUnicode().getString(ab, 0, length);
    }

    final FloatPoint[] readCountedPoints() {
        int count = super.readInt32();
        return readPointArray(count);
    }

    final FloatSize readSize() {
        int width = super.readInt32();
        int height = super.readInt32();
        return new FloatSize(width, height);
    }

    /**
     * Same layout as readPolyPoints, but each point is a pair of 32-bit values read through
     * readPointArray.
     */
    final FloatPoint[][] readPolyPointArrays() {
        int i1 = super.readInt32();
        super.readInt32();
        int[] ia = readIntArray(i1);
        FloatPoint[][] a1 = new FloatPoint[i1][];
        for (int i2 = 0; i2 < i1; i2++) {
            int i3 = ia[i2];
            FloatPoint[] a2 = readPointArray(i3);
            a1[i2] = a2;
        }
        return a1;
    }

    /**
     * Red, green and blue bytes, then a fourth byte read only to keep the stream in step and
     * discarded.
     */
    final ArgbColor readColor() {
        int red = super.readByte() & 0xFF;
        int green = super.readByte() & 0xFF;
        int blue = super.readByte() & 0xFF;
        super.readByte();
        return new ArgbColor(red, green, blue);
    }

    /**
     * Six 32-bit floats, two per axis vector and then the x and y offsets, passed to Matrix in
     * stream order.
     */
    final Matrix readTransform() {
        float dxU = readSingle();
        float dyU = readSingle();
        float dxV = readSingle();
        float dyV = readSingle();
        float otx = readSingle();
        float oty = readSingle();
        return new Matrix(dxU, dyU, dxV, dyV, otx, oty);
    }

    /**
     * Each byte is masked to 0 to 255 before being stored as an int.
     */
    final int[] readByteArray(int ii) {
        int[] ia = new int[initialCapacity(ii)];
        for (int i = 0; i < ii; i++) {
            if (i == ia.length)
                ia = Arrays.copyOf(ia, grownLength(ia.length, ii));
            ia[i] = super.readByte() & 0xFF;
        }
        return ia;
    }
}
