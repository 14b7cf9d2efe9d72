/*
 * Reads and writes a message's Range component as two unsigned 16-bit values, minimum then
 * maximum, and throws ArgumentException when the message carries no Range.
 */
package app.codec.attributes;

import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import psd.error.ArgumentException;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.Range;
import app.color.WideRecord;

public class ChannelStateCodec extends RecordHandler {

    @Override
    public void read(Message message, BinaryReader reader, WideRecord record) {
        Range range = TypeUtil.getComponent(message, Range.class);
        // The check comes before any read, so on a missing Range nothing is consumed from the
        // reader.
        if (range == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(message).getName())
            );
        } else {
            // Min precedes max in both directions; swapping the order on one side only would
            // silently exchange the two bounds after a round trip.
            range.setMin(reader.readUInt16());
            range.setMax(reader.readUInt16());
        }
    }

    @Override
    public void write(Message message, RecordWriter writer) {
        Range range = TypeUtil.getComponent(message, Range.class);
        if (range == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(message).getName())
            );
        } else {
            // Each bound is written as a word, matching the unsigned 16-bit reads in read.
            writer.writeWord(range.getMin());
            writer.writeWord(range.getMax());
        }
    }
}
