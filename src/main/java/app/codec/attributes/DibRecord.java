/*
 * Stores a record in the Padding component of a Message: a 16-bit kind, a string read according to
 * that kind, a trailing code byte, and a point kept as a range. The kind must be read and set
 * before the string because readStringWithTrailer takes it as an argument.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.Padding;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class DibRecord extends RecordHandler {

    @Override
    public void read(Message objectType, BinaryReader reader, WideRecord dataSegment) {
        var padding = TypeUtil.getComponent(objectType, Padding.class);
        if (padding != null) {
            padding.setCount(reader.readShort());
            // A one-element array serves as an out parameter: the byte left in out[0] after the
            // string read becomes the code.
            var out = new byte[] {0};
            padding.setLabel(reader.readStringWithTrailer(padding.getCount(), out));
            padding.setCode(out[0]);
            padding.setRange(reader.readPoint().toRange());
        }
        else throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(objectType).getName()));
    }

    @Override
    public void write(Message objectType, RecordWriter writer) {
        var padding = TypeUtil.getComponent(objectType, Padding.class);
        if (padding != null) {
            // The count is narrowed to short to fill the same 16-bit field it was read from.
            writer.writeShort(padding.getCount());
            writer.writeUnicodeString(padding.getLabel());
            writer.writeRange(padding.getRange().toRange());
        }
        else throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(objectType).getName()));
    }
}
