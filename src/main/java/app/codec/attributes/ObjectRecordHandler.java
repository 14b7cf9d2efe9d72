/*
 * Reads and writes a rectangle attribute on a NestedHolder message. read takes a flipped rectangle
 * from the reader and stores its getRect() value as the holder, and write sends the holder's
 * getRect() value to writeRectangleSwapped. Both methods reject any other message type with an
 * ArgumentException naming this handler and the object's class.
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
import app.color.WideRecord;

public class ObjectRecordHandler extends RecordHandler {

    @Override
    public void read(Message obj, BinaryReader reader, WideRecord rec) {
        // The rec argument is not used here; the cast is checked for null before any stream
        // access.
        NestedHolder rectangleObj = TypeUtil.castTo(obj, NestedHolder.class);
        if (rectangleObj == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(obj).getName()));
        }
        rectangleObj.setHolder(reader.readFlippedRect().getRect());
    }

    @Override
    public void write(Message obj, RecordWriter writer) {
        NestedHolder rectangleObj = TypeUtil.castTo(obj, NestedHolder.class);
        if (rectangleObj == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(obj).getName()));
        }
        writer.writeRectangleSwapped(rectangleObj.getHolder().getRect());
    }
}
