/*
 * Record type 4 that passes its points to the renderer's drawPath and then runs the parent's
 * drawing step.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class PathRecord extends PolygonRecord3 {

	public PathRecord() {
	}

	@Override
	public final int getType() {
		return 4;
	}

	@Override
	public final void applyTo(Renderer r, EmfMetafile p2, int eidx)
			throws StorageException {

		r.drawPolyline(this.points);

		super.applyTo(r, p2, eidx);
	}

}
