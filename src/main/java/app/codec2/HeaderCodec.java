/*
 * Reads and writes a bounds record in this order: a packed pair, an unused int, top, left in
 * IntArrayCodec's count form, right, and a final unused int.
 */
package app.codec2;

import app.anim.RectBounds;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class HeaderCodec {
	
	public static RectBounds read(BinaryReader br) {
		RectBounds info = new RectBounds();
		info.setBinding(PackedPairCodec.read(br));
		// Both unused ints are read and dropped here, and written as 0.
		br.readInt32();
		info.setTop(br.readInt32());
		info.setLeft(IntArrayCodec.readCount(br));
		info.setRight(br.readInt32());
		br.readInt32();
		return info;
	}
	
	public static void write(RectBounds value, BinaryWriter bw) {
		PackedPairCodec.write(value.getBinding(), bw);
		bw.writeInt(0);
		bw.writeInt(value.getTop());
		IntArrayCodec.writeInt(value.getLeft(), bw);
		bw.writeInt(value.getRight());
		bw.writeInt(0);
	}
	
}
