/*
 * Record type 0x59 that draws its points as a polygon through the renderer. The two-argument
 * constructor builds a shape directly from points and bounds instead of reading bytes.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Point;
import java.awt.Rectangle;

final class PolygonShape extends PointArrayShape {
	public PolygonShape() {
	}

	public PolygonShape(Point[] pa1, Rectangle rr1) {
		// The array and rectangle are stored as given, so the caller's objects are shared with
		// this shape.
		this.points = pa1;
		this.bounds = rr1;
	}

	@Override
	public final int getType() {
		return 0x59;
	}

	@Override
	public final void applyTo(Renderer r, EmfMetafile p2, int eidx)
			throws StorageException {

		r.polylineTo(this.points);

		super.applyTo(r, p2, eidx);
	}
}
