/*
 * A point record of type 10 that sets the renderer's window origin to its point before the
 * inherited handling runs.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class ClipRecord2 extends PointRecord {
	public ClipRecord2() {
	}

	@Override
	public final int getType() {
		return 10;
	}

	@Override
	public final void applyTo(Renderer paramRendering, EmfMetafile paramEmf, int paramInt) throws StorageException {
		paramRendering.setWindowOrg(point.x, point.y);
		super.applyTo(paramRendering, paramEmf, paramInt);
	}
}
