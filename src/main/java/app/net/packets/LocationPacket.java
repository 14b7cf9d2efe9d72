/*
 * Serializes a "resc" box from the encoder's header size: the Y value is scaled and followed by a
 * denominator of 1, then X the same way, then two zero bytes. The length is the fixed 18 from
 * getLength, not counted from the fields.
 */
package app.net.packets;

import app.render.png.PngEncoder;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point3;

/**
 * "resc" box with a fixed length of 18 bytes.
 */
public final class LocationPacket extends Packet {

    public LocationPacket(PngEncoder source) {
        super(source);
    }

    @Override
    public final long getLength() { return 18L; }

    @Override
    public final void write(PacketWriter writer) {
        writer.writeUInt32(getLength());
        writer.writeTag(0x72657363); // "resc"

        // The size is read once, so both values come from the same Point3.
        Point3 dims = source.getHeaderInfo().getListener();

        // scaled by 39.3701 (inches per metre), denominator 1
        writer.writeInt32(TypeUtil.toFixed(dims.getY() * 39.3701));
        writer.writeInt32(1);

        // scaled by 39.3701 (inches per metre), denominator 1
        writer.writeInt32(TypeUtil.toFixed(dims.getX() * 39.3701));
        writer.writeInt32(1);

        writer.writeByte((byte) 0);
        writer.writeByte((byte) 0);
    }
}
