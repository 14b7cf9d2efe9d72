/*
 * Serializes a "bpcc" box: length and tag, then the low byte of each row's offset, for as many
 * rows as the encoder's row count.
 */
package app.net.packets;

import app.calendar.core.OffsetHolder;
import app.render.png.PngEncoder;

/**
 * "bpcc" box: one byte per entry of {@link PngEncoder#getRows()}.
 */
public final class IndexPacket extends Packet {

    public IndexPacket(PngEncoder source) {
        super(source);
    }

    @Override
    public final long getLength() {
        // Eight header bytes plus one per row, wrapped to 32 bits, so 3 rows give 11.
        return (source.getBlockCount() & 0xFFFFFFFFL) + 8 & 0xFFFFFFFFL;
    }

    @Override
    public final void write(PacketWriter writer) {
        writer.writeUInt32(getLength());
        writer.writeTag(0x62 << 24 | 0x70 << 16 | 0x63 << 8 | 0x63); // "bpcc"

        long count = source.getBlockCount() & 0xFFFFFFFFL;
        OffsetHolder[] entries = source.getRows();
        for (int i = 0; i < count; ++i) {
            writer.writeByte((byte) entries[i].getOffset());
        }
    }
}
