/*
 * Serializes a PlayerState component as a fixed run of 16-bit fields and two points, plus one
 * variable part: either a single rank short or a trailing bitmap header on a ResponseMessage
 * owner. Reading picks the variant from the record's timestamp and size. Writing picks it from
 * whether the owner is set, so a message that was read writes back in the same shape.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.PlayerState;
import app.color.ResponseMessage;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class MethodInfoCodec extends RecordHandler {
    @Override
    public void read(Message message, BinaryReader stream, WideRecord record) {
        PlayerState methodInfo = TypeUtil.getComponent(message, PlayerState.class);

        if (methodInfo == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getSimpleName(),
                    " don't read object ",
                    ObjectUtil.classOf(message).getSimpleName()));
        }

        // a record of exactly this length carries a rank word instead of an owner bitmap header
        boolean isSetClipMethodInfo = record.getTimestamp() == (record.getFlags() >> 8) + 3;

        // Worked case: getSize() of 0x0400 shifts to 4, and adding 3 gives 7, so a timestamp of 7
        // selects the rank variant. Any other timestamp reads the owner header instead.
        methodInfo.setCount(stream.readUInt16());
        methodInfo.setMode(stream.readShort());
        methodInfo.setKind(stream.readShort());
        methodInfo.setFirst(stream.readPoint().toRange());

        if (isSetClipMethodInfo) {
            methodInfo.setRank(stream.readShort());
        }

        methodInfo.setLevel(stream.readShort());
        methodInfo.setSlot(stream.readShort());
        methodInfo.setSecond(stream.readPoint().toRange());

        if (!isSetClipMethodInfo) {
            // A new owner is created only in this branch, and that non-null owner is what makes
            // write choose the header branch later. The owner is then passed to readBitmapHeader
            // together with the stream.
            methodInfo.setOwner(new ResponseMessage());
            BitmapHeaderCodec.readBitmapHeader(methodInfo.getOwner(), stream, false);
        }
    }

    @Override
    public void write(Message message, RecordWriter stream) {
        PlayerState methodInfo = TypeUtil.getComponent(message, PlayerState.class);

        if (methodInfo == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getSimpleName(),
                    " don't write object ",
                    ObjectUtil.classOf(message).getSimpleName()));
        }

        // The field order here must mirror read exactly, with the rank short placed between the
        // first point and the level.
        stream.writeWord(methodInfo.getCount());
        stream.writeShort(methodInfo.getMode());
        stream.writeShort(methodInfo.getKind());
        stream.writeRange(methodInfo.getFirst().toRange());

        if (methodInfo.getOwner() == null) {
            stream.writeShort(methodInfo.getRank());
        }

        stream.writeShort(methodInfo.getLevel());
        stream.writeShort(methodInfo.getSlot());
        stream.writeRange(methodInfo.getSecond().toRange());

        if (methodInfo.getOwner() != null) {
            BitmapHeaderCodec.writeBitmapHeader(methodInfo.getOwner(), stream);
        }
    }
}
