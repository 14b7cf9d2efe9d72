/*
 * Decodes and encodes a ShortRecord component made of a 32-bit count, a point, an optional short
 * count, two short types and a second point. On read, the options decide whether the optional
 * count comes before the types or a bitmap follows the last point. They do this by comparing the
 * timestamp with the high bits of the flags. Write emits all of its fields in a fixed order and
 * never consults any options.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.ShortRecord;
import app.color.WideRecord;
import css.values.ComponentLookup;
import psd.error.ArgumentException;
import app.arrays.TypeUtil;

public class RecordHandler2 extends RecordHandler {

	@Override
	public void read(Message destination, BinaryReader reader, WideRecord options) {
		ShortRecord s1 = TypeUtil.getComponent(destination, ShortRecord.class);
		if (s1 != null) {
			// 时间戳等于 (flags >> 8) + 3 时读取 countB，否则在末尾读取位图
			boolean b1 = options.getTimestamp() == (options.getFlags() >> 8) + 3;
			int i1 = reader.readInt32();
			s1.setCountA(i1);
			s1.setFirst(reader.readPoint());
			if (b1) {
				int i2 = reader.readShort();
				s1.setCountB(i2);
			}
			s1.setTypeA(reader.readShort());
			s1.setTypeB(reader.readShort());
			s1.setSecondNode(reader.readPoint());
			if (!b1) {
				// The bitmap is read with a fixed 2 and the options' timestamp, after both points.
				BitmapRecordCodec.readBitmap(null, reader, 2, options.getTimestamp());
			}
		} else
			throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't read object ", ObjectUtil.classOf(destination).getName()));
	}

	@Override
	public void write(Message source, RecordWriter writer) {
		ShortRecord s1 = TypeUtil.getComponent(source, ShortRecord.class);
		if (s1 != null) {
			int i1 = s1.getCountA();
			writer.writeInt(i1);
			writer.writeRange(s1.getFirst());
			short s2 = (short) s1.getCountB();
			writer.writeShort(s2);
			short s3 = s1.getTypeA();
			writer.writeShort(s3);
			short s4 = s1.getTypeB();
			writer.writeShort(s4);
			writer.writeRange(s1.getSecondNode());
		} else
			throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " don't write object ", ObjectUtil.classOf(source).getName()));
	}

}
