/*
 * Record type 42 that fills and then outlines an ellipse spanning the full bounds, without the
 * 1-pixel reduction, then runs the parent's drawing step.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.geom.Ellipse2D;

final class FilledEllipse extends RectBoundsRecord {

	@Override
	public final int getType() {
		return 42;
	}

	@Override
	public final void applyTo(Renderer r, EmfMetafile p2, int eidx)
			throws StorageException {

		Ellipse2D.Float ef1 = new Ellipse2D.Float(this.bounds.x, this.bounds.y,
				this.bounds.width, this.bounds.height);

		r.fillShape(ef1);
		r.drawShape(ef1);

		super.applyTo(r, p2, eidx);
	}
}
