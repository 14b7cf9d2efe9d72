/*
 * Stores a single point from the stream into the cell of a message's PlainEntry component and
 * writes it back as a range. It throws ArgumentException when the component is absent.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.PlainEntry;
import app.color.RefHolder;
import app.color.WideRecord;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class RefCodec extends RecordHandler {

    @Override
    public void read(Message message, BinaryReader stream, WideRecord record) {
        // Assigning the PlainEntry to a RefHolder variable means only the cell accessors are used
        // here.
        RefHolder refHolder = TypeUtil.getComponent(message, PlainEntry.class);

        if (refHolder == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getSimpleName(),
                    " don't read object ",
                    ObjectUtil.classOf(message).getSimpleName()));
        }

        refHolder.setCell(stream.readPoint());
    }

    @Override
    public void write(Message message, RecordWriter stream) {
        RefHolder refHolder = TypeUtil.getComponent(message, PlainEntry.class);

        if (refHolder == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getSimpleName(),
                    " don't write object ",
                    ObjectUtil.classOf(message).getSimpleName()));
        }

        // The cell filled by readPoint is emitted with writeRange, the same point-to-range pairing
        // the other attribute codecs use.
        stream.writeRange(refHolder.getCell());
    }

}
