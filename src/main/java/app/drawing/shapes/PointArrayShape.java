/*
 * Base for records made of a bounding rectangle and a point list. The layout is a 16-byte
 * rectangle, a 4-byte count and 4 bytes per point, and read, write and getSize all follow it.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

abstract class PointArrayShape extends DrawingRecord {
	Rectangle bounds;

	Point[] points;

	@Override
	public final void read(byte[] buf, int offset, int endpos)
			throws StorageException, IOException {

		this.bounds = RecordIO.readRectangle(buf, offset);
		offset += 16;

		int count = RecordIO.readInt(buf, offset);

		offset += 4;

		// Each point takes 4 bytes after the 20-byte prefix, so endpos 40 allows at most 5 points;
		// a larger or negative count throws before the array is allocated.
		if (count < 0 || ((long) count << 2) > (endpos - 20))
			throw new IOException("Error reading points");

		this.points = new Point[count];

		for (int i = 0; i < count; i++) {
			this.points[i] = RecordIO.readPointEntry(buf, offset);
			offset += 4;
		}
	}

	@Override
	protected final int getDataSize() {
		Point[] pr1 = this.points;

		// A null point array counts as empty, giving the 20-byte minimum.
		return ((pr1 != null ? pr1.length : 0) << 2) + 20;
	}

	@Override
	public final int write(byte[] buf, int offset) {
		Point[] pp1 = this.points;

		int len = (pp1 != null ? pp1.length : 0);

		RecordIO.writeRectangle(buf, offset, this.bounds);
		offset += 16;

		RecordIO.writeInt(buf, offset, len);
		offset += 4;

		for (int i = 0; i < len; i++) {
			RecordIO.writePointEntry(buf, offset, pp1[i]);
			offset += 4;
		}

		return offset;
	}

}
