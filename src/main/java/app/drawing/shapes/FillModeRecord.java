/*
 * Record type 0x12 that forwards its integer value to the renderer's setFillMode before running
 * the parent's drawing step.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class FillModeRecord extends EmfPlusIntRecord {

	FillModeRecord() {
	}

	FillModeRecord(int mode) {
		this.value = mode;
	}

	@Override
	public final int getType() {
		return 0x12;
	}

	@Override
	public final void applyTo(Renderer r, EmfMetafile p2, int eidx)
			throws StorageException {
		r.setBkMode(this.value);
		super.applyTo(r, p2, eidx);
	}

}
