/*
 * Reads and writes a message's CounterRecord as a 24-bit count followed by a cell, and throws
 * ArgumentException when the message has no CounterRecord.
 */
package app.codec.attributes;

import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import psd.error.ArgumentException;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.CounterRecord;
import app.color.Message;
import app.color.WideRecord;

public class VectorStateCodec extends RecordHandler {

    @Override
    public void read(Message message, BinaryReader reader, WideRecord record) {
        CounterRecord counter = TypeUtil.getComponent(message, CounterRecord.class);
        if (counter == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(message).getName())
            );
        } else {
            // The count is read as a 24-bit value, so a count written back must fit in three bytes
            // to survive a round trip.
            counter.setCount(reader.readInt24());
            // The cell is read with readPoint and written with writeRange; both must use the same
            // layout for a written record to read back the same.
            counter.setCell(reader.readPoint());
        }
    }

    @Override
    public void write(Message message, RecordWriter writer) {
        CounterRecord counter = TypeUtil.getComponent(message, CounterRecord.class);
        if (counter == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(message).getName())
            );
        } else {
            // The count is written before the cell, matching read's order.
            writer.writeInt24(counter.getCount());
            writer.writeRange(counter.getCell());
        }
    }
}
