/*
 * Abstract base for records whose data is four 4-byte integers, left, top, right and bottom, read
 * and written in that order for 16 bytes. Subclasses supply the type and any drawing.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.io.IOException;

abstract class RectRecord extends DrawingRecord {
	private int left, top, right, bottom;

	@Override
	protected final int getDataSize() {
		return 16;
	}

	@Override
	public final
	void read(byte[] src, int start, int size) throws StorageException,
			IOException {
		int pos0 = start;
		left = RecordIO.readInt(src, pos0);
		pos0 += 4;
		top = RecordIO.readInt(src, pos0);
		pos0 += 4;
		right = RecordIO.readInt(src, pos0);
		pos0 += 4;
		bottom = RecordIO.readInt(src, pos0);
	}

	@Override
	public final
	int write(byte[] out, int start) {
		int pos0 = start;
		RecordIO.writeInt(out, pos0, left);
		pos0 += 4;
		RecordIO.writeInt(out, pos0, top);
		pos0 += 4;
		RecordIO.writeInt(out, pos0, right);
		pos0 += 4;
		RecordIO.writeInt(out, pos0, bottom);
		// The last write has no pos0 step after it, so 4 is added here to return the position just
		// past bottom, which is start + 16.
		return pos0 + 4;
	}
}
