/*
 * Serializes primitive arrays and rational pairs into bytes and forwards them to a SubStream sink.
 * Each array writer sizes a byte buffer from the element count, fills it through a protected
 * encode hook that delegates to FontSet.DEFAULT, then hands the whole buffer to the sink in one
 * writeAll call. Single-value writers wrap their argument in a one-element array and reuse the
 * array path. The sink is the only shared state: its position is reported as the size and can be
 * moved directly, and value() exposes the sink's value through ValueSource.
 */
package app.io.binary;

import app.lib.core.io.internal.common.conversion.FontSet;
import app.lib.core.internal.common.util.sizes.CharStringTree;
import app.document.api.ValueSource;
import image.jpeg.Rational;
import image.jpeg.ShortRational;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

import java.util.Arrays;

/**
 * Encodes binary data.
 * 
 */
public class BinaryEncoder extends Object implements ValueSource
{
    /**
     * Every write goes to this sink in call order; the encoder holds no buffered bytes between
     * calls.
     */
    private final SubStream sink;

    public BinaryEncoder(SubStream data)
    {
        sink = data;
    }

    public final void writeDoubles(double[] data)
    {
        // Buffer length is the element count times the width at index 12 of the size table; an
        // empty array gives a zero-length buffer that is still passed to writeAll.
        byte[] buf = new byte[data.length * CharStringTree.getSizes()[12]];
        encodeDoubles(data, buf);
        sink.writeAll(buf);
    }

    public final void writeBytes(byte[] data)
    {
        // The array goes to the sink as is, with no length prefix or encoding.
        sink.writeAll(data);
    }

    /**
     * Each entry becomes a numerator block followed by a denominator block, encoded little-endian
     * one int at a time through the one-element array _i.
     */
    public final void writeIntPairs(ShortRational[] data)
    {
        byte[] num = new byte[4];
        byte[] denom = new byte[4];
        int[] _i = new int[1];
        for (int i = 0; i < data.length; i++)
        {
            ShortRational r = data[i];
            if (r != null)
            {
                _i[0] = r.getNumerator();
                encodeIntsLE(_i, num);
                _i[0] = r.getDenominator();
                encodeIntsLE(_i, denom);
            }
            else
            {
                // The zero fill is needed because num and denom are reused across entries: without
                // it a null entry would repeat the previous entry's bytes. It also keeps every
                // entry the same length.
                Arrays.fill(num, (byte)0);
                Arrays.fill(denom, (byte)0);
            }
            sink.writeAll(num);
            sink.writeAll(denom);
        }
    }

    public final long getSize()
    {
        // The size is the sink's position, so it moves with writeLongDirect as well as with
        // writes.
        return sink.getPosition();
    }

    @Override
    public Object value()
    {
        return sink.value();
    }

    /**
     * Same layout as writeIntPairs, reusing num, denom and the one-element _l array for every
     * entry; a null entry writes zero-filled blocks.
     */
    public final void writeLongPairs(Rational[] data)
    {
        byte[] num = new byte[4];
        byte[] denom = new byte[4];
        long[] _l = new long[1];
        for (int i = 0; i < data.length; i++)
        {
            Rational r = data[i];
            if (r != null)
            {
                _l[0] = r.getNumerator();
                encodeLongs(_l, num);
                _l[0] = r.getDenominator();
                encodeLongs(_l, denom);
            }
            else
            {
                Arrays.fill(num, (byte)0);
                Arrays.fill(denom, (byte)0);
            }
            sink.writeAll(num);
            sink.writeAll(denom);
        }
    }

    public final void writeInts(int[] data)
    {
        // Uses index 3 of the size table and big-endian order, unlike writeIntsPacked, which uses
        // index 9 and little-endian order.
        byte[] buf = new byte[data.length * CharStringTree.getSizes()[3]];
        encodeIntsBE(data, buf);
        sink.writeAll(buf);
    }

    /**
     * The encode hooks are protected and non-final, so a subclass can change the byte layout,
     * while the final write methods always route through them.
     */
    protected void encodeFloats(float[] data, byte[] buf)
    {
        FontSet.DEFAULT.floatsToBytes(data, buf);
    }

    public final void writeRaw(byte[] data)
    {
        sink.writeAll(data);
    }

    protected void encodeDoubles(double[] data, byte[] buf)
    {
        FontSet.DEFAULT.doublesToBytes(data, buf);
    }

    public final void writeLongs(long[] data)
    {
        byte[] buf = new byte[data.length * CharStringTree.getSizes()[4]];
        encodeLongs(data, buf);
        sink.writeAll(buf);
    }

    public final void writeLong(long data)
    {
        // Wrapping the value in a one-element array gives it exactly the encoding that writeLongs
        // applies.
        writeLongs(new long[]{ data });
    }

    public final void writeIntsPacked(int[] data)
    {
        byte[] buf = new byte[data.length * CharStringTree.getSizes()[9]];
        encodeIntsLE(data, buf);
        sink.writeAll(buf);
    }

    protected void encodeIntsLE(int[] data, byte[] buf)
    {
        FontSet.DEFAULT.intsToBytesLE(data, buf);
    }

    public final void writeShort(short data)
    {
        writeShorts(new short[]{ data });
    }

    public final void writeLongDirect(long data)
    {
        // Only moves the sink's position to the given offset; no bytes are written, and later
        // writes start there.
        sink.setPosition(data);
    }

    public final void writeInt(int data)
    {
        writeInts(new int[]{ data });
    }

    protected void encodeIntsBE(int[] data, byte[] buf)
    {
        FontSet.DEFAULT.intsToBytesBE(data, buf);
    }

    public final void writeShorts(short[] data)
    {
        byte[] buf = new byte[data.length * CharStringTree.getSizes()[8]];
        encodeShorts(data, buf);
        sink.writeAll(buf);
    }

    public final void writeFloats(float[] data)
    {
        // The shift gives four bytes per float, e.g. three floats give a 12-byte buffer; this does
        // not read the size table that the other array writers use.
        byte[] buf = new byte[data.length << 2];
        encodeFloats(data, buf);
        sink.writeAll(buf);
    }

    public final void writeZeroInt(int data)
    {
        // always writes zero; the argument is not used
        writeIntsPacked(new int[]{ 0 });
    }

    protected void encodeShorts(short[] data, byte[] buf)
    {
        FontSet.DEFAULT.shortsToBytes(data, buf);
    }

    protected void encodeLongs(long[] data, byte[] buf)
    {
        FontSet.DEFAULT.longsToBytes(data, buf);
    }

    public final void writeByteRange(byte[] data, int startIndex, int count)
    {
        // writes count bytes of data beginning at startIndex
        sink.writeRange(data, startIndex, count);
    }
}
