/*
 * Hands its stored integer to the renderer's setMode and then lets the base class finish. getType
 * reports 22.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SetModeRecord extends EmfPlusIntRecord {

	SetModeRecord() {
	}

	SetModeRecord(int value) {
		super();
		this.value = value;
	}

	@Override
	public final void applyTo(Renderer img, EmfMetafile mf, int objIndex)
			throws StorageException {
		img.setTextAlign(value);
		super.applyTo(img, mf, objIndex);
	}

	@Override
	public final int getType() {
		return 22;
	}

}
