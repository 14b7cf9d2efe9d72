/*
 * Serializes an "ihdr" box: length and tag, the encoder's two origin values, its row count, then
 * four single-byte fields, each cut to its low 8 bits.
 */
package app.net.packets;

import app.render.png.PngEncoder;
import app.media.image.codec.jp2.encoder.io.PacketWriter;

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

        writer.writeUInt32(source.getOriginX());
        writer.writeUInt32(source.getOriginY());
        // Only the low 16 bits of the row count are kept, so 70000 becomes 4464.
        writer.writeInt32((int) (source.getRowCount() & 0xFFFFL));

        writer.writeByte((byte) source.getEnumValue());
        writer.writeByte((byte) source.getStyleFlags());
        writer.writeByte((byte) source.getUnitType());
        writer.writeByte((byte) source.getSizeCode());
    }
}
