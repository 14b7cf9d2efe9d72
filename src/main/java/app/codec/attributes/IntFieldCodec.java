/*
 * Maps a Marker component's position to one 16-bit value. The read method stores readShort() as
 * the position, and write passes getPosition() back to writeShort. Unlike the IntCell codec, this
 * layout does not depend on the WideRecord, which read takes as a parameter but never uses.
 */
package app.codec.attributes;

import psd.error.ArgumentException;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Marker;
import app.color.Message;
import app.color.WideRecord;

public class IntFieldCodec extends RecordHandler {


    @Override
    public  void read(Message goManagedObject, BinaryReader binaryReader, WideRecord wideRecord) {
        Marker goIntField = TypeUtil.lookup(goManagedObject, Marker.class);

        // Field component is required
        if (goIntField == null) {
            // The exception is thrown before anything is read, so a failed call leaves the reader
            // where it was.
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName()," don't read object ",ObjectUtil.classOf(goManagedObject).getName()));
        }

        goIntField.setPosition(binaryReader.readShort());
    }

    @Override
    public  void write(Message goManagedObject, RecordWriter recordWriter) {
        Marker goIntField = TypeUtil.lookup(goManagedObject, Marker.class);

        // Field component is required
        if (goIntField == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName()," don't write object ",ObjectUtil.classOf(goManagedObject).getName()));
        }
        recordWriter.writeShort(goIntField.getPosition());
    }
}
