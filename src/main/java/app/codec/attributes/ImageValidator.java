/*
 * Fills in a bitmap packet that so far carries only its route, the bytes of a whole bitmap file.
 * The 14-byte file header is skipped and the rest is read as a device-independent bitmap through
 * BitmapRecordCodec.readBitmap, which sets the packet's header object, its optional body and its
 * pixel bits. The route's position is restored afterwards, so it can be read again.
 */
package app.codec.attributes;

import app.audio.decoder.BinaryReader;
import app.color.Packet;
import app.file.ByteSink;

public final class ImageValidator {

    private ImageValidator() {
    }

    /**
     * Does nothing for a packet that already has its header object or has no route.
     */
    public static void validate(Packet packet) {
        ByteSink route = packet.getRoute();
        if (packet.getSender() != null || route == null) {
            return;
        }

        long origin = route.getPosition();
        try {
            // The reader's view starts after the file header, so its positions and data size
            // count from the bitmap header; the record size is the rest of the route in words.
            route.setPosition(14);
            BinaryReader reader = new BinaryReader(route);
            reader.setSize(0);
            long words = (route.getLength() - 14 + 1) >> 1;
            BitmapRecordCodec.readBitmap(packet, reader, 0, words);
        } finally {
            route.setPosition(origin);
        }
    }
}
