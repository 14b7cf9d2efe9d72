/*
 * Base of the box serializers: each subclass keeps the encoder passed at construction, reports its
 * byte length and writes its length, tag and body.
 */
package app.net.packets;

import app.render.png.PngEncoder;

public abstract class Packet {

    protected final PngEncoder source;

    protected Packet(PngEncoder source) {
        this.source = source;
    }

    /** @return byte length of serialized structure */
    public abstract long getLength();

    /** Serializes the structure to the writer. */
    public abstract void write(PacketWriter writer);
}
