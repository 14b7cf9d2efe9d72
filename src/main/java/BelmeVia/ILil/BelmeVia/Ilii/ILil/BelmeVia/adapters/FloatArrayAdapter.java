/*
 * Serializes a StrokeStyle field by field after a presence flag: ints and floats go straight to
 * the writer, the brush goes through ChunkAccess keyed by the Paint2 type, and both dash arrays go
 * through the registry's float[] codec. read pulls the same fields in the same order into locals
 * before building the style. The constructor receives the brush and width, and setters apply
 * everything else. Any change to the write sequence must be mirrored in read, or every later field
 * is misaligned.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters;

import chunk.access.ChunkAccess;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import drawing.paint.Paint2;
import drawing.paint.StrokeStyle;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;
import app.arrays.TypeUtil;

public class FloatArrayAdapter implements ValueCodec {

  public FloatArrayAdapter() {
    super();
  }

	@Override public final void write(Object v, BinaryWriter bw) {
		boolean f = v != null;
		bw.writeBoolean(f);
		if (!f) {
			return;
		}
		// A single float[] codec handles both the dashes and the custom dashes arrays further
		// down.
		Class<float[]> cls1 = float[].class;
		ValueCodec s = SerializerRegistry.getSerializer(TypeUtil.typeOf(cls1));
		StrokeStyle ps = (StrokeStyle) v;
		bw.writeInt(ps.getJoin());
		bw.writeFloat(ps.getWidth());
		bw.writeFloat(ps.getAlpha());
		bw.writeInt(ps.getLineCap());
		bw.writeInt(ps.getEndCap());
		bw.writeInt(ps.getPhaseIndex());
		Paint2 brush = ps.getBrush();
		app.array2.JavaType t1 = TypeUtil.typeOf(Paint2.class);
		// The brush sits between the end-cap/phase ints and the miter limit, so its encoded length
		// decides where the remaining fields begin.
		ChunkAccess.writeObject(brush, t1, bw);
		bw.writeFloat(ps.getMiterLimit());
		bw.writeFloat(ps.getDashOffset());
		bw.writeInt(ps.getDashStyle());
		s.write(ps.getDashes(), bw);
		s.write(ps.getCustomDashes(), bw);
		bw.writeInt(ps.getBlend());
	}

	
	@Override public final Object read(BinaryReader br) {
		boolean f = br.readBoolean(); 
		if (!f) {
			return null;
		}
		Class<float[]> cls = float[].class;
		ValueCodec s = SerializerRegistry.getSerializer(TypeUtil.typeOf(cls)); 
		// Reads mirror write: join, width, alpha, line cap, end cap, phase, then the brush.
		int join = br.readInt32();
		float width = br.readSingle();
		float alpha = br.readSingle();
		int lineCap = br.readInt32();
		int endCap = br.readInt32();
		int phase = br.readInt32();
		app.array2.JavaType t1 = TypeUtil.typeOf(Paint2.class);
		Object obj = ChunkAccess.getDecoder(t1, br);
		Paint2 br1 = (Paint2) obj;
		float miterLimit = br.readSingle();
		float dashOffset = br.readSingle();
		int dashStyle = br.readInt32();
		Class<float[]> cls2 = float[].class;
		Object dashObj = s.read(br);
		float[] dashes = TypeUtil.castArrayTo(dashObj, cls2);
		Object dashObj2 = s.read(br);
		float[] dashes2 = TypeUtil.castArrayTo(dashObj2, cls2);
		int blend = br.readInt32();
		// Width and brush are fixed by the constructor; every other field is applied afterwards
		// through its setter.
		StrokeStyle ps = new StrokeStyle(br1, width);
		ps.setJoin(join);
		ps.setAlpha(alpha);
		ps.setLineCap(lineCap);
		ps.setEndCap(endCap);
		ps.setPhaseIndex(phase);
		ps.setMiterLimit(miterLimit);
		ps.setDashOffset(dashOffset);
		ps.setDashes(dashes);
		ps.setDashStyle(dashStyle);
		ps.setCustomDashes(dashes2);
		ps.setBlend(blend);
		return ps;
	}
}
