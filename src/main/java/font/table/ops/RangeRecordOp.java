/*
 * Holds two shorts as a FontConstants value, encoded in four bytes through ByteCodec.
 */
package font.table.ops;

import java.io.IOException;

import app.colormap.ByteCodec;
import app.errors.MappingException;
import pdf.fonts.support.FontConstants;
import app.codec.fields.AbstractValue;

public abstract class RangeRecordOp extends AbstractValue {
	protected FontConstants bounds;
	
	@Override
	public int write(byte[] data, int offset) {
		
		ByteCodec.writeShortSize(data, offset, bounds);
		// The returned offset lies 4 bytes on, matching getDataSize.
		offset += 4;
		
		return offset;
	}
	
	@Override
	public int getDataSize() {
		return 4;
	}
	
	@Override
	public void read(byte[] data, int offset, int length) throws MappingException, IOException {
		// The short at offset + 2 becomes the first constructor argument and the short at offset
		// the second.
		offset += 2;
		int upper = ByteCodec.readShort(data, offset);
		offset -= 2;
		int lower = ByteCodec.readShort(data, offset);
		
		bounds = new FontConstants(upper, lower);
	}
}
