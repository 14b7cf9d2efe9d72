/*
 * Selects the object named by its payload on the renderer before the base class runs. Its type is
 * 74.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class ObjectRecord extends BoundedPayloadRecord {

	@Override
	public final void applyTo(Renderer img, EmfMetafile mf, int objIndex)
			throws StorageException {
		img.selectObject(payload);
		super.applyTo(img, mf, objIndex);
	}

	@Override
	public final int getType() {
		return 74;
	}
}
