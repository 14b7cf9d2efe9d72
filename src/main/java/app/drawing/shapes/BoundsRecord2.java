/*
 * Abstract base for records whose whole data is one rectangle stored in 16 bytes through the
 * RecordIO rectangle helpers. Subclasses supply the type and any behaviour.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Rectangle;
import java.io.IOException;

abstract class BoundsRecord2 extends DrawingRecord {
	Rectangle bounds;

	@Override
	protected final int getDataSize() {
		return 16;
	}

	@Override
	public final
	void read(byte[] src, int start, int size) throws StorageException,
			IOException {
		bounds = RecordIO.readRectangle(src, start);
	}

	@Override
	public final
	int write(byte[] out, int start) {
		RecordIO.writeRectangle(out, start, bounds);
		// Returns the position just past the 16 bytes, the same count that getSize reports.
		return start + 16;
	}
}
