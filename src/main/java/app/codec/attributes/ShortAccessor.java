/*
 * Transfers a 16-bit delay field between a record and the Delay found in the message. Read stores
 * readShort into setDelay, and write emits getDelay through writeShort. Either direction throws
 * ArgumentException when the message has no Delay.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.arrays.TypeUtil;
import app.color.Delay;
import app.color.Message;
import app.color.WideRecord;
import psd.error.ArgumentException;

public class ShortAccessor extends RecordHandler {
    
    @Override
    public void read(Message message, BinaryReader reader, WideRecord data) {
        final Delay j = TypeUtil.find(message, Delay.class);
        if (j == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ",
                    ObjectUtil.classOf(message).getName()));
        }
        j.setDelay(reader.readShort());
    }

    @Override
    public void write(Message message, RecordWriter writer) {
        final Delay j = TypeUtil.find(message, Delay.class);
        if (j == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ",
                    ObjectUtil.classOf(message).getName()));
        }
        // When getDelay is wider than short, the cast keeps only its low 16 bits, so 70000 would
        // be written as 4464 (70000 - 65536).
        writer.writeShort((short)j.getDelay());
    }    
}
