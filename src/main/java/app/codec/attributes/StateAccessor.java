/*
 * Moves one unsigned 16-bit field between a record and the IntHolder2 found in the message.
 * readUInt16 feeds setValue, and getValue goes out through writeWord. A message without an
 * IntHolder2 makes both methods throw ArgumentException.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.arrays.TypeUtil;
import app.color.IntHolder2;
import app.color.Message;
import app.color.WideRecord;
import psd.error.ArgumentException;

public class StateAccessor extends RecordHandler{
    
    @Override
    public void read(Message message, BinaryReader reader, WideRecord data) {
        // Each call resolves the holder afresh from the given message, and the handler keeps no
        // state between read and write.
        final IntHolder2 j = TypeUtil.find(message, IntHolder2.class);
        if (j == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ",
                    ObjectUtil.classOf(message).getName()));
        }
        j.setValue(reader.readUInt16());
    }

    @Override
    public void write(Message message, RecordWriter writer) {
        final IntHolder2 j = TypeUtil.find(message, IntHolder2.class);
        if (j == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ",
                    ObjectUtil.classOf(message).getName()));
        }
        writer.writeWord(j.getValue());
    }    
}
