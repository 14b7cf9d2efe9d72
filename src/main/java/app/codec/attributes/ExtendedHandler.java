/*
 * Handles a Session message. Read runs the inherited revision step, takes end and start as
 * unsigned 16-bit values, then fills a new Packet through BitmapRecordCodec.readBitmap using start
 * and the record timestamp. Write emits end, start and the bitmap in that same order.
 */
package app.codec.attributes;

import psd.error.ArgumentException;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.Packet;
import app.color.Session;
import app.color.WideRecord;

public class ExtendedHandler extends ObjectHandler {
    @Override
    public void read(Message obj, BinaryReader reader, WideRecord record) {
        var o = TypeUtil.find(obj, Session.class);
        if (o == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(obj).getName()));
        }
        // obj, not o, is passed on, so the inherited step does its own Revision lookup and throws
        // if the message is not also a Revision.
        super.read(obj, reader, record);
        o.setEnd(reader.readUInt16());
        o.setStart(reader.readUInt16());
        o.setPayload(new Packet());
        // start must already be read at this point, because readBitmap takes it as an argument.
        BitmapRecordCodec.readBitmap(o.getPayload(), reader, o.getStart(), record.getTimestamp());
    }

    @Override
    public void write(Message obj, RecordWriter writer) {
        var o = TypeUtil.find(obj, Session.class);
        if (o == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(obj).getName()));
        }
        writer.writeWord(o.getEnd());
        writer.writeWord(o.getStart());
        BitmapRecordCodec.writeBitmap(o.getPayload(), writer);
    }
}
