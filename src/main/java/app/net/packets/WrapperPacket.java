/*
 * Serializes a "res " box whose body is a LocationPacket built on the same encoder, so both read
 * the same source.
 */
package app.net.packets;

import app.render.png.PngEncoder;

/**
 * "res " box wrapping a {@link LocationPacket}.
 * Length = 8 + inner length.
 */
public final class WrapperPacket extends Packet {

    private final LocationPacket inner;

    public WrapperPacket(PngEncoder source) {
        super(source);
        this.inner = new LocationPacket(source);
    }

    @Override
    public final long getLength() {
        // The inner fixed 18 plus 8 gives 26, wrapped to 32 bits.
        return (inner.getLength() & 0xFFFFFFFFL) + 8 & 0xFFFFFFFFL;
    }

    @Override
    public final void write(PacketWriter writer) {
        writer.writeUInt32(getLength());
        writer.writeTag(0x72657320); // "res "
        inner.write(writer);
    }
}
