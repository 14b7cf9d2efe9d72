/*
 * Moves a rectangle between the stream and a NestedHolder. Read stores the rectangle returned by
 * readFlippedRect as the holder, and write sends the holder out through writeRectangleSwapped.
 */
package app.codec.attributes;

import psd.error.ArgumentException;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.NestedHolder;
import app.color.WideRecord;

public class ValueHandler extends RecordHandler {
    @Override
    public void read(Message obj, BinaryReader reader, WideRecord record) {
        // The cast applies to the lookup result. A null result passes the cast and is caught by
        // the check below, which throws an ArgumentException naming both the handler and the
        // message class.
        var o = TypeUtil.find(obj, NestedHolder.class);
        if (o == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(obj).getName()));
        }
        o.setHolder(reader.readFlippedRect());
    }

    @Override
    public void write(Message obj, RecordWriter writer) {
        var o = TypeUtil.find(obj, NestedHolder.class);
        if (o == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(obj).getName()));
        }
        writer.writeRectangleSwapped(o.getHolder());
    }
}
