/*
 * Record made of a bounds rectangle, an int tag, two little-endian float scales and a counted list
 * of SerializedRecord entries. play passes the entries, tag and scales together to the canvas.
 * The subclass's isCompact answer is passed to every entry's write, read and size call.
 */
package app.drawing.records;


import app.colormap.ByteCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.errors.MappingException;
import app.image.bmp.SerializedRecord;
import app.render.state.LayerCanvas;

import java.awt.Rectangle;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class FloatBoundsRecord extends BaseRecord {
	private Rectangle bounds;
	private int tag;
	private float scaleX;
	private float scaleY;
	private SerializedRecord[] records;

	@Override
	public int write(byte[] bytes, int offset) {
		// Because i is 8 below the start, offset - i is the bytes written so far plus 8; the first
		// entry starts after 32 fixed bytes and so receives 40.
		int i = offset - 8;
		ByteCodec.writeRect(bytes, offset, bounds);
		offset += 16;
		ByteCodec.writeInt(bytes, offset, tag);
		offset += 4;
		// The wrap starts the buffer's position at offset, and ByteBuffer is big-endian by
		// default, so the order is set explicitly. The local offset is advanced by hand because
		// the buffer tracks its own position.
		ByteBuffer wrap = ByteBuffer.wrap(bytes, offset, 8);
		wrap.order(ByteOrder.LITTLE_ENDIAN);
		wrap.putFloat(scaleX);
		wrap.putFloat(scaleY);
		offset += 8;
		ByteCodec.writeInt(bytes, offset, records.length);
		offset += 4;
		for (int k = 0; k < records.length; k++) {
			offset = records[k].writeTo(bytes, offset, offset - i, this.isCompact());
		}
		return offset;
	}

	@Override
	public void load(byte[] array, int offset, int n) throws MappingException, IOException {
		bounds = ByteCodec.readIntRect(array, offset);
		offset += 16;
		tag = ByteCodec.readInt(array, offset);
		offset += 4;
		ByteBuffer wrap = ByteBuffer.wrap(array, offset, 8);
		wrap.order(ByteOrder.LITTLE_ENDIAN);
		scaleX = wrap.getFloat();
		scaleY = wrap.getFloat();
		offset += 8;
		int count = ByteCodec.readInt(array, offset);
		offset += 4;
		// Each entry takes at least one byte, so the count is capped at the bytes that remain.
		// Negative counts are rejected before the array is allocated.
		if (count < 0 || count > array.length - offset) {
			throw new IOException("Can't read records");
		}
		records = new SerializedRecord[count];
		for (int k = 0; k < count; k++) {
			records[k] = new SerializedRecord();
			// The entry's readFrom returns the bytes it consumed, which moves the offset to the
			// next entry.
			offset += records[k].readFrom(array, offset, -8, this.isCompact());
		}
	}

	@Override
	protected void play(final LayerCanvas canvas, final
	Metafile metafile, final int nin) throws MappingException {
		canvas.drawTextItems(metafile, records, tag, scaleX, scaleY);
	}

	protected abstract boolean isCompact();

	@Override
	public int getDataSize() {
		// The entry sizes are summed, each call receiving the running size of the entries before
		// it, and the 32 fixed bytes (16 bounds + 4 tag + 8 floats + 4 count) are added; null
		// records give 32.
		int byteSize = 0;
		if (records != null) {
			int offset = 0;
			for (int i = 0; i < records.length; i++) {
				offset += records[i].sizeOf(this.isCompact(), offset);
			}
			byteSize += offset;
		}
		byteSize += 32;
		return byteSize;
	}

}
