/*
 * Carries one signed 16-bit field between a record and the ShortHolder found in the message, using
 * readShort on read and writeShort on write. Both directions throw ArgumentException when the
 * message has no ShortHolder.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.ShortHolder;
import app.color.WideRecord;
import psd.error.ArgumentException;

public class CounterAccessor extends RecordHandler{
    
    @Override
    public void read(Message message, BinaryReader reader, WideRecord data) {
        final ShortHolder j = TypeUtil.find(message, ShortHolder.class);
        if (j == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ",
                    ObjectUtil.classOf(message).getName()));
        }
        // This uses readShort, not the readUInt16 of the sibling accessors, so the value arrives
        // in signed form: the bits 0xFFFF give -1, not 65535.
        j.setValue(reader.readShort());
    }

    @Override
    public void write(Message message, RecordWriter writer) {
        final ShortHolder j = TypeUtil.find(message, ShortHolder.class);
        if (j == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ",
                    ObjectUtil.classOf(message).getName()));
        }
        writer.writeShort(j.getValue());
    }    
}
