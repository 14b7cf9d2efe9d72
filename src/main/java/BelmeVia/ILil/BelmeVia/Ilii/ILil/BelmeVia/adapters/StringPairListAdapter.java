/*
 * Writes an ElementList as a presence flag, a pair count and then each pair's name and value
 * through the registry's String codec. read rebuilds a new list from that count, adding pairs in
 * stream order. A false flag stands for null.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters;

import app.collections2.ObjectIterator;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.chart.layout.ElementList;
import app.chart.layout.KeyValue;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;
import app.arrays.Disposable;
import app.arrays.TypeUtil;

public class StringPairListAdapter implements ValueCodec {

  public StringPairListAdapter() {
    super();
  }

	@Override public final void write(Object v, BinaryWriter bw) {
		boolean f = v != null; 
		bw.writeBoolean(f);
		if (!f) {
			return;
		}
		Class<String> t1 = String.class;
		ValueCodec s = SerializerRegistry.getSerializer(TypeUtil.typeOf(t1));
		ElementList lst = (ElementList) v;
		// The count comes before the pairs so read knows how many name/value reads to perform.
		bw.writeInt(lst.size());
		ObjectIterator<KeyValue> it = lst.typedIterator();
		try {
			while (it.hasNext()) {
				KeyValue t = it.next();
				s.write(t.getName(), bw);
				s.write(t.getValue(), bw);
			}
		} finally {
			// The finally block disposes the iterator only when it is Disposable, and it runs even
			// if a write throws partway.
			Class<Disposable> t2 = Disposable.class;
			boolean f2 = TypeUtil.isInstance(it, t2);
			if (f2) {
				it.dispose();
			}
		}
	}

	@Override public final Object read(BinaryReader br) {
		boolean f = br.readBoolean();
		if (!f) {
			return null;
		}
		Class<String> t1 = String.class;
		ValueCodec s = SerializerRegistry.getSerializer(TypeUtil.typeOf(t1));
		ElementList lst = new ElementList(null);
		int n = br.readInt32();
		// n-- > 0 runs exactly n times; a count of zero or a negative count yields an empty list.
		while (n-- > 0) {
			String key = (String) s.read(br);
			String value = (String) s.read(br);
			lst.put(key, value);
		}
		return lst;
	}
}
