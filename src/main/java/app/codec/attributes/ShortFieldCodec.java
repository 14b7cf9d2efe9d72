/*
 * Reads and writes a message's IntCell component as one signed 16-bit value. Both methods first
 * look the component up and throw ArgumentException naming both classes when it is missing, so
 * such a message is never read or written.
 */
package app.codec.attributes;

import psd.error.ArgumentException;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.IntCell;
import app.color.Message;
import app.color.WideRecord;

public class ShortFieldCodec extends RecordHandler {


    @Override
    public  void read(Message goManagedObject, BinaryReader binaryReader, WideRecord wideRecord) {
        IntCell goIntField = TypeUtil.lookup(goManagedObject, IntCell.class);

        // Field component is required
        if (goIntField == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName()," don't read object ",ObjectUtil.classOf(goManagedObject).getName()));
        }

        goIntField.setValue(binaryReader.readShort());

        // Newer records carry an extra 16-bit value that is skipped
        if (wideRecord.getTimestamp() > 4) {
            binaryReader.readUInt16();
        }
    }

    @Override
    public  void write(Message goManagedObject, RecordWriter recordWriter) {
        IntCell goIntField = TypeUtil.lookup(goManagedObject, IntCell.class);

        // Field component is required
        if (goIntField == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName()," don't write object ",ObjectUtil.classOf(goManagedObject).getName()));
        }
        // The cast keeps only the low 16 bits, so a value of 70000 is written as 4464.
        recordWriter.writeShort((short)goIntField.getValue());
    }
}
