/*
 * Stores a SolidBrush as a presence flag followed by its colour, written and read through the
 * registry's ArgbColor codec. On read, the colour becomes a new SolidBrush, so only the colour
 * goes through the stream. A false flag writes nothing further and reads back as null.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import drawing.paint.ArgbColor;
import drawing.paint.SolidBrush;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;
import app.arrays.TypeUtil;

public class WrappedObjectAdapter implements ValueCodec {

  public WrappedObjectAdapter() {
    super();
  }

	@Override public final void write(Object v, BinaryWriter bw) {
		boolean f = v != null;
		bw.writeBoolean(f);
		if (!f) {
			return;
		}
		Class<ArgbColor> cls = ArgbColor.class;
		ValueCodec s = SerializerRegistry.getSerializer(TypeUtil.typeOf(cls));
		SolidBrush tb = (SolidBrush) v;
		// Any value that is not a SolidBrush fails this cast with a ClassCastException after the
		// presence flag has already been written.
		s.write(tb.getColor(), bw);
	}

	
	@Override public final Object read(BinaryReader br) {
		boolean f = br.readBoolean(); 
		if (!f) {
			return null;
		}
		Class<ArgbColor> cls = ArgbColor.class;
		ValueCodec s = SerializerRegistry.getSerializer(TypeUtil.typeOf(cls));
		Object obj = s.read(br);
		ArgbColor color = (ArgbColor) obj;
		return new SolidBrush(color);
	}
}
