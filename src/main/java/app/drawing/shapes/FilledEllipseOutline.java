/*
 * Draws an ellipse inside the record's bounds, filling it first so that the outline is stroked on
 * top, then runs the parent's draw step.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.geom.Ellipse2D;

final class FilledEllipseOutline extends RectangleDataBase {
	@Override
	public final short getTypeCode() {
		return (short) 0x418;
	}

	@Override
	public final void draw(Renderer r, DrawOptions o, int eidx)
			throws StorageException {

		// Width and height are reduced by 1 so the stroked outline stays within the bounds.
		Ellipse2D.Float ef1 = new Ellipse2D.Float(this.bounds.x, this.bounds.y,
				this.bounds.width - 1, this.bounds.height - 1);

		r.fillShape(ef1);

		r.drawShape(ef1);

		super.draw(r, o, eidx);
	}
}
