/*
 * Transfers the 16-bit shift value of a Shift message. The record's timestamp decides how many
 * 16-bit fields a read consumes from the stream.
 */
package app.codec.attributes;

import psd.error.ArgumentException;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.Shift;
import app.color.WideRecord;

public class TimeHandler extends RecordHandler {
    @Override
    public void read(Message obj, BinaryReader reader, WideRecord record) {
        // A message without a Shift makes find return null, and the call stops with an
        // ArgumentException before anything is read.
        var o = TypeUtil.find(obj, Shift.class);
        if (o == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(obj).getName()));
        }
        o.setShift(reader.readUInt16());
        // records above 4 carry an additional value that is read and discarded
        if (record.getTimestamp() > (long)4) {
            reader.readUInt16();
        }
    }

    @Override
    public void write(Message obj, RecordWriter writer) {
        var o = TypeUtil.find(obj, Shift.class);
        if (o == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(obj).getName()));
        }
        writer.writeWord(o.getShift());
    }
}
