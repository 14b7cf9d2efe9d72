/*
 * Decodes a variable-length record into the payload of a message's ByteBlobHolder. read lets the
 * ObjectHandler base consume its part first, then takes five shorts, seven single bytes and a
 * header byte wrapped in PackedPixel. It then reads a label whose length comes from the record's
 * timestamp doubled minus the bytes already consumed, and finally any trailing bytes. write emits
 * the payload fields, the label as a Unicode string and any stored trailing bytes in that same
 * order.
 */
package app.codec.attributes;

import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import psd.error.ArgumentException;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import app.color.ByteBlobHolder;
import app.color.Message;
import app.color.PackedPixel;
import app.color.WideRecord;

public class EntityStateCodec extends ObjectHandler {

    @Override
    public void read(Message message, BinaryReader reader, WideRecord record) {
        ByteBlobHolder holder = TypeUtil.getComponent(message, ByteBlobHolder.class);
        if (holder == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(message).getName())
            );
        } else {
            // The base handler reads first, so every later field and the length arithmetic below
            // assume the reader sits just past the base's fields.
            super.read(message, reader, record);
            holder.getPayload().setPriority(reader.readShort());
            holder.getPayload().setOffsetBytes(reader.readShort());
            holder.getPayload().setSequence(reader.readShort());
            holder.getPayload().setSizeBytes(reader.readShort());
            holder.getPayload().setTicks(reader.readShort());
            holder.getPayload().setMidByte(reader.readByte());
            holder.getPayload().setHighByte(reader.readByte());
            holder.getPayload().setFlagByte(reader.readByte());
            holder.getPayload().setLowByte(reader.readByte());
            holder.getPayload().setEndByte(reader.readByte());
            holder.getPayload().setKindByte(reader.readByte());
            holder.getPayload().setTagByte(reader.readByte());
            // The raw header byte goes through PackedPixel and is copied into the payload's
            // header, whose raw value write later emits in the same slot.
            holder.getPayload().copyHeaderInto(new PackedPixel(reader.readByte()));
            // length left, from the doubled record value minus what the reader has consumed
            long remaining = (record.getTimestamp() << 1) - (reader.getPosition() - reader.getDataSize());
            // A negative result means the reader is already past the record's end, and a value
            // above Integer.MAX_VALUE would wrap in the int cast, so both are rejected. Example:
            // timestamp 40 doubles to 80; with 30 bytes consumed, 50 is passed to readString.
            if (remaining < 0 || remaining > Integer.MAX_VALUE) {
                throw new ArgumentException(
                        StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " invalid text length in ", ObjectUtil.classOf(message).getName())
                );
            }
            int textLength = (int) remaining;
            holder.getPayload().setLabel(reader.readString(textLength));
            // Recomputed after the label because readString moved the position; whatever the label
            // did not consume is left over for the trailing bytes.
            int trailingLength = (int) ((record.getTimestamp() << 1) - (reader.getPosition() - reader.getDataSize()));
            // Two or fewer leftover bytes are not read, and setBytes is not called, so the holder
            // keeps whatever bytes it had before. Example: 4 left reads 4 bytes; 2 left reads
            // none.
            if (trailingLength > 2) {
                holder.setBytes(reader.readBytes(trailingLength));
            }
        }
    }

    @Override
    public void write(Message message, RecordWriter writer) {
        ByteBlobHolder holder = TypeUtil.getComponent(message, ByteBlobHolder.class);
        if (holder == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(message).getName())
            );
        } else {
            // The payload values are narrowed to short, so anything outside the signed 16-bit
            // range keeps only its low 16 bits.
            writer.writeShort((short) holder.getPayload().getPriority());
            writer.writeShort((short) holder.getPayload().getOffsetBytes());
            writer.writeShort((short) holder.getPayload().getSequence());
            writer.writeShort((short) holder.getPayload().getSizeBytes());
            writer.writeShort((short) holder.getPayload().getTicks());
            writer.writeByte(holder.getPayload().getMidByte());
            writer.writeByte(holder.getPayload().getHighByte());
            writer.writeByte(holder.getPayload().getFlagByte());
            writer.writeByte(holder.getPayload().getLowByte());
            writer.writeByte(holder.getPayload().getEndByte());
            writer.writeByte(holder.getPayload().getKindByte());
            writer.writeByte(holder.getPayload().getTagByte());
            writer.writeByte(holder.getPayload().getHeader().getRawValue());
            writer.writeUnicodeString(holder.getPayload().getLabel());
            // Trailing bytes are written only when present; a null array adds nothing after the
            // label.
            if (holder.getBytes() != null) {
                writer.writeBytes(holder.getBytes());
            }
        }
    }
}
