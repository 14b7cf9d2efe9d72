/*
 * Reads an unsigned 16-bit value into the ChainedCounter found in the message, then releases a
 * reader index given by that counter's count. Write emits the count, not the value, as a word.
 * Both methods throw ArgumentException when the message holds no ChainedCounter.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.arrays.TypeUtil;
import app.color.ChainedCounter;
import app.color.Message;
import app.color.WideRecord;
import psd.error.ArgumentException;

public class PairAccessor extends RecordHandler{
    
    @Override
    public void read(Message message, BinaryReader reader, WideRecord data) {
        final ChainedCounter j = TypeUtil.find(message, ChainedCounter.class);
        if (j == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ",
                    ObjectUtil.classOf(message).getName()));
        }
        j.setLocalCount(reader.readUInt16());
        // This runs after setLocalCount, so the count passed to releaseIndex is taken from the counter
        // once the new value is stored.
        reader.releaseIndex(j.getCount());
    }

    @Override
    public void write(Message message, RecordWriter writer) {
        final ChainedCounter j = TypeUtil.find(message, ChainedCounter.class);
        if (j == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ",
                    ObjectUtil.classOf(message).getName()));
        }
        writer.writeWord(j.getCount());
    }    
}
