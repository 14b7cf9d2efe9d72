/*
 * Maps a message's ShortBundle to a record made of a 32-bit frame count, an unsigned 16-bit tick
 * value and eight shorts, followed by a bitmap that BitmapRecordCodec handles. read and write
 * visit the fields in the same order. Both throw ArgumentException when the message has no
 * ShortBundle.
 */
package app.codec.attributes;

import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import psd.error.ArgumentException;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.ShortBundle;
import app.color.WideRecord;

public class ExtendedStateCodec extends RecordHandler {

    @Override
    public void read(Message message, BinaryReader reader, WideRecord record) {
        ShortBundle bundle = TypeUtil.getComponent(message, ShortBundle.class);
        if (bundle == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(message).getName())
            );
        } else {
            // If each read has its stated width, the fixed part before the bitmap is 4 + 2 + 8 × 2
            // = 22 bytes, so any change to one width moves where the bitmap starts.
            bundle.setFrames(reader.readInt32());
            bundle.setTicks(reader.readUInt16());
            bundle.setAlpha(reader.readShort());
            bundle.setWeight(reader.readShort());
            bundle.setRank(reader.readShort());
            bundle.setLevel(reader.readShort());
            bundle.setIndex(reader.readShort());
            bundle.setLimit(reader.readShort());
            bundle.setSpan(reader.readShort());
            bundle.setMark(reader.readShort());
            // The bitmap is read into the bundle's existing buffer, passing offset 0 and the
            // record's timestamp to BitmapRecordCodec; it comes after all ten fixed fields, so
            // their order must match write exactly.
            BitmapRecordCodec.readBitmap(bundle.getBuffer(), reader, 0, record.getTimestamp());
        }
    }

    @Override
    public void write(Message message, RecordWriter writer) {
        ShortBundle bundle = TypeUtil.getComponent(message, ShortBundle.class);
        if (bundle == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(message).getName())
            );
        } else {
            writer.writeInt(bundle.getFrames());
            writer.writeWord(bundle.getTicks());
            writer.writeShort(bundle.getAlpha());
            writer.writeShort(bundle.getWeight());
            writer.writeShort(bundle.getRank());
            writer.writeShort(bundle.getLevel());
            writer.writeShort(bundle.getIndex());
            writer.writeShort(bundle.getLimit());
            writer.writeShort(bundle.getSpan());
            writer.writeShort(bundle.getMark());
            // The bitmap goes last, mirroring read, so the fixed fields come first and read finds
            // the bitmap where it expects it.
            BitmapRecordCodec.writeBitmap(bundle.getBuffer(), writer);
        }
    }
}
