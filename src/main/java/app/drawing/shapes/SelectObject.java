/*
 * Record type 55 that resolves an object with resolveObject, using the data source's enterStyle
 * and index 0, passes it to the renderer's selectObject, then continues with the parent.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SelectObject extends EmfPlusArcRecord {
	@Override
	public final int getType() {
		return 55;
	}

	@Override
	public final void applyTo(Renderer r, EmfMetafile p2, int eidx)
			throws StorageException {
		r.selectObject(this.resolveObject(r.dataSource.enterStyle, 0));
		super.applyTo(r, p2, eidx);
	}
}
