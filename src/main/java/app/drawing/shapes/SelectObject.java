/*
 * Record type 55, the arc-to record: builds the open arc with the renderer's arc direction, lets
 * the renderer draw it from the current position with arcTo, then continues with the parent.
 */
package app.drawing.shapes;

import java.awt.geom.Arc2D;

import app.errors2.StorageException;

final class SelectObject extends EmfPlusArcRecord {
	@Override
	public final int getType() {
		return 55;
	}

	@Override
	public final void applyTo(Renderer r, EmfMetafile p2, int eidx)
			throws StorageException {
		r.arcTo(this.createArc(r.state.arcDirection, Arc2D.OPEN));
		super.applyTo(r, p2, eidx);
	}
}
