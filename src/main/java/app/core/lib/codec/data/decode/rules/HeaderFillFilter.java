/*
 * Reads two consecutive 32-bit integers, left then top, into a Bounds built from data[0], which
 * replaces that element. Eight bytes are consumed.
 */
package app.core.lib.codec.data.decode.rules;

import app.file.ByteStream;
import app.bits.fields.Bounds;
import app.bits.fields.Element2;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class HeaderFillFilter extends RecordDecoder {
	@Override
	public boolean decode(Element2[] data, ByteStream stream) {
		Bounds gsi = new Bounds(data[0]);
		BinaryReader gs = new BinaryReader(stream);
		gsi.setLeft(gs.readInt32());
		gsi.setTop(gs.readInt32());
		data[0] = gsi;
		return true;
	}
}
