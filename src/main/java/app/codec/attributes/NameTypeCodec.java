/*
 * Reads and writes a message's ChunkInfo component as an unsigned 16-bit count, two signed shorts
 * and a point. It throws ArgumentException if the message lacks that component. The layout is the
 * same four-field prefix that MethodInfoCodec uses.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.ChunkInfo;
import app.color.Message;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class NameTypeCodec extends RecordHandler {

    @Override
    public void read(Message message, BinaryReader stream, WideRecord record) {
        ChunkInfo chunkInfo = TypeUtil.getComponent(message, ChunkInfo.class);

        if (chunkInfo == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getSimpleName(),
                    " don't read object ",
                    ObjectUtil.classOf(message).getSimpleName()));
        }

        // The count is read unsigned, so values from 32768 to 65535 stay positive; the record
        // argument is not used here.
        chunkInfo.setCount(stream.readUInt16());
        chunkInfo.setMode(stream.readShort());
        chunkInfo.setKind(stream.readShort());
        chunkInfo.setRange(stream.readPoint().toRange());
    }

    @Override
    public void write(Message message, RecordWriter stream) {
        ChunkInfo chunkInfo = TypeUtil.getComponent(message, ChunkInfo.class);

        if (chunkInfo == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getSimpleName(),
                    " don't write object ",
                    ObjectUtil.classOf(message).getSimpleName()));
        }

        // Writes the fields in the same order as read, so a decoded ChunkInfo re-encodes with
        // every field in its original position.
        stream.writeWord(chunkInfo.getCount());
        stream.writeShort(chunkInfo.getMode());
        stream.writeShort(chunkInfo.getKind());
        stream.writeRange(chunkInfo.getRange().toRange());
    }

}
