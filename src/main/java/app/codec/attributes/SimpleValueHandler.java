/*
 * Moves one unsigned 16-bit value between the stream and the message's Delegate component. Read
 * stores it through setFallback, and write emits getValue as a word. Both directions throw
 * ArgumentException when the message has no Delegate.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Delegate;
import app.color.Message;
import app.color.WideRecord;
import css.values.ComponentLookup;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class SimpleValueHandler extends RecordHandler {

	@Override
	public void read(Message destination, BinaryReader reader, WideRecord options) {
		Delegate d1 = TypeUtil.getComponent(destination, Delegate.class);
		if (d1 != null) {
			// The value is read as unsigned 16-bit, so the stored number is never negative.
			int i1 = reader.readUInt16();
			d1.setFallback(i1);
		} else
			throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(destination).getName()));
	}

	@Override
	public void write(Message source, RecordWriter writer) {
		Delegate d1 = TypeUtil.getComponent(source, Delegate.class);
		if (d1 != null) {
			int i1 = d1.getValue();
			// Write mirrors read: one value per record, with no length prefix or tag.
			writer.writeWord(i1);
		} else
			throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(source).getName()));
	}

}
