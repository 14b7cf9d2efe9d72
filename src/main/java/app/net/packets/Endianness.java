/*
 * The byte order a PacketWriter puts multi-byte values in. The JP2 boxes that PngEncoder and the
 * packets write are big-endian, so bigEndian is the only order handed out.
 */
package app.net.packets;

import java.nio.ByteOrder;

public final class Endianness {

    private static final Endianness BIG_ENDIAN = new Endianness(ByteOrder.BIG_ENDIAN);

    private final ByteOrder order;

    private Endianness(ByteOrder order) {
        this.order = order;
    }

    /** Most significant byte first, as the JP2 box headers and fields are stored. */
    public static Endianness bigEndian() {
        return BIG_ENDIAN;
    }

    final ByteOrder getOrder() {
        return this.order;
    }
}
