/*
 * Moves a cell reference between a message and the stream. The read method looks up the Sender
 * component, typed as RefHolder, and sets its cell to the point the reader returns.
 * The write method passes the current cell to writeRange.
 */
package app.codec.attributes;

import psd.error.ArgumentException;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.RefHolder;
import app.color.Message;
import app.color.Sender;
import app.color.WideRecord;

public class ObjectFieldCodec extends RecordHandler {


    @Override
    public  void read(Message goManagedObject, BinaryReader binaryReader, WideRecord wideRecord) {
        RefHolder goRefField = TypeUtil.lookup(goManagedObject, Sender.class);

        // Field component is required
        if (goRefField == null) {
            // A message without a Sender component is rejected before the reader moves.
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName()," don't read object ",ObjectUtil.classOf(goManagedObject).getName()));
        }

        goRefField.setCell(binaryReader.readPoint());
    }

    @Override
    public  void write(Message goManagedObject, RecordWriter recordWriter) {
        RefHolder goRefField = TypeUtil.lookup(goManagedObject, Sender.class);

        // Field component is required
        if (goRefField == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName()," don't write object ",ObjectUtil.classOf(goManagedObject).getName()));
        }
        // getCell() must not be null here, because it is written without a check.
        recordWriter.writeRange (goRefField.getCell());
    }
}
