/*
 * Record with a single 16-bit payload that read and write access at the given offset; getType
 * reports 0.
 */
package app.codec.fields;

import app.colormap.ByteCodec;
import app.errors.MappingException;

import java.io.IOException;

public abstract class ShortValue extends AbstractValue {
	protected short value ;
	
	protected ShortValue() {
	}
	
	protected ShortValue(int v) {
		// The value is narrowed to short, so 70000 is stored as 4464.
		this.value = (short)v ;
	}
	
	@Override
	public int write(byte []dst, int dst_offset) {
		ByteCodec.writeShort(dst, dst_offset, value) ;
		return dst_offset + 2;
	}

	@Override
	public int getDataSize() {
		return 2;
	}

	@Override
	public void read(byte[] data, int off, int len) throws MappingException, IOException {
		value = ByteCodec.readShort(data, off) ;
	}
	
	public short getValue() {
		return value ;
	}

	@Override
	public int getType() {
		return 0 ;
	}

}
