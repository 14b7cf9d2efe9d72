/*
 * Moves one signed 32-bit integer between the record stream and the ceiling of the Limit component
 * attached to a Message. The component is looked up first. A message without one throws
 * ArgumentException naming this class and the message class, before any bytes are read or written.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Limit;
import app.color.Message;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class CreateObjectRecord extends RecordHandler {

    @Override
    public void read(Message objectType, BinaryReader reader, WideRecord dataSegment) {
        var value = TypeUtil.getComponent(objectType, Limit.class);
        // Read as signed, so negative ceilings are kept.
        if (value != null) value.setCeiling(reader.readInt32());
        else throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(objectType).getName()));
    }

    @Override
    public void write(Message objectType, RecordWriter writer) {
        var value = TypeUtil.getComponent(objectType, Limit.class);
        if (value != null) writer.writeInt(value.getCeiling());
        else throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(objectType).getName()));
    }
}
