/*
 * Consumes one float and one 32-bit int from the stream, returning a fill with no values set.
 */
package app.codec2;

import app.anim.SolidFill;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public final class MarkerCodec {
	
	public static SolidFill read(BinaryReader br) {
		SolidFill info = new SolidFill();
		br.readSingle();
		br.readInt32();
		return info;
	}
	
}
