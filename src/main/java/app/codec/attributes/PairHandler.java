/*
 * Reads and writes an IntPair as two unsigned 16-bit values, with Y before X in both directions.
 */
package app.codec.attributes;

import psd.error.ArgumentException;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.IntPair;
import app.color.Message;
import app.color.WideRecord;

public class PairHandler extends RecordHandler {
    @Override
    public void read(Message obj, BinaryReader reader, WideRecord record) {
        var o = TypeUtil.find(obj, IntPair.class);
        if (o == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(obj).getName()));
        }
        // Y comes first in the stream, and write uses the same order. Swapping these two lines
        // without swapping those in write would exchange the coordinates of every record: for
        // example, values 3 then 7 would come back as Y 7 and X 3.
        o.setY(reader.readUInt16());
        o.setX(reader.readUInt16());
    }

    @Override
    public void write(Message obj, RecordWriter writer) {
        var o = TypeUtil.find(obj, IntPair.class);
        if (o == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(obj).getName()));
        }
        writer.writeWord(o.getY());
        writer.writeWord(o.getX());
    }
}
