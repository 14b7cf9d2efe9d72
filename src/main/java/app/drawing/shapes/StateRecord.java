/*
 * When applied, ends path construction by clearing inPath and dropping the renderer's current
 * path, then defers to the base class.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class StateRecord extends EmfPlusEmptyRecord {

	@Override
	public final void applyTo(Renderer img, EmfMetafile mf, int objIndex)
			throws StorageException {
		img.pathOpen = false;
		img.state.path = null;
		super.applyTo(img, mf, objIndex);
	}

	@Override
	public final int getType() {
		return 68;
	}

}
