/*
 * Holds an integer, which the second constructor can set, and on applyTo passes it to the
 * renderer's setIntValue before the base class runs. Its type is 19.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SetIntRecord extends EmfPlusIntRecord {
	SetIntRecord() {
	}

	SetIntRecord(int value) {
		super();
		this.value = value;
	}

	@Override
	public final void applyTo(Renderer img, EmfMetafile mf, int objIndex)
			throws StorageException {
		img.setPolyFillMode(value);
		super.applyTo(img, mf, objIndex);
	}

	@Override
	public final int getType() {
		return 19;
	}
}
