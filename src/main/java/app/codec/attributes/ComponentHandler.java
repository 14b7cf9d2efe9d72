/*
 * Transfers the cell of an OffsetRecord. Read takes a point from the stream and stores the record
 * inside that point as the cell, and write sends the cell's record out through writeRange.
 */
package app.codec.attributes;

import psd.error.ArgumentException;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.OffsetRecord;
import app.color.WideRecord;

public class ComponentHandler extends RecordHandler {
    @Override
    public void read(Message obj, BinaryReader reader, WideRecord record) {
        // When the message has no OffsetRecord, find returns null and the call fails with an
        // ArgumentException.
        var o = (OffsetRecord)TypeUtil.find(obj, OffsetRecord.class);
        if (o == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(obj).getName()));
        }
        // Only the point's inner record is kept; the point object itself is not stored.
        o.setCell(reader.readPoint().getRecord());
    }

    @Override
    public void write(Message obj, RecordWriter writer) {
        var o = (OffsetRecord)TypeUtil.find(obj, OffsetRecord.class);
        if (o == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(obj).getName()));
        }
        writer.writeRange(o.getCell().getRecord());
    }
}
