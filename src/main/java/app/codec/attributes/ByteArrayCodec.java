/*
 * Reads and writes a message's ArrayRecord component as one 16-bit value followed by an array of
 * points. It throws ArgumentException when the message has no such component. Reading stores the
 * leading short as the rank, while writing puts the item count in that slot.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.ArrayRecord;
import app.color.Message;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class ByteArrayCodec extends RecordHandler {

    @Override
    public void read(Message message, BinaryReader stream, WideRecord record) {
        ArrayRecord indexedItems = TypeUtil.getComponent(message, ArrayRecord.class);

        if (indexedItems == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getSimpleName(),
                    " don't read object ",
                    ObjectUtil.classOf(message).getSimpleName()));
        }

        // setRank runs before the point array is read, matching the stream order of one short and
        // then the points.
        indexedItems.setRank(stream.readShort());
        indexedItems.setItems(stream.readPointArray(indexedItems.getRank()));
    }

    @Override
    public void write(Message message, RecordWriter stream) {
        ArrayRecord indexedItems = TypeUtil.getComponent(message, ArrayRecord.class);

        if (indexedItems == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getSimpleName(),
                    " don't write object ",
                    ObjectUtil.classOf(message).getSimpleName()));
        }

        // The cast keeps only the low 16 bits of the length, so only arrays whose size fits in a
        // short round-trip.
        stream.writeShort((short) indexedItems.getItems().length);
        stream.writeRanges(indexedItems.getItems());
    }

}
