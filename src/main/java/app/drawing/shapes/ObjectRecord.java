/*
 * Fills the region in its payload with the renderer's current brush before the base class runs.
 * Its type is 74.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class ObjectRecord extends RectPayloadRecord {

	@Override
	public final void applyTo(Renderer img, EmfMetafile mf, int objIndex)
			throws StorageException {
		img.fillRegion(payload, -1);
		super.applyTo(img, mf, objIndex);
	}

	@Override
	public final int getType() {
		return 74;
	}
}
