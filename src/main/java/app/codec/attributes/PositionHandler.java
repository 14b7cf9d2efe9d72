/*
 * Decodes and encodes a parameter block on messages that expose a ParamHolder. On read,
 * ObjectHandler first assigns the revision, then flags, offset and level are filled from a 16-bit,
 * a 24-bit and a 16-bit field, in that order; write emits the same three fields in the same order.
 */
package app.codec.attributes;

import psd.error.ArgumentException;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.ParamHolder;
import app.color.WideRecord;

public class PositionHandler extends ObjectHandler {
    @Override
    public void read(Message obj, BinaryReader reader, WideRecord record) {
        var o = TypeUtil.find(obj, ParamHolder.class);
        if (o == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(obj).getName()));
        }
        // The object found above is handed to ObjectHandler's Revision lookup, so it must also be
        // a Revision or this call throws.
        super.read(o, reader, record);
        o.getParam().setWidth(reader.readShort());
        o.getParam().setHeight(reader.readInt24());
        o.getParam().setDepth(reader.readShort());
    }

    @Override
    public void write(Message obj, RecordWriter writer) {
        var o = TypeUtil.find(obj, ParamHolder.class);
        if (o == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(obj).getName()));
        }
        // The casts to short keep only the low 16 bits of flags and level, so larger values do not
        // survive the write.
        writer.writeShort((short)o.getParam().getWidth());
        writer.writeInt24(o.getParam().getHeight());
        writer.writeShort((short)o.getParam().getDepth());
    }
}
