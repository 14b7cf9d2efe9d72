/*
 * Decodes and encodes a fixed-layout record held in a message's CountHolder component. read takes
 * an unsigned 16-bit total, a 24-bit beta and two shorts (gamma, alpha) from the reader in that
 * order, and write emits them in the same order, so the two methods must change together. Both
 * methods throw ArgumentException when the message has no CountHolder.
 */
package app.codec.attributes;

import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import psd.error.ArgumentException;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.CountHolder;
import app.color.Message;
import app.color.WideRecord;

public class BasicStateCodec extends RecordHandler {

    @Override
    public void read(Message message, BinaryReader reader, WideRecord record) {
        CountHolder counts = TypeUtil.getComponent(message, CountHolder.class);
        // The component check runs before any read, so a message without a CountHolder fails with
        // the reader's position unchanged.
        if (counts == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(message).getName())
            );
        } else {
            // Field order is the wire order; reordering these reads without matching the writes
            // below shifts every later field by the width of the moved one.
            counts.setTotal(reader.readUInt16());
            counts.setBeta(reader.readInt24());
            counts.setGamma(reader.readShort());
            counts.setAlpha(reader.readShort());
        }
    }

    @Override
    public void write(Message message, RecordWriter writer) {
        CountHolder counts = TypeUtil.getComponent(message, CountHolder.class);
        if (counts == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(message).getName())
            );
        } else {
            // writeWord pairs with readUInt16 and writeInt24 with readInt24; changing one width
            // without the other misaligns all following values.
            writer.writeWord(counts.getTotal());
            writer.writeInt24(counts.getBeta());
            writer.writeShort(counts.getGamma());
            writer.writeShort(counts.getAlpha());
        }
    }
}
