/*
 * Polygon record whose replay draws the inherited points on the renderer, then runs the inherited
 * applyTo.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Point;
import java.awt.Rectangle;

final class EmfPlusDrawPolygonRecord extends PolygonRecord3 {

	public EmfPlusDrawPolygonRecord() {
		super();
	}

	public EmfPlusDrawPolygonRecord(final Point[] points, final Rectangle bounds) {
		super();
		// Stores the given array and rectangle by reference, so later changes made by the caller
		// show through.
		this.points = points;
		this.bounds = bounds;
	}

	@Override
	public final int getType() {
		return 0x0006;
	}

	@Override
	public final void applyTo(final Renderer renderer, final EmfMetafile writePos, final int dir) throws StorageException {

		renderer.polylineTo(points);

		super.applyTo(renderer, writePos, dir);
	}
}
