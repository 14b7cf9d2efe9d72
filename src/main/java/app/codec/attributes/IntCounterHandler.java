/*
 * Handles messages that carry an IntCounter component. Reading takes a 16-bit counter value, then
 * a 16-bit length, then that many 32-bit integers. A message without the component is rejected
 * with an ArgumentException that names both classes.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.IntCounter;
import app.color.Message;
import app.color.WideRecord;
import css.values.ComponentLookup;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class IntCounterHandler extends RecordHandler {

	@Override
	public void read(Message destination, BinaryReader reader, WideRecord options) {
		// A missing component comes back as null, which selects the rejection branch below.
		IntCounter i1 = TypeUtil.getComponent(destination, IntCounter.class);
		if (i1 != null) {
			i1.setValue(reader.readUInt16());
			// This second UInt16 is the element count for the array read next; for example, 3
			// means three Int32 values are read.
			int i2 = reader.readUInt16();
			reader.readInt32Array(i2);
			// 不支持：抛出 NullPointerException
			throw null;
		} else
			throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(destination).getName()));
	}

	@Override
	public void write(Message source, RecordWriter writer) {
		IntCounter i1 = TypeUtil.getComponent(source, IntCounter.class);
		if (i1 != null) {
			// 不支持：抛出 NullPointerException
			throw null;
		} else
			throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(source).getName()));
	}

}
