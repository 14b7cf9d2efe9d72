/*
 * Record of type 63 that fills and then strokes the current path before the inherited
 * BoundsRecord2 handling.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SaveClipRecord extends BoundsRecord2 {
	@Override
	public final void applyTo(
			Renderer renderer, 
			EmfMetafile point,
			int cookie) throws StorageException {
		renderer.strokeAndFillPath();
		renderer.strokePath();
		super.applyTo(renderer, point, cookie);
	}

	@Override
	public final int getType() {
		return 63;
	}
}
