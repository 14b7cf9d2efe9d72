/*
 * Transfers one point-valued cell between the stream and the message's component. The component is
 * looked up as a Receiver, a RefHolder. Read stores readPoint through
 * setCell, and write emits getCell through writeRange. Both directions throw ArgumentException
 * naming both classes when the component is missing.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.RefHolder;
import app.color.Receiver;
import app.color.WideRecord;
import css.values.ComponentLookup;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class CountHandler extends RecordHandler {

	@Override
	public void read(Message destination, BinaryReader reader, WideRecord options) {
		Receiver r1 = TypeUtil.getComponent(destination, Receiver.class);
		if (r1 != null) {
			// Only one point is consumed, so the reader advances by exactly that field.
			r1.setCell(reader.readPoint());
		} else
			throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(destination).getName()));
	}

	@Override
	public void write(Message source, RecordWriter writer) {
		Receiver r1 = TypeUtil.getComponent(source, Receiver.class);
		if (r1 != null) {
			writer.writeRange(r1.getCell());
		} else
			throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(source).getName()));
	}

}
