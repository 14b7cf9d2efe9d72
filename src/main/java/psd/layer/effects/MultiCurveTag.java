/*
 * Keeps one list of curve points per channel slot and converts it to binary curve records and to
 * 256-entry lookup tables. A slot counts as active only when its list holds points, and
 * countActive, encodeBody and getHeader skip inactive slots. encodeBody writes a "Crv " record in
 * which each segment is tagged with its slot index. getHeader writes version 1, the buildMask
 * value, then a count and the points for each active slot, and decodeBody reads that second
 * layout, using a flag word to pick slots. getTables mirrors each point list and fills its table
 * by a line or a cubic spline.
 */
package psd.layer.effects;

import app.collections2.ResizableList;
import app.geometry.ByteConverter;
import app.array2.Convert;
import app.array2.MathOps;
import math.spline.CubicSpline;
import app.encoding.TextCodec;
import app.errors2.CacheStateException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public final class MultiCurveTag extends MaskedCodec
    {
        // ========== Fields ==========
        private ResizableList<ResizableList<Point2>> segments = new ResizableList<ResizableList<Point2>>();

        // ========== Constructors ==========
        public MultiCurveTag(int bitCount)
        {
            super(bitCount);

            // Filling every slot with an empty list lets hasBit, decodeBody and getTables index
            // any slot below bitCount.
            for(int i = 0; i < bitCount; i++)
                segments.add(new ResizableList<Point2>());
        }

        // ========== Private Methods ==========
        private int countActive()
        {
            int count = segments.size();
            int counter = 0;
            for (int i = 0; i < count; i++)
                if (hasBit(i))
                    counter++;
            return counter;
        }

        // Each point is written as y followed by x, two bytes each.
        private static byte[] encodePoints(final ResizableList<Point2> pList)
        {
            int pCount = pList.size();
            // Four bytes per point, so three points give a 12-byte buffer; coordinates are cast to
            // short, so values outside that range wrap.
            byte[] pBuf = new byte[pCount << 2];
            for (int i = 0; i < pCount; i++)
            {
                byte[] xBuffer = ByteConverter.shortToBytes((short)pList.get(i).getX());
                byte[] yBuffer = ByteConverter.shortToBytes((short)pList.get(i).getY());
                int targetIndex = i << 2;
                System.arraycopy(yBuffer, 0, pBuf, targetIndex, 2);
                System.arraycopy(xBuffer, 0, pBuf, targetIndex + 2, 2);
            }
            return pBuf;
        }

        // ========== Methods ==========
        @Override
        public final byte[] encodeBody()
        {
            byte[] buffer;
            int length;
            int targetIndex;
            byte[] SIGNATURE = TextCodec.getEncoding("Latin1").getBytes("Crv ");
            // Ten header bytes (four signature, two version, four count) plus four bytes of slot
            // index and point count per active slot; the loop adds four bytes per point, so active
            // slots with 3 and 2 points give 10 + 8 + 20 = 38.
            int total = (countActive() << 2) + 10;
            int size = segments.size();
            for (int i = 0; i < size; i++)
            {
                if (hasBit(i))
                    total += (segments.get(i).size() << 2);
            }
            byte[] output = new byte[total];
            System.arraycopy(SIGNATURE, 0, output, 0, SIGNATURE.length);
            byte[] buffer1 = ByteConverter.shortToBytes((short)4);
            System.arraycopy(buffer1, 0, output, SIGNATURE.length, buffer1.length);
            // The number of active slots is written here, not a bit mask.
            buffer = ByteConverter.intToBytes(countActive());
            System.arraycopy(buffer, 0, output, SIGNATURE.length + buffer1.length, buffer.length);
            size = segments.size();
            int offset = 0;
            // Slots are written in ascending order, and each record carries its own index so a
            // reader can tell which slot it belongs to.
            for (short i = 0; i < size; i = (short)(i + 1))
                if (hasBit(i))
                {
                    ResizableList<Point2> segment = segments.get(i);
                    short ptCount = (short)segment.size();
                    byte[] smallBuf = new byte[4 + (ptCount << 2)];
                    buffer = ByteConverter.shortToBytes(i);
                    System.arraycopy(buffer, 0, smallBuf, 0, buffer.length);
                    buffer = ByteConverter.shortToBytes(ptCount);
                    System.arraycopy(buffer, 0, smallBuf, 2, buffer.length);
                    buffer = encodePoints(segment);
                    System.arraycopy(buffer, 0, smallBuf, 4, buffer.length);
                    // Records start right after the ten header bytes, and offset grows by each
                    // record's length.
                    length = SIGNATURE.length + 2 + 4;
                    targetIndex = 0;
                    System.arraycopy(smallBuf, targetIndex, output, length + offset, smallBuf.length);
                    offset += smallBuf.length;
                }
            return output;
        }

        @Override
        public final void decodeBody(final byte[] buf)
        {
            // The buffer is read in the getHeader layout: a two-byte field that is skipped, then a
            // four-byte flag word at offset 2.
            if (buf == null || buf.length < 6) throw new CacheStateException("Invalid curve data. Expected at least 6 bytes");
            int flag = ByteConverter.readInt(buf, 2);
            int bitCount = getBitCount();
            int offset = 6;
            // Slots whose flag bit is clear take no bytes; a set slot holds a two-byte count and
            // then four bytes per point, and the checks reject a negative count or one that would
            // read past the end.
            for (int i = 0; i < bitCount; i++)
                if (testBit(flag, i))
                {
                    if (offset + 2 > buf.length) throw new CacheStateException("Invalid curve data. Unexpected end of data");
                    short ptCount = ByteConverter.readShort(buf, offset);
                    if (ptCount < 0 || offset + 2 + (ptCount << 2) > buf.length)
                        throw new CacheStateException("Invalid curve data. Point count exceeds data length");
                    for (int j = 0; j < ptCount; j++)
                    {
                        // Points are stored y first, so x is the second short of each four-byte
                        // entry.
                        int x = ByteConverter.readShort(buf, offset + 4 + (j << 2));
                        int y = ByteConverter.readShort(buf, (offset + 2) + (j << 2));
                        // Points are appended, so decoding into a tag that already has points adds
                        // to them instead of replacing them.
                        segments.get(i).add(new Point2(x, y));
                    }
                    offset += 2 + (ptCount << 2);
                }
        }

    @Override
    public final byte[] getHeader()
    {
            byte[] buffer;

            // Six header bytes plus a two-byte count and four bytes per point for each active
            // slot; one slot of 3 points gives 6 + 2 + 12 = 20.
            int total = 6;
            int size = segments.size();
            for (int i = 0; i < size; i++)
                if (hasBit(i))
                    total += 2 + (segments.get(i).size() << 2);
            byte[] output = new byte[total];
            byte[] buffer1 = ByteConverter.shortToBytes((short)1);
            System.arraycopy(buffer1, 0, output, 0, buffer1.length);
            buffer = ByteConverter.intToBytes(buildMask());
            System.arraycopy(buffer, 0, output, buffer1.length, buffer.length);
            size = segments.size();
            int offset = 0;
            for (int i = 0; i < size; i++)
            {
                if (hasBit(i))
                {
                    ResizableList<Point2> segment = segments.get(i);
                    short ptCount = (short)segment.size();
                    buffer = ByteConverter.shortToBytes(ptCount);
                    byte[] smallBuf = new byte[buffer.length + (ptCount << 2)];
                    System.arraycopy(buffer, 0, smallBuf, 0, buffer.length);
                    buffer = encodePoints(segment);
                    // buffer1.length is 2, the size of the count just written, so the points land
                    // right after the count.
                    System.arraycopy(buffer, 0, smallBuf, buffer1.length, buffer.length);
                    System.arraycopy(smallBuf, 0, output, 6 + offset, smallBuf.length);
                    offset += smallBuf.length;
                }
            }
            return output;
        }

        @Override
        protected final boolean hasBit(int index)
        {
            // A slot is active when its list holds at least one point.
            return segments.get(index).size() > 0;
        }

        @Override
        public final byte[][] getTables()
        {
            byte[][] t = createTables(getBitCount());
            CubicSpline spline = new CubicSpline();
            for (int i = 0; i < getBitCount(); i++)
            {
                int ptCount = segments.get(i).size();
                Point2[] p = segments.get(i).toArray(new Point2[0]);
                Point2[] pp = new Point2[p.length];
                // Reverses the point order and maps each point to (255 - x, 255 - y), so the list
                // (0,0), (255,255) comes out as (0,0), (255,255) again.
                for (int j = p.length - 1; j >= 0; j--)
                    pp[p.length - (j + 1)] = new Point2(255 - p[j].getX(), 255 - p[j].getY());
                // With fewer than two points the slot keeps whatever createTables put there.
                if (ptCount < 2)
                    continue;
                byte[] table = new byte[256];
                if (ptCount == 2)
                {
                    for (int j = 0; j < 256; j++)
                    {
                        Point2 p1 = pp[0].copy();
                        Point2 p2 = pp[1].copy();
                        // The line is evaluated before dividing by the x distance, and equal x
                        // values give a step; for the mirrored points (0,0) and (255,255) entry j
                        // is j, clamped between 0 and the second point's y.
                        int dx = p2.getX() - p1.getX();
                        int value = dx == 0 ? (j < p1.getX() ? p1.getY() : p2.getY()) : p1.getY() + (p2.getY() - p1.getY()) * (j - p1.getX()) / dx;
                        table[j] = (byte)MathOps.maxInt(0, MathOps.minInt(p2.getY(), value));
                    }
                    t[i] = table;
                } else
                {
                    // Three or more points are fitted with the spline, and each of the 256 x
                    // positions is sampled and clamped to 0..255 before it is turned into a byte.
                    spline.build(pp);
                    for (int x = 0; x < 256; x++)
                    {
                        double d = spline.interpolate(x);
                        table[x] = Convert.toByteFromDouble(MathOps.maxDouble(0.0D, MathOps.minDouble(255.0D, d)));
                    }
                    t[i] = table;
                }
            }

            return t;
        }

        @Override
        protected final int getBitLimit()
        {
            return segments.size();
        }

    }
