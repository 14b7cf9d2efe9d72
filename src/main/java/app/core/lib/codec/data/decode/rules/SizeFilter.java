/*
 * Reads a reference through ParamReader.readSix and stores it in a ReferenceField built from
 * data[0]. That field replaces the original element, and the element is reported as decoded.
 */
package app.core.lib.codec.data.decode.rules;

import app.file.ByteStream;
import app.bits.fields.Element2;
import app.bits.fields.ReferenceField;
import app.codec.mapping.ParamReader;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class SizeFilter extends RecordDecoder {
	@Override
	public boolean decode(Element2[] data, ByteStream stream) {
		ReferenceField aides = new ReferenceField(data[0]);
		aides.setReference(ParamReader.readSix(new BinaryReader(stream)));
		data[0] = aides;
		return true;
	}
}
