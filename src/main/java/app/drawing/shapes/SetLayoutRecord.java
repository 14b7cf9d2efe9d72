/*
 * Record of type 17 that hands its inherited integer value to the renderer's setMapMode, then
 * defers to the base.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SetLayoutRecord extends EmfPlusIntRecord {
	@Override
	public final int getType() {
		return 17;
	}

	@Override
	public final void applyTo(Renderer renderer, EmfMetafile emf, int recordIndex) throws StorageException {
		renderer.setMapMode(value);
		super.applyTo(renderer, emf, recordIndex);
	}
}
