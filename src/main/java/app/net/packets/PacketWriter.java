/*
 * Writes the fields of JP2 boxes to a ByteStream in the given byte order. writeInt, writeTag and
 * writeUInt32 each put four bytes; writeInt32 puts the two-byte fields (the component count of
 * "ihdr" and the resolution numerators and denominators of "resc"), which is why the packets cut
 * its argument to 16 bits and count two bytes for it in getLength. dispose leaves the stream open
 * unless the writer was told to close it, since PngEncoder seeks and writes on after each box.
 */
package app.net.packets;

import app.file.ByteStream;
import java.nio.ByteBuffer;

public final class PacketWriter {

    private final ByteStream stream;
    private final boolean closeStream;
    private final ByteBuffer scratch;

    public PacketWriter(Endianness endianness, ByteStream stream, boolean closeStream) {
        this.stream = stream;
        this.closeStream = closeStream;
        this.scratch = ByteBuffer.allocate(4).order(endianness.getOrder());
    }

    public void writeByte(byte value) {
        this.stream.writeByte(value);
    }

    public void writeInt(int value) {
        this.scratch.clear();
        this.scratch.putInt(value);
        this.stream.write(this.scratch.array(), 0, 4);
    }

    /** A box type, four ASCII characters packed into one int. */
    public void writeTag(int tag) {
        writeInt(tag);
    }

    /** The low 32 bits of value, as box lengths and image sizes are stored. */
    public void writeUInt32(long value) {
        writeInt((int) value);
    }

    /** The low 16 bits of value. */
    public void writeInt32(int value) {
        this.scratch.clear();
        this.scratch.putShort((short) value);
        this.stream.write(this.scratch.array(), 0, 2);
    }

    public void dispose() {
        this.stream.flush();
        if (this.closeStream) {
            this.stream.dispose();
        }
    }
}
