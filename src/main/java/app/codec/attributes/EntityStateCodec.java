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
            super.read(message, reader, record);
            holder.getPayload().setFirst(reader.readShort());
            holder.getPayload().setSecond(reader.readShort());
            holder.getPayload().setThird(reader.readShort());
            holder.getPayload().setFourth(reader.readShort());
            holder.getPayload().setFifth(reader.readShort());
            holder.getPayload().setMode(reader.readByte());
            holder.getPayload().setKind(reader.readByte());
            holder.getPayload().setLevel(reader.readByte());
            holder.getPayload().setDepth(reader.readByte());
            holder.getPayload().setTag(reader.readByte());
            holder.getPayload().setCode(reader.readByte());
            holder.getPayload().setSlot(reader.readByte());
            holder.getPayload().setPixel(new PackedPixel(reader.readByte()));
            // length left, from the doubled record value minus what the reader has consumed
            long remaining = (record.getTimestamp() << 1) - (reader.getPosition() - reader.getDataSize());
            if (remaining < 0 || remaining > Integer.MAX_VALUE) {
                throw new ArgumentException(
                        StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " invalid text length in ", ObjectUtil.classOf(message).getName())
                );
            }
            int textLength = (int) remaining;
            holder.getPayload().setText(reader.readString(textLength));
            int trailingLength = (int) ((record.getTimestamp() << 1) - (reader.getPosition() - reader.getDataSize()));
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
            writer.writeShort((short) holder.getPayload().getFirst());
            writer.writeShort((short) holder.getPayload().getSecond());
            writer.writeShort((short) holder.getPayload().getThird());
            writer.writeShort((short) holder.getPayload().getFourth());
            writer.writeShort((short) holder.getPayload().getFifth());
            writer.writeByte(holder.getPayload().getMode());
            writer.writeByte(holder.getPayload().getKind());
            writer.writeByte(holder.getPayload().getLevel());
            writer.writeByte(holder.getPayload().getDepth());
            writer.writeByte(holder.getPayload().getTag());
            writer.writeByte(holder.getPayload().getCode());
            writer.writeByte(holder.getPayload().getSlot());
            writer.writeByte(holder.getPayload().getPixel().getRawValue());
            writer.writeUnicodeString(holder.getPayload().getText());
            if (holder.getBytes() != null) {
                writer.writeBytes(holder.getBytes());
            }
        }
    }
}
