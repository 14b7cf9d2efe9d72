/*
 * Base for records holding a list of points, stored as a 2-byte count followed by 4 bytes per
 * point, so three points take 14 bytes.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import app.lib.core.internal.failures.AppFailure;
import java.awt.Point;
import java.io.IOException;

abstract class EmfPlusPointArrayRecord extends MetaRecord {

	Point[] points;

	@Override
	protected final int getDataSize() {
		return 2 + points.length * 4;
	}

	@Override
	public final void read(final byte[] b, int off, int dataSize) throws StorageException, IOException {

		int length = RecordIO.readShort(b, off);
		off += 2;

		// The bound is computed in long arithmetic, so a negative count or one running past the
		// end of b is rejected without overflow.
		if (length < 0 || (long) off + (long) length * 4 > b.length) {
			throw new StorageException("Incorrect point count: " + length);
		}
		points = new Point[length];
		for (int i = 0; i < points.length; i++) {
			points[i] = RecordIO.readShortPoint(b, off);
			off += 4;
		}
	}

	@Override
	protected Object clone() {

		EmfPlusPointArrayRecord result;
		try {
			result = getClass().newInstance();
		} catch (Exception e) {
			throw new AppFailure(e.getMessage());
		}
		// Array clone is shallow, so the copy shares the same Point objects. newInstance needs an
		// accessible no-argument constructor; otherwise an AppFailure is thrown.
		result.points = points.clone();

		return result;
	}

	@Override
	public final int write(final byte[] b, int off) {

		RecordIO.writeShort(b, off, (short) points.length);
		off += 2;

		for (int i = 0; i < points.length; i++) {
			RecordIO.writeShortPoint(b, off, points[i]);
			off += 4;
		}

		return off;
	}
}
