/*
 * Record whose replay resets the renderer's transform before the inherited applyTo runs; all its
 * data handling comes from BoundsRecord2.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class EmfPlusResetTransformRecord extends BoundsRecord2 {

	public EmfPlusResetTransformRecord() {
		super();
	}

	@Override
	public final int getType() {
		return 0x0040;
	}

	@Override
	public final void applyTo(final Renderer renderer, final EmfMetafile writePos, final int dir)
		throws StorageException {

		renderer.strokePath();

		super.applyTo(renderer, writePos, dir);
	}
}
