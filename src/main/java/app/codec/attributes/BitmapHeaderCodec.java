/*
 * Reads and writes a bitmap header held in a ResponseMessage: four 16-bit fields, a planes byte
 * that must be 1, a bit count byte, then body bytes. With read16Bit set the body is a fixed four
 * bytes. Otherwise its size is computed from width, bit count and height.
 */
package app.codec.attributes;

import app.lib.core.internal.failures.IoFailure;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.ResponseMessage;

public final class BitmapHeaderCodec {

    public static void readBitmapHeader(ResponseMessage record, BinaryReader reader, boolean read16Bit) {
        record.setVersion(reader.readShort());
        record.setWidth(reader.readShort());
        record.setHeight(reader.readShort());
        record.setChecksum(reader.readShort());
        record.setPlanes(reader.readByte());
        if (!(record.getPlanes() == 0x01)) throw new IoFailure("WmfBitmap16.Planes must be 0x01");
        record.setBitCount(reader.readByte());
        if (!read16Bit) {
            // The calculation is (width × unsigned bit count + 15) >> 4 << 1, times height. For
            // width 10, bit count 1, height 3: 25 >> 4 = 1, << 1 = 2, times 3 gives 6 bytes. The
            // long cast keeps the product from overflowing int.
            long bodyLength = ((long) record.getWidth() * (record.getBitCount() & 0xff) + 15 >> 4 << 1) * record.getHeight();
            if (record.getWidth() < 0 || record.getHeight() < 0 || bodyLength < 0 || bodyLength > Integer.MAX_VALUE) {
                throw new IoFailure("WmfBitmap16 dimensions are out of range");
            }
            record.setBody(reader.readBytes((int) bodyLength));
        } else {
            record.setBody(reader.readBytes(4));
        }
    }

    public static void writeBitmapHeader(ResponseMessage record, RecordWriter writer) {
        writer.writeShort(record.getVersion());
        writer.writeShort(record.getWidth());
        writer.writeShort(record.getHeight());
        writer.writeShort(record.getChecksum());
        writer.writeByte((byte)0x01);
        writer.writeByte(record.getBitCount());
        if (record.getBody() != null) {
            writer.writeBytes(record.getBody());
        } else {
            // A missing body is written as four zero bytes, the size a read16Bit read consumes.
            writer.writeBytes(new byte[4]);
        }
    }

}
