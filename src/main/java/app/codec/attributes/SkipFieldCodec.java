/*
 * Handles a record whose contents are read but not kept. The read method requires a Heartbeat
 * component and then moves the reader past the trailing data, while write only checks for the
 * component and writes nothing.
 */
package app.codec.attributes;

import psd.error.ArgumentException;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Heartbeat;
import app.color.Message;
import app.color.WideRecord;

public class SkipFieldCodec extends RecordHandler {


    @Override
    public  void read(Message goManagedObject, BinaryReader binaryReader, WideRecord wideRecord) {
        Heartbeat goBuffer = TypeUtil.lookup(goManagedObject, Heartbeat.class);

        // Field component is required
        if (goBuffer == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName()," don't read object ",ObjectUtil.classOf(goManagedObject).getName()));
        }

        // Skip whatever follows the first three units of the record
        long remaining = wideRecord.getTimestamp() - 3L;
        if (remaining > 0L) {
            binaryReader.readShortArray((int)remaining );
        }

    }

    @Override
    public  void write(Message goManagedObject, RecordWriter recordWriter) {
        // The check stays, so writing a message without a Heartbeat fails with the same
        // ArgumentException as reading it.
        Heartbeat goBuffer = TypeUtil.lookup(goManagedObject, Heartbeat.class);

        // Field component is required
        if (goBuffer == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName()," don't write object ",ObjectUtil.classOf(goManagedObject).getName()));
        }
    }
}
