/*
 * Copies one point value between the stream and the RefHolder cell of a message's Trigger
 * component, using readPoint on input and writeRange on output.
 */
package app.codec.attributes;

import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.RefHolder;
import app.color.Trigger;
import app.color.WideRecord;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import css.values.ComponentLookup;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class IntFieldHandler extends RecordHandler {
    @Override
    public void read(Message view, BinaryReader stream, WideRecord block) {
        // The Trigger lookup is assigned to a RefHolder, so Trigger is a RefHolder type. A missing
        // component raises ArgumentException with the handler and message class names.
        RefHolder holder = TypeUtil.getComponent(view, Trigger.class);
        if (holder == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(view).getName()));
        }
        holder.setCell(stream.readPoint());
    }

    @Override
    public void write(Message view, RecordWriter stream) {
        RefHolder holder = TypeUtil.getComponent(view, Trigger.class);
        if (holder == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(view).getName()));
        }
        // writeRange has to emit the layout that readPoint consumes, so that a read after a write
        // lines up with the fields that follow.
        stream.writeRange(holder.getCell());
    }
}
