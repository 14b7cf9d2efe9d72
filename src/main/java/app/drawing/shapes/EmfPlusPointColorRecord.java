/*
 * Stores a point followed by a colour, 8 then 4 bytes, matching the 12 reported by getDataSize;
 * read and write use the same order.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Color;
import java.awt.Point;

final class EmfPlusPointColorRecord extends DrawingRecord {

	private Point origin;
	private Color color;

	@Override
	public final int getType() {
		return 0x000F;
	}

	@Override
	protected final int getDataSize() {
		return 12;
	}

	@Override
	public final void read(final byte[] b, int off, final int dataSize) throws StorageException {

		origin = RecordIO.readPoint(b, off);
		off += 8;
		// dataSize is not checked; read always consumes exactly 12 bytes.
		color = RecordIO.readColor(b, off);
	}

	@Override
	public final int write(final byte[] b, int off) {

		RecordIO.writePoint(b, off, origin);
		off += 8;
		RecordIO.writeColor(b, off, color);
		off += 4;

		return off;
	}
}
