/*
 * Consumes no stream bytes. It only replaces data[0] with a ByteMaskField built from the incoming
 * element and returns true.
 */
package app.core.lib.codec.data.decode.rules;

import app.file.ByteStream;
import app.bits.fields.ByteMaskField;
import app.bits.fields.Element2;
import app.codec.registry.RecordDecoder;

public class IntFilter extends RecordDecoder {
	@Override
	public boolean decode(Element2[] data, ByteStream stream) {
		data[0] = new ByteMaskField(data[0]);
		return true;
	}
}
