/*
 * Copies one unsigned 16-bit field between a record and the IntHolder that TypeUtil.find locates
 * in the message. Read stores readUInt16 into the holder, and write emits the holder's value with
 * writeWord. Each direction throws ArgumentException when no holder is found.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.arrays.TypeUtil;
import app.color.IntHolder;
import app.color.Message;
import app.color.WideRecord;
import psd.error.ArgumentException;

public class ItemAccessor extends RecordHandler{
    
    @Override
    public void read(Message message, BinaryReader reader, WideRecord data) {
        final IntHolder j = TypeUtil.find(message, IntHolder.class);
        if (j == null) {
            // The error text joins this handler's class name with the message's class name, so the
            // log shows which pairing failed.
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ",
                    ObjectUtil.classOf(message).getName()));
        }
        j.setValue(reader.readUInt16());
    }

    @Override
    public void write(Message message, RecordWriter writer) {
        final IntHolder j = TypeUtil.find(message, IntHolder.class);
        if (j == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ",
                    ObjectUtil.classOf(message).getName()));
        }
        writer.writeWord(j.getValue());
    }    
}
