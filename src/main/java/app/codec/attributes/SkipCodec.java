/*
 * Consumes and discards the payload of a record whose length is taken from its timestamp, and
 * writes nothing back.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Ack;
import app.color.Message;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class SkipCodec extends RecordHandler {
    @Override
    public void read(Message message, BinaryReader stream, WideRecord record) {
        Ack skipCount = TypeUtil.getComponent(message, Ack.class);

        if (skipCount == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getSimpleName(),
                    " don't read object ",
                    ObjectUtil.classOf(message).getSimpleName()));
        }

        // The timestamp minus three is the number of 16-bit words left to skip; e.g. a timestamp
        // of 5 skips two words, and 3 or less skips none.
        long count = record.getTimestamp() - 3;

        if (count > 0) {
            stream.readUInt16Array(count);
        }
    }

    @Override
    public void write(Message message, RecordWriter stream) {
    }
}
