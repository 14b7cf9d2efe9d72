/*
 * Transfers a point-typed field between a record and the holder found in the message. Read stores
 * reader.readPoint() via setCell, and write passes getCell() to writeRange. A missing holder makes
 * either direction throw ArgumentException.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.arrays.TypeUtil;
import app.color.Message;
import app.color.RefHolder;
import app.color.Retry;
import app.color.WideRecord;
import psd.error.ArgumentException;

public class LinkAccessor extends RecordHandler{
    
    @Override
    public void read(Message message, BinaryReader reader, WideRecord data) {
        // The lookup asks for Retry, but the result is kept as a RefHolder, so only setCell and
        // getCell are used on it.
        final RefHolder j = TypeUtil.find(message, Retry.class);
        if (j == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ",
                    ObjectUtil.classOf(message).getName()));
        }
        j.setCell(reader.readPoint());
    }

    @Override
    public void write(Message message, RecordWriter writer) {
        final RefHolder j = TypeUtil.find(message, Retry.class);
        if (j == null) {
            throw new ArgumentException(
                    StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ",
                    ObjectUtil.classOf(message).getName()));
        }
        writer.writeRange(j.getCell());
    }    
}
