/*
 * Base for records carrying one 4-byte int in value; read and write use the same offset, and write
 * returns the offset just past the int.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.io.IOException;

abstract class EmfPlusIntRecord extends DrawingRecord {

	int value;

	@Override
	protected final int getDataSize() {
		return 4;
	}

	@Override
	public final void read(final byte[] b, final int off, final int dataSize) throws StorageException, IOException {

		value = RecordIO.readInt(b, off);
	}

	@Override
	public final int write(final byte[] b, final int off) {

		int pos = off;

		RecordIO.writeInt(b, pos, value);
		pos += 4;

		return pos;
	}
}
