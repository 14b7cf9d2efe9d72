/*
 * Transfers the cell of an ExtraRefRecord. Read takes a point from the stream and stores it as the
 * cell, and write sends the cell out through writeRange.
 */
package app.codec.attributes;

import psd.error.ArgumentException;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.ExtraRefRecord;
import app.color.WideRecord;

public class ComponentHandler extends RecordHandler {
    @Override
    public void read(Message obj, BinaryReader reader, WideRecord record) {
        // When the message has no ExtraRefRecord, find returns null and the call fails with an
        // ArgumentException.
        var o = TypeUtil.find(obj, ExtraRefRecord.class);
        if (o == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(obj).getName()));
        }
        o.setCell(reader.readPoint());
    }

    @Override
    public void write(Message obj, RecordWriter writer) {
        var o = TypeUtil.find(obj, ExtraRefRecord.class);
        if (o == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(obj).getName()));
        }
        writer.writeRange(o.getCell());
    }
}
