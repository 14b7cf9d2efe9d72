/*
 * Copies one point between the stream and the RefHolder cell of a message's Wrapper component,
 * with the same layout as IntFieldHandler but a different component type.
 */
package app.codec.attributes;

import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.RefHolder;
import app.color.WideRecord;
import app.color.Wrapper;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import css.values.ComponentLookup;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class ValueFieldHandler extends RecordHandler {
    @Override
    public void read(Message view, BinaryReader stream, WideRecord block) {
        // Wrapper is assigned to a RefHolder, so it is a RefHolder type. If it is absent,
        // ArgumentException is thrown naming both classes.
        RefHolder holder = TypeUtil.getComponent(view, Wrapper.class);
        if (holder == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(view).getName()));
        }
        holder.setCell(stream.readPoint());
    }

    @Override
    public void write(Message view, RecordWriter stream) {
        RefHolder holder = TypeUtil.getComponent(view, Wrapper.class);
        if (holder == null) {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(view).getName()));
        }
        // Written with writeRange as the counterpart of readPoint in read.
        stream.writeRange(holder.getCell());
    }
}
