/*
 * Consumes no stream bytes. It only rewraps data[0] as a ModeBits6Reader built from the incoming
 * element and reports success.
 */
package app.core.lib.codec.data.decode.rules;

import app.file.ByteStream;
import app.bits.fields.Element2;
import app.bits.fields.ModeBits6Reader;
import app.codec.registry.RecordDecoder;

public class ElementWrapFilter extends RecordDecoder {
	@Override
	public boolean decode(Element2[] data, ByteStream stream) {
		data[0] = new ModeBits6Reader(data[0]);
		return true;
	}
}
