/*
 * Payload-free record that resets the renderer's state before the inherited applyTo runs.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class EmfPlusResetRecord extends EmfPlusEmptyRecord {

	@Override
	public final int getType() {
		return 0x0021;
	}

	@Override
	public final void applyTo(final Renderer renderer, final EmfMetafile writePos, final int dir)
		throws StorageException {

		renderer.saveDc();

		super.applyTo(renderer, writePos, dir);
	}
}
