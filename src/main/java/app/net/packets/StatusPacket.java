/*
 * Serializes an "ihdr" box: length and tag, the encoder's height and width, its block count, then
 * four single-byte fields, each cut to its low 8 bits.
 */
package app.net.packets;

import app.render.png.PngEncoder;

/**
 * "ihdr" box with a fixed length of 22 bytes.
 */
public final class StatusPacket extends Packet {

    public StatusPacket(PngEncoder source) {
        super(source);
    }

    @Override
    public final long getLength() { return 22L; }

    @Override
    public final void write(PacketWriter writer) {
        writer.writeUInt32(getLength());
        writer.writeTag(0x69686472); // "ihdr"

        writer.writeUInt32(source.getHeight());
        writer.writeUInt32(source.getWidth());
        // Only the low 16 bits of the block count are kept, so 70000 becomes 4464.
        writer.writeInt32((int) (source.getBlockCount() & 0xFFFFL));

        writer.writeByte((byte) source.getMaxSample());
        writer.writeByte((byte) source.getFlags());
        writer.writeByte((byte) source.getCompression());
        writer.writeByte((byte) source.getFilter());
    }
}
