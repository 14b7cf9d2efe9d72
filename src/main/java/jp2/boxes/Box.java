/*
 * Writes a box as a header followed by its payload. The header holds a length and the type code
 * from getType, and the payload is the bytes from getData. Subclasses supply those two methods.
 * Write picks the header form from the total length and the shouldUseLongSize flag.
 */
package jp2.boxes;

import app.file.ByteStream;
import app.net.packets.Endianness;
import app.net.packets.PacketWriter;

public abstract class Box 
{

    protected abstract byte[] getData();

    protected abstract int getType();

    public void write(ByteStream stream, boolean shouldUseLongSize)
    {
        byte[] data = getData();
        // The 8 covers the length and type fields, so a 100-byte payload gives a length of 108.
        long boxLength = 8 + data.length;
        PacketWriter writer = null;
        // Boxes of up to 2^32 bytes take the 32-bit length branch; larger ones take the branch
        // below.
        if (boxLength <= UINT_MAX_VALUE_PLUS_ONE) {
            boxLength &= UINT_MAX_VALUE;
            if (shouldUseLongSize) {
                // With shouldUseLongSize, the length field is written as 0 instead of the real
                // size.
                boxLength = 0L;
            }
            boxLength &= UINT_MAX_VALUE;
            writer = new PacketWriter(Endianness.bigEndian(), stream, false);
            try {
                writer.writeUInt32(boxLength);
                writer.writeTag(getType());
            } finally {
                if (writer != null) {
                    writer.dispose();
                }
            }
        } else {
            boxLength &= UINT_MAX_VALUE;
            if (shouldUseLongSize) {
                boxLength = 0L;
            }
            writer = new PacketWriter(Endianness.bigEndian(), stream, false);
            try {
                if (shouldUseLongSize) {
                    boxLength &= UINT_MAX_VALUE;
                    writer.writeUInt32(boxLength);
                    writer.writeTag(getType());
                } else {
                    // Without shouldUseLongSize, larger boxes write a length field of 1, then the
                    // type, then boxLength as two 32-bit halves.
                    writer.writeUInt32(1L);
                    writer.writeTag(getType());
                    writer.writeUInt32(boxLength >>> 32); writer.writeUInt32(boxLength);
                }
            } finally {
                if (writer != null) {
                    writer.dispose();
                }
            }
        } stream.write(data, 0, data.length);
    }
    private static final long UINT_MAX_VALUE = 0xFFFFFFFFL;
    private static final long UINT_MAX_VALUE_PLUS_ONE = 4294967296L;

}
