/*
 * Moves one unsigned 16-bit value between the record stream and the IntValue component of a
 * Message, in both directions. Each method looks up that component first. If the message has none,
 * it throws ArgumentException naming both classes before touching the stream.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.IntValue;
import app.color.Message;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class SelectObjectRecord extends RecordHandler {

    @Override
    public void read(Message objectType, BinaryReader reader, WideRecord dataSegment) {
        var value = TypeUtil.getComponent(objectType, IntValue.class);
        // The stored value always falls in 0..65535 because it is read unsigned, and write sends
        // it back through writeWord.
        if (value != null) value.setValue(reader.readUInt16());
        else throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(objectType).getName()));
    }

    @Override
    public void write(Message objectType, RecordWriter writer) {
        var value = TypeUtil.getComponent(objectType, IntValue.class);
        if (value != null) writer.writeWord(value.getValue());
        else throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(objectType).getName()));
    }
}
