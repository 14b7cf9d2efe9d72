/*
 * Transfers one unsigned 16-bit value between a binary record and the ChainedIntCell component of
 * a message. If the message lacks that component, it throws ArgumentException naming both classes.
 */
package app.codec.attributes;

import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.ChainedIntCell;
import app.color.Message;
import app.color.WideRecord;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import css.values.ComponentLookup;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class ByteArrayFieldHandler extends RecordHandler {
    @Override
    public void read(Message view, BinaryReader stream, WideRecord block) {
        ChainedIntCell chain = TypeUtil.getComponent(view, ChainedIntCell.class);
        if (chain == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(view).getName()));
        }
        // The block argument is unused, and the value is stored with setLocalValue.
        chain.setLocalValue(stream.readUInt16());
    }

    @Override
    public void write(Message view, RecordWriter stream) {
        ChainedIntCell chain = TypeUtil.getComponent(view, ChainedIntCell.class);
        if (chain == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(view).getName()));
        }
        // Emits getValue as a 16-bit word, the same two-byte width that read consumes.
        stream.writeWord(chain.getValue());
    }
}
