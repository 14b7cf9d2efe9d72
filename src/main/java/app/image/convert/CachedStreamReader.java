/*
 * Extends BinaryReader so that its numeric reads can be redirected. While the buffered flag is
 * false, every override defers to the BinaryReader implementation. Once enableBuffer has set the
 * flag, each read pulls the needed bytes from the base stream into one scratch array and decodes
 * them with FloatBits.defaultEncoder(). No shown method clears the flag, so the switch lasts for the life
 * of the instance.
 */
package app.image.convert;

import app.file.ByteStream;
import app.codec.endian.FloatBits;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

/**
 * The binary reader that can switch to reading values directly from the base stream.
 */
public class CachedStreamReader
    extends BinaryReader
{
    /**
     * Starts false, so a new reader behaves exactly like BinaryReader until enableBuffer is
     * called.
     */
    private boolean buffered;
    private byte[] buffer2;

    public CachedStreamReader(ByteStream stream)
    {
        super(stream);
        // the converter is read but not used
        FloatBits.NumberEncoder converter = FloatBits.LITTLE_ENDIAN;
        // Double.SIZE / Byte.SIZE is 64 / 8 = 8 bytes, the widest read; the 2- and 4-byte reads
        // reuse the front of the same array, so every call overwrites its contents.
        buffer2 = new byte[Double.SIZE / Byte.SIZE];
    }

    /**
     * Reads the {@link Double} value, directly from the base stream when enabled.
     */
    @Override
    public double readDouble()
    {
        if (!buffered)
        {
            return super.readDouble();
        }

        getBaseStream().readBytes(buffer2, 0, buffer2.length);
        return FloatBits.defaultEncoder().readDouble(buffer2, 0);
    }

    /**
     * Reads the signed 16bit int, directly from the base stream when enabled.
     */
    @Override
    public short readInt16()
    {
        if (!buffered)
        {
            return super.readInt16();
        }

        // Short.SIZE / Byte.SIZE is 16 / 8 = 2, so only the first two bytes are filled and
        // decoded.
        getBaseStream().readBytes(buffer2, 0, Short.SIZE / Byte.SIZE);
        return FloatBits.defaultEncoder().readInt16(buffer2, 0);
    }

    /**
     * Reads the unsigned 32bit int, directly from the base stream when enabled.
     */
    @Override
    public long readUInt32()
    {
        if (!buffered)
        {
            return super.readUInt32();
        }

        getBaseStream().readBytes(buffer2, 0, Integer.SIZE / Byte.SIZE);
        return FloatBits.defaultEncoder().readUInt32(buffer2, 0);
    }

    /**
     * Reads the signed 32bit int, directly from the base stream when enabled.
     */
    @Override
    public int readInt32()
    {
        if (!buffered)
        {
            return super.readInt32();
        }

        getBaseStream().readBytes(buffer2, 0, Integer.SIZE / Byte.SIZE);
        return FloatBits.defaultEncoder().readInt32(buffer2, 0);
    }

    /**
     * Enables reading values directly from the base stream.
     */
    public final void enableBuffer(boolean value)
    {
        // the argument is ignored; the flag is always set to 'true'
        buffered = true;
    }

    /**
     * Reads the unsigned 16bit int, directly from the base stream when enabled.
     */
    @Override
    public int readUInt16()
    {
        if (!buffered)
        {
            return super.readUInt16();
        }

        getBaseStream().readBytes(buffer2, 0, Short.SIZE / Byte.SIZE);
        return FloatBits.defaultEncoder().readUInt16(buffer2, 0);
    }
}
