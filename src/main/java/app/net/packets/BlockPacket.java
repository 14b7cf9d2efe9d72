/*
 * Serializes a "colr" box from the encoder: length and tag, then the mode, precision and
 * approximation as single bytes, then a body chosen by the mode: the enumerated colour space (the
 * encoder's colour type) for mode 1, the raw profile bytes for mode 2. getLength and write both
 * branch on the same mode, so the length written first matches the body that follows.
 */
package app.net.packets;

import app.render.png.EncoderState;
import app.render.png.PngEncoder;

/**
 * "colr" box. Mode 1 writes a single 32-bit value, mode 2 copies the raw bytes
 * of the encoder state; any other mode writes nothing.
 */
public final class BlockPacket extends Packet {

    public BlockPacket(PngEncoder source) {
        super(source);
    }

    @Override
    public final long getLength() {
        switch ((int) source.getChannels()) {
            case 1:  return 15L;
            // Length field 4 + tag 4 + three bytes = 11, plus the raw bytes. For example, a
            // chunkLength of 100 gives 111, with the sum wrapped to 32 bits.
            case 2:  return (source.getState().chunkLength & 0xFFFFFFFFL) + 11 & 0xFFFFFFFFL;
            default: return 0L;
        }
    }

    @Override
    public final void write(PacketWriter writer) {
        long mode = source.getChannels();
        // Returning before any output gives other modes no bytes at all, matching their zero
        // length.
        if (mode != 1 && mode != 2) return;

        writer.writeUInt32(getLength());
        writer.writeTag(0x63 << 24 | 0x6F << 16 | 0x6C << 8 | 0x72); // "colr"
        writer.writeByte((byte) mode);
        writer.writeByte((byte) source.getDepth());
        writer.writeByte((byte) source.getStride());

        PngEncoder p = source;

        if (mode == 1L) {
            writer.writeUInt32(p.getColorType());
        } else {
            EncoderState s = p.getState();
            long len = s.chunkLength;
            for (int i = 0; i < len; ++i) writer.writeByte(s.rawData[i]);
        }
    }
}
