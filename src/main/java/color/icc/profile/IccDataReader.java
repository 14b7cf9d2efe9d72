/*
 * Reads binary data from a ByteStream through a BinaryReader and reverses the byte order of each
 * multi-byte value the reader returns. Helpers turn fixed-point and byte values into float arrays.
 * readLong and writeLong get and set the stream position, so callers can jump to offsets and come
 * back.
 */
package color.icc.profile;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.file.ByteStream;

public class IccDataReader
{
	private BinaryReader reader;
    
    public IccDataReader(ByteStream stream)
    {
        // Rewinds first, so reading starts at the stream's beginning whatever its earlier position
        // was.
        stream.setPosition(0);
        this.reader = new BinaryReader(stream);
    }

    public byte[] readBytes(int count)
    {
        return reader.readBytes(count);
    }

    public byte readByte()
    {
        return reader.readByte();
    }

	public long readLong()
	{
        return reader.getBaseStream().getPosition();
	}

	public void writeLong(long value)
	{
        reader.getBaseStream().setPosition(value);
	}

	public float[] readNormalizedBytes(int count)
	{
        float[] array = new float[count];

        for(int z = 0; z < count; z++)
            array[z] = ((float) (this.readByte() & 0xFF)) / 255;

		return array;
	}

    // Swaps the two bytes of a 16-bit value.
    public int readUnsignedShort()
    {
        int r = reader.readUInt16();
        return ((r >> 8) & 0xFF) | ((r & 0xFF) << 8);
    }

    // Reverses the byte order of a 64-bit value.
    public long readReversedLong()
    {
        long r = reader.readUInt64();
        return (((r) & 0xFFL) << 56) |
               (((r >> 56) & 0xFFL) | ((r >> 40) & 0xFF00L) | ((r >> 24) & 0xFF0000L) | ((r >> 8) & 0xFF000000L) |
                ((r << 8) & 0xFF00000000L) | ((r << 24) & 0xFF0000000000L)  |
                ((r << 40) & 0xFF000000000000L));
    }

    public float[] readS15Fixed16Array(int count)
    {
        float[] array = new float[count];

        for (int z = 0; z < count; z++)
            array[z] = ((int)readSwappedInt()) / 65536.0f;

        return array;
    }

	public float[] readU16Fixed16Array(int count)
	{
        float[] array = new float[count];

        for(int z = 0; z < count; z++)
            array[z] = (readUnsignedShort() & 0xffff) / 65535.0f;

		return array;
	}

    // Reverses the byte order of a 32-bit value.
    public long readSwappedInt()
    {
        long r = reader.readUInt32();
        // For example, 0x11223344 becomes 0x44332211, and the masks keep the result between 0 and
        // 0xFFFFFFFF.
        return (((r) & 0xFF) << 24) | 
               (((r >> 24) & 0xFF) | (((r >> 8) & 0xFF00)  | ((r << 8) & 0xFF0000)));
    }

	public long[] readLongArray(int count)
	{
        long[] array = new long[count];

        for(int z = 0; z < count; z++)
            array[z] = readSwappedInt();

		return array;
	}
}
