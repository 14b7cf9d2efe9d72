/*
 * Despite its name, it emits little-endian values: each short and int is byte-swapped before
 * DataOutputStream writes it big-endian, so the lowest byte lands first.
 */
package app.graphics.bitmap;

import java.io.DataOutputStream;
import java.io.IOException;

final class BigEndianWriter
{
    private DataOutputStream stream;

    public BigEndianWriter(DataOutputStream stream)
    {

        this.stream = stream;
    }

    /**
     * 0x1234 is rebuilt as 0x3412, and writeShort then emits 34 12.
     */
    public final void writeShort(short n) throws IOException
    {
        byte byte1 = (byte)n;
        byte byte2 = (byte)(n >> 8);

        byte[] b = new byte[] { byte1, byte2 };
        stream.writeShort((short)((b[1] & 0xff) + ((b[0] & 0xff) << 8)));
    }

    public final void writeByteArray(byte[] array) throws IOException
    {
        stream.write(array);
    }

    public final void writeInt(int n) throws IOException
    {
        stream.writeInt(BmpWriter.FileHeader.swapBytes(n));
    }

    public final void writeString(String value) throws IOException
    {
        // writeBytes keeps only the low byte of each char.
        stream.writeBytes(value);
    }
}
