/*
 * Writes a box as a header followed by its payload. The header holds a length and the type code
 * from getType, and the payload is the bytes from getData. Subclasses supply those two methods.
 * Write picks the header form from the total length and the shouldUseLongSize flag.
 */
package jp2.boxes;

import app.file.ByteStream;
import app.writers.PacketWriter;
import app.writers.WriterOptions;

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
            writer = new PacketWriter(WriterOptions.defaults(), stream, false);
            try {
                writer.writeLength(boxLength);
                writer.writeType(getType());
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
            writer = new PacketWriter(WriterOptions.defaults(), stream, false);
            try {
                if (shouldUseLongSize) {
                    boxLength &= UINT_MAX_VALUE;
                    writer.writeLength(boxLength);
                    writer.writeType(getType());
                } else {
                    // Without shouldUseLongSize, larger boxes write a length field of 1, then the
                    // type, then boxLength through writeLongLength.
                    writer.writeLength(1L);
                    writer.writeType(getType());
                    writer.writeLongLength(boxLength);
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
