/*
 * Serializes a PairHolder component of a Message as two points followed by a rectangle. The read
 * and write sides must keep the same order (first, second, then rect) because the stream carries
 * no field tags, so reordering either side would shift every later field. A message without a
 * PairHolder throws ArgumentException before any bytes move.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.PairHolder;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class PenRecord extends RecordHandler {

    @Override
    public void read(Message objectType, BinaryReader reader, WideRecord dataSegment) {
        var value = TypeUtil.getComponent(objectType, PairHolder.class);
        if (value != null) {
            value.setFirst(reader.readPoint());
            value.setSecond(reader.readPoint());
            value.setHolder(reader.readFlippedRect());
        }
        else throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(objectType).getName()));
    }

    @Override
    public void write(Message objectType, RecordWriter writer) {
        var value = TypeUtil.getComponent(objectType, PairHolder.class);
        if (value != null) {
            // The points go out through writeRange, which is paired here with readPoint on the
            // read side.
            writer.writeRange(value.getFirst());
            writer.writeRange(value.getSecond());
            writer.writeRectangleSwapped(value.getHolder());
        }
        else throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(objectType).getName()));

    }
}
