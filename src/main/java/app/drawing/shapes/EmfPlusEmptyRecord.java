/*
 * Base for records with no payload: the size is 0, read ignores the buffer, and write returns the
 * offset unchanged without writing anything.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.io.IOException;

abstract class EmfPlusEmptyRecord extends DrawingRecord {

	@Override
	protected final int getDataSize() {
		return 0;
	}

	@Override
	public final void read(final byte[] b, final int off, final int dataSize) throws StorageException, IOException {
		// nothing to do
	}

	@Override
	public final int write(final byte[] b, final int off) {
		return off;
	}
}
