/*
 * Holds a rectangle as an 8-byte payload written by ByteCodec.writeShortRectYX.
 */
package app.codec.fields;

import app.colormap.ByteCodec;
import app.errors.MappingException;

import java.awt.Rectangle;
import java.io.IOException;

public abstract class RectangleValue extends AbstractValue {
	protected Rectangle rectangle ;
	
	protected RectangleValue() {
	}

	public RectangleValue(Rectangle rect) {
		this.rectangle = rect ;
	}
	
	@Override
	public int write(byte []dst, int dst_offset) {
		ByteCodec.writeShortRectYX(dst, dst_offset, rectangle) ;
		return dst_offset + 8;
	}

	@Override
	public int getDataSize() {
		return 8;
	}

	@Override
	public void read(byte[] data, int off, int len) throws MappingException, IOException {
		int x1 = ByteCodec.readShort(data, off+6);
		int y1 = ByteCodec.readShort(data, off+4);
		int x2 = ByteCodec.readShort(data, off+2);
		int y2 = ByteCodec.readShort(data, off);
		// The shorts are read as y2, x2, y1, x1, in that order; y becomes the smaller y and height
		// becomes the distance between them, so x1=10, y1=40, x2=30, y2=20 gives Rectangle(10, 20,
		// 20, 20).
		rectangle = new Rectangle(x1, y1<y2?y1:y2, x2-x1, y1<y2?y2-y1:y1-y2);
	}
}
