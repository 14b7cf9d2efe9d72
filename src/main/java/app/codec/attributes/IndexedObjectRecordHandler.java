/*
 * Reads and writes a rectangle held on an Outbox message, which is used through its NestedHolder
 * type. read stores the flipped rectangle object itself as the holder without calling getRect(),
 * and write passes the holder straight to writeRectangleSwapped.
 */
package app.codec.attributes;

import psd.error.ArgumentException;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.color.Message;
import app.color.NestedHolder;
import app.color.Outbox;
import app.color.WideRecord;

public class IndexedObjectRecordHandler extends RecordHandler {

    @Override
    public void read(Message obj, BinaryReader reader, WideRecord rec) {
        // A message that is not an Outbox yields null from castTo and is rejected with an
        // ArgumentException naming this handler and the object's class.
        NestedHolder rectangleObj = TypeUtil.castTo(obj, Outbox.class);
        if (rectangleObj == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(obj).getName()));
        }
        rectangleObj.setHolder(reader.readFlippedRect());
    }

    @Override
    public void write(Message obj, RecordWriter writer) {
        NestedHolder rectangleObj = TypeUtil.castTo(obj, Outbox.class);
        if (rectangleObj == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(obj).getName()));
        }
        writer.writeRectangleSwapped(rectangleObj.getHolder());
    }
}
