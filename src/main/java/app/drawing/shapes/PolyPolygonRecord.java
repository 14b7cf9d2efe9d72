/*
 * Holds polygons of 16-bit points: read validates the counts against the data end before
 * allocating, write emits the same layout, and getDataSize predicts its length. The layout is a
 * polygon count, one point count per polygon, then each point as four bytes.
 */
package app.drawing.shapes;

import java.awt.Point;
import app.errors2.StorageException;
import app.lib.core.internal.failures.AppFailure;

final class PolyPolygonRecord extends MetaRecord {
	@Override
    public final short getTypeCode() {
		return (short) 1336;
	}

	private Point[][] polygons;

	@Override
	protected final int getDataSize() {
		// Needs polygons set by read or clone. Example: two polygons of 3 and 4 points give 2 +
		// 2×2 + 7×4 = 34 bytes.
		int nPoints = 0;
		for (int i = 0; i < polygons.length; i++) {
			nPoints += polygons[i].length;
		}
		int offsetToPoints = (2 + polygons.length * 2);

		return (offsetToPoints + nPoints * 4);
	}

	@Override
	public final void read(byte[] buf, int i, int iEnd) throws StorageException {
		short nPolygons = RecordIO.getColor(buf, i);
		i += 2;
		// Counts are signed shorts, so values above 32767 arrive negative and are refused; long
		// arithmetic keeps the bound check from overflowing.
		if (nPolygons < 0 || (long) i + (long) nPolygons * 2 > iEnd) {
			throw new StorageException("META_POLYPOLYGON record has an invalid polygon count.");
		}
		int[] pointCounts = new int[nPolygons];
		long totalPoints = 0;
		for (int nPolygon = 0; nPolygon < nPolygons; nPolygon++) {
			short nPoints = RecordIO.getColor(buf, i);
			i += 2;
			if (nPoints < 0) {
				throw new StorageException("META_POLYPOLYGON record has an invalid point count.");
			}
			pointCounts[nPolygon] = nPoints;
			totalPoints += nPoints;
		}
		// All point bytes are checked before anything is allocated, so a short record fails
		// without a partial polygon array.
		if ((long) i + totalPoints * 4 > iEnd) {
			throw new StorageException("META_POLYPOLYGON record is too short.");
		}
		this.polygons = new Point[nPolygons][];

		for (int nPolygon = 0; nPolygon < nPolygons; nPolygon++) {
			this.polygons[nPolygon] = new Point[pointCounts[nPolygon]];
		}
		for (int nPolygon = 0; nPolygon < this.polygons.length; nPolygon++) {
			for (int nPoint = 0; nPoint < this.polygons[nPolygon].length; nPoint++) {
				this.polygons[nPolygon][nPoint] = RecordIO.readShortPoint(buf, i);
				i += 4;
			}
		}
	}

	@Override
	public final void draw(Renderer context, DrawOptions options, int assocRecordIndex) throws StorageException {
		context.drawPolyPolygon(this.polygons);
		super.draw(context, options, assocRecordIndex);
	}

	@Override
	protected final Object clone() {
		PolyPolygonRecord cloned;
		try {
			cloned = (PolyPolygonRecord) getClass().newInstance();
		} catch (Exception exception) {
			throw new AppFailure(exception.getMessage());
		}
		// Array clone copies only the outer array; the cloned record shares the inner point
		// arrays.
		cloned.polygons = polygons.clone();
		return cloned;
	}

	@Override
	public final int write(byte[] buf, int i) {
		RecordIO.writeShort(buf, i, (short) polygons.length);
		i += 2;
		for (int nPolygon = 0; nPolygon < polygons.length; nPolygon++, i += 2) {
			// All point counts are written before any point, matching the order read expects.
			RecordIO.writeShort(buf, i, (short) polygons[nPolygon].length);
		}
		for (int nPolygon = 0; nPolygon < polygons.length; nPolygon++) {
			for (int nPoint = 0; nPoint < polygons[nPolygon].length; nPoint++, i += 4) {
				RecordIO.writeShortPoint(buf, i, polygons[nPolygon][nPoint]);
			}
		}
		return i;
	}
}
