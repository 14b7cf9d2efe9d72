/*
 * Reads and writes a short-valued attribute on a ShortValue message. read stores a 16-bit value
 * and, depending on the record, skips a trailing word. write emits the stored 16-bit value. Any
 * other message type raises an ArgumentException.
 */
package app.codec.attributes;

import psd.error.ArgumentException;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.Message;
import app.color.ShortValue;
import app.color.WideRecord;

public class ByteRecordHandler extends RecordHandler {

    @Override
    public void read(Message obj, BinaryReader reader, WideRecord rec) {
        ShortValue short8Obj = TypeUtil.castTo(obj, ShortValue.class);
        if (short8Obj == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(obj).getName()));
        }
        short8Obj.setValue(reader.readShort());
        // When the record's timestamp exceeds 4, one more unsigned 16-bit word follows the value;
        // it is read and discarded so the next read starts after it.
        if (rec.getTimestamp() > 4) {
            reader.readUInt16();
        }
    }

    @Override
    public void write(Message obj, RecordWriter writer) {
        ShortValue short8Obj = TypeUtil.castTo(obj, ShortValue.class);
        if (short8Obj == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(obj).getName()));
        }
        writer.writeShort(short8Obj.getValue());
    }
}
