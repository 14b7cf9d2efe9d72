/*
 * Encodes a ValueKey as a presence flag followed by its bounds and text, then kind, type and index
 * as ints and a numeric flag. Bounds and text go through the codecs the registry returns for
 * FloatRect and String. The stream carries no field tags, so read must consume fields in exactly
 * the order write emits them. A false leading flag stands for null on both sides.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters;

import app.canvas.FloatRect;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.chart.layout.ValueKey;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;

public class TaggedValueAdapter implements ValueCodec {

  public TaggedValueAdapter() {
    super();
  }

	@Override public final void write(Object v, BinaryWriter bw) {
		boolean f = (v != null);
		bw.writeBoolean(f);
		if (!f) {
			return;
		}
		Class<FloatRect> c1 = FloatRect.class;
		ValueCodec s1 = SerializerRegistry.getSerializer(TypeUtil.typeOf(c1));
		Class<String> c2 = String.class;
		ValueCodec s = SerializerRegistry.getSerializer(TypeUtil.typeOf(c2));
		ValueKey key = (ValueKey) v;
		// Field order is bounds, text, kind, type, index, numeric; read depends on this sequence.
		s1.write(key.getBounds().copyRect(), bw);
		s.write(key.getText(), bw);
		bw.writeInt(key.getKind());
		bw.writeInt(key.getType());
		bw.writeInt(key.getIndex());
		bw.writeBoolean(key.isNumeric());
	}

	
	@Override public final Object read(BinaryReader br) {
		boolean flag = br.readBoolean();
		if (!flag) {
			return null;
		}
		Class<FloatRect> c1 = FloatRect.class;
		ValueCodec s1 = SerializerRegistry.getSerializer(TypeUtil.typeOf(c1));
		Class<String> c2 = String.class;
		ValueCodec s = SerializerRegistry.getSerializer(TypeUtil.typeOf(c2));
		Object obj = s1.read(br);
		Class<FloatRect> castTo = FloatRect.class;
		FloatRect r = TypeUtil.castTo(obj, castTo);
		String text = (String) s.read(br);
		// In write order, n1 is kind, n2 type, n3 index and flag2 the numeric flag; all four are
		// read even when a branch ignores some of them.
		int n1 = br.readInt32();
		int n2 = br.readInt32();
		int n3 = br.readInt32();
		boolean flag2 = br.readBoolean();
		// A zero kind restores the text key; otherwise the index is used, or the type when the index is -1.
		if (n1 == 0) {
			String str = text;
			if (flag2) {
				// With the numeric flag set, text "A" is restored as "#A".
				str = StringUtils2.concatStrings("#", text);
			}
			return new ValueKey(r.copyRect(), str);
		} else if (n3 == -1) {
			return new ValueKey(r.copyRect(), n2);
		} else {
			return new ValueKey(r.copyRect(), n3);
		}
	}
}
