/*
 * A record with no payload: writing leaves the offset where it was, reading consumes nothing, and
 * the data size is 0.
 */
package app.codec.fields;

import app.errors.MappingException;

import java.io.IOException;

public abstract class EmptyValue extends AbstractValue {

	@Override
	public int write(byte []dst, int dst_offset) {
		return dst_offset ;
	}

	@Override
	public int getDataSize() {
		return 0;
	}

	@Override
	public void read(byte[] data, int off, int len) throws MappingException, IOException {
	}

}
