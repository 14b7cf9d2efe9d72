/*
 * Serializes a "colr" box from the encoder: length and tag, then the mode, bit depth and color
 * type as single bytes, then a body chosen by the mode. getLength and write both branch on the
 * same mode, so the length written first matches the body that follows.
 */
package app.net.packets;

import app.render.png.EncoderState;
import app.render.png.PngEncoder;
import app.media.image.codec.jp2.encoder.io.PacketWriter;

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
        switch ((int) source.getMode()) {
            case 1:  return 15L;
            // Length field 4 + tag 4 + three bytes = 11, plus the raw bytes. For example, a
            // chunkLength of 100 gives 111, with the sum wrapped to 32 bits.
            case 2:  return (source.getState().chunkLength & 0xFFFFFFFFL) + 11 & 0xFFFFFFFFL;
            default: return 0L;
        }
    }

    @Override
    public final void write(PacketWriter writer) {
        long mode = source.getMode();
        // Returning before any output gives other modes no bytes at all, matching their zero
        // length.
        if (mode != 1 && mode != 2) return;

        writer.writeUInt32(getLength());
        writer.writeTag(0x63 << 24 | 0x6F << 16 | 0x6C << 8 | 0x72); // "colr"
        writer.writeByte((byte) mode);
        writer.writeByte((byte) source.getBitDepth());
        writer.writeByte((byte) source.getColorType());

        PngEncoder p = source;

        if (mode == 1L) {
            writer.writeUInt32(p.pushState());
        } else {
            EncoderState s = p.getState();
            long len = s.chunkLength;
            for (int i = 0; i < len; ++i) writer.writeByte(s.rawData[i]);
        }
    }
}
