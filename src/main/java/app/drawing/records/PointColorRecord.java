/*
 * Fixed 16-byte record made of an 8-byte point, a 4-byte colour and a 4-byte count. The 16
 * returned by byteSize matches what writeTo advances, and the record reports type code 53.
 */
package app.drawing.records;


import app.colormap.ByteCodec;
import app.errors.MappingException;

import java.awt.Color;
import java.awt.Point;
import java.io.IOException;

public final class PointColorRecord extends BaseRecord {
	private Point origin;
	private Color color;
	private int count;

	@Override
	public final int write(byte[] bytes, int offset) {
		ByteCodec.writeIntPoint(bytes, offset, origin);
		offset += 8;
		ByteCodec.writeColor(bytes, offset, color);
		offset += 4;
		ByteCodec.writeInt(bytes, offset, count);
		offset += 4;
		return offset;
	}

	@Override
	public final void load(byte[] data, int offset, int extra) throws MappingException, IOException {
		origin = ByteCodec.readIntPoint(data, offset);
		offset += 8;
		color = ByteCodec.readColor(data, offset);
		offset += 4;
		// The offset is not advanced after this read because no field follows the count.
		count = ByteCodec.readInt(data, offset);
	}

	@Override
	public final int getType() {
		return 53;
	}

	@Override
	public final int getDataSize() {
		return 16;
	}

}
