/*
 * Round-trips one unsigned 16-bit field through the Counter found in the message, reading it with
 * readUInt16 and writing it back with writeWord. If the message supplies no Counter, both read and
 * write throw ArgumentException naming this handler and the message class.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.arrays.TypeUtil;
import app.color.Counter;
import app.color.Message;
import app.color.WideRecord;
import psd.error.ArgumentException;

public class NodeAccessor extends RecordHandler{
    
    @Override
    public void read(Message message, BinaryReader reader, WideRecord data) {
        final Counter j = TypeUtil.find(message, Counter.class);
        if (j == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ",
                    ObjectUtil.classOf(message).getName()));
        }
        j.setValue(reader.readUInt16());
    }

    @Override
    public void write(Message message, RecordWriter writer) {
        final Counter j = TypeUtil.find(message, Counter.class);
        // Write repeats the lookup instead of reusing an earlier one, so each call sees the
        // Counter held by the message passed to it.
        if (j == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ",
                    ObjectUtil.classOf(message).getName()));
        }
        writer.writeWord(j.getValue());
    }    
}
