/*
 * Stores one point as two 16-bit values, y first and then x, and read decodes them in the same
 * order.
 */
package app.codec.fields;

import app.colormap.ByteCodec;
import app.errors.MappingException;

import java.awt.Point;
import java.io.IOException;

public abstract class PointValue extends AbstractValue {
	protected Point point ;

	protected PointValue() {
	}

	public PointValue(int x, int y) {
		this.point = new Point(x, y) ;
	}

	@Override
	public int write(byte []dst, int dst_offset) {
		// Coordinates are narrowed to short; for example, point (3, 7) writes 7 at dst_offset and
		// 3 two bytes later, then returns dst_offset + 4.
		ByteCodec.writeShort(dst, dst_offset, (short)point.y) ;
		ByteCodec.writeShort(dst, dst_offset+2, (short)point.x) ;
		return dst_offset+4 ;
	}

	@Override
	public int getDataSize() {
		return 4;
	}

	@Override
	public void read(byte[] data, int off, int len) throws MappingException, IOException {
		point = new Point(ByteCodec.readShort(data, off+2), ByteCodec.readShort(data, off)) ;
	}

}
