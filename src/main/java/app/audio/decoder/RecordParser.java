/*
 * Reads and writes a record as seven 32-bit integers, with a TrackCodec payload after the fourth,
 * followed by an optional TextCodec text trailer. Both methods use the same field order, so
 * changing one means changing the other. The code field gives the record's byte span, counted from
 * the reader's position on entry. writeRecord writes that field unchanged, so the caller must keep
 * it in step with the encoded text bytes.
 */
package app.audio.decoder;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.color.RequestMessage;
import app.encoding.TextCodec;

public final class RecordParser
{

    public static RequestMessage readRecord(BinaryReader reader)
    {
        long l = reader.getBaseStream().position2() - 8L;
        RequestMessage cleanUpMessage = new RequestMessage();
        cleanUpMessage.setMagic(reader.readInt32());
        cleanUpMessage.setMode(reader.readInt32());
        cleanUpMessage.setCode(reader.readInt32());
        cleanUpMessage.setSize(reader.readInt32());
        cleanUpMessage.setPayload(TrackCodec.readTrack(reader));
        cleanUpMessage.setTag(reader.readInt32());
        cleanUpMessage.setOffset(reader.readInt32());
        cleanUpMessage.setLimit(reader.readInt32());
        // The trailer length is the entry position plus code, minus the current position. For
        // example, entry 100, code 60 and position 140 give 20 bytes, while zero or less reads no
        // text.
        int i = (int)(l + 8L + cleanUpMessage.getCode() - reader.getBaseStream().position2());
        if(i > 0)
        {
            byte[] trailer = reader.readBytes(i);
            cleanUpMessage.setText(TextCodec.getInstance().decode(trailer));
        }

        return cleanUpMessage;
    }

    public static void writeRecord(BinaryWriter writer, RequestMessage message)
    {
        writer.writeInt(message.getMagic());
        writer.writeInt(message.getMode());
        writer.writeInt(message.getCode());
        writer.writeInt(message.getSize());
        TrackCodec.writeTrack(writer, message.getPayload());
        writer.writeInt(message.getTag());
        writer.writeInt(message.getOffset());
        writer.writeInt(message.getLimit());
        byte[] bytes = TextCodec.getInstance().encode(message.getText());
        if(bytes != null)
        {
            writer.writeBytesRange(bytes, 0, bytes.length);
        }

    }

}
