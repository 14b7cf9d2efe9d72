/*
 * Serializes a MultiSlotRecord component as five unsigned 16-bit slots and two points in a fixed
 * order: slots A, B and C, a point, slots D and E, a second point, then bitmap data. Read converts
 * each point to a range before storing it. Write takes two points, converts them, and emits words
 * and ranges in the same order.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.MultiSlotRecord;
import app.color.WideRecord;
import css.values.ComponentLookup;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class ComplexRecordHandler extends RecordHandler {

	@Override
	public void read(Message destination, BinaryReader reader, WideRecord options) {
		MultiSlotRecord m1 = TypeUtil.getComponent(destination, MultiSlotRecord.class);
		if (m1 != null) {
			int i1 = reader.readUInt16();
			m1.setSlotA(i1);
			int i2 = reader.readUInt16();
			m1.setSlotB(i2);
			int i3 = reader.readUInt16();
			m1.setSlotC(i3);
			m1.setPointA(reader.readPoint().toRange());
			int i4 = reader.readUInt16();
			m1.setSlotD(i4);
			int i5 = reader.readUInt16();
			m1.setSlotE(i5);
			m1.setPointB(reader.readPoint().toRange());
			int i6 = m1.getSlotA();
			// Slot A is passed to readBitmap along with the options' timestamp, so the bitmap read
			// depends on a value decoded earlier in this same record; for example, a slot A of 4
			// passes 4.
			BitmapRecordCodec.readBitmap(null, reader, i6, options.getTimestamp());
		} else
			throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(destination).getName()));
	}

	@Override
	public void write(Message source, RecordWriter writer) {
		MultiSlotRecord m1 = TypeUtil.getComponent(source, MultiSlotRecord.class);
		if (m1 != null) {
			int i1 = m1.getSlotA();
			writer.writeWord(i1);
			int i2 = m1.getSlotB();
			writer.writeWord(i2);
			int i3 = m1.getSlotC();
			writer.writeWord(i3);
			writer.writeRange(m1.getPointA().toRange());
			int i4 = m1.getSlotD();
			writer.writeWord(i4);
			int i5 = m1.getSlotE();
			writer.writeWord(i5);
			writer.writeRange(m1.getPointB().toRange());
			// Bitmap data goes last, matching where read expects it after the second range.
			BitmapRecordCodec.writeBitmap(null, writer);
		} else
			throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(source).getName()));
	}

}
