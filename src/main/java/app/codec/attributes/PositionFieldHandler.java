/*
 * Copies four 16-bit fields of a message's Frame component to and from the stream in a fixed
 * order: window and length as unsigned words, then seq and flags as signed shorts.
 */
package app.codec.attributes;

import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Frame;
import app.color.Message;
import app.color.WideRecord;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import css.values.ComponentLookup;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class PositionFieldHandler extends RecordHandler {
    @Override
    public void read(Message view, BinaryReader stream, WideRecord block) {
        Frame fields = TypeUtil.getComponent(view, Frame.class);
        if (fields == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(view).getName()));
        }
        // The field order here must match write exactly, because the record has no tags and
        // swapping two calls would put values into the wrong fields.
        fields.setWindow(stream.readUInt16());
        fields.setLength(stream.readUInt16());
        fields.setSeq(stream.readShort());
        fields.setFlags(stream.readShort());
    }

    @Override
    public void write(Message view, RecordWriter stream) {
        Frame fields = TypeUtil.getComponent(view, Frame.class);
        if (fields == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(view).getName()));
        }
        // Window and length go out through writeWord, the counterpart of readUInt16 in read.
        stream.writeWord(fields.getWindow());
        stream.writeWord(fields.getLength());
        stream.writeShort(fields.getSeq());
        stream.writeShort(fields.getFlags());
    }
}
