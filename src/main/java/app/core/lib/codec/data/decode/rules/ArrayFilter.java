/*
 * Reads one integer from the stream through IntReader and stores it as the value of an IntField
 * built from data[0], which then replaces that element.
 */
package app.core.lib.codec.data.decode.rules;

import app.file.ByteStream;
import app.bits.fields.Element2;
import app.bits.fields.IntField;
import app.codec.mapping.IntReader;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class ArrayFilter extends RecordDecoder {
	@Override
	public boolean decode(Element2[] data, ByteStream stream) {
		IntField preField = new IntField(data[0]);
		BinaryReader pre = new BinaryReader(stream);
		preField.setValue(IntReader.read(pre));
		data[0] = preField;
		return true;
	}
}
