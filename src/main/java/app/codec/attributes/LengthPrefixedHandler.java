/*
 * Serializes a count-prefixed array of points held by a message's Index component, as a signed
 * 16-bit count followed by that many entries.
 */
package app.codec.attributes;

import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Index;
import app.color.Message;
import app.color.WideRecord;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import css.values.ComponentLookup;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class LengthPrefixedHandler extends RecordHandler {
    @Override
    public void read(Message view, BinaryReader stream, WideRecord block) {
        Index indexed = TypeUtil.getComponent(view, Index.class);
        if (indexed == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(view).getName()));
        }
        // The count is stored first because readPointArray takes its length from getCount. The
        // block argument is ignored.
        indexed.setCount(stream.readShort());
        indexed.setEntries(stream.readPointArray(indexed.getCount()));
    }

    @Override
    public void write(Message view, RecordWriter stream) {
        Index indexed = TypeUtil.getComponent(view, Index.class);
        if (indexed == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(view).getName()));
        }
        // The prefix comes from the entries array, not the stored count, and the cast keeps only
        // the low 16 bits, so 40000 entries would be written as -25536.
        stream.writeShort((short) indexed.getEntries().length);
        stream.writeRanges(indexed.getEntries());
    }
}
