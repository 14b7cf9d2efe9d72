/*
 * Record whose replay sets the renderer clip to the inherited region, then runs the inherited
 * applyTo.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class EmfPlusSetClipRecord extends ClipRecordBase {

	public EmfPlusSetClipRecord() {
		super();
	}

	@Override
	public final int getType() {
		return 0x005B;
	}

	@Override
	public final void applyTo(final Renderer renderer, final EmfMetafile writePos, final int dir) throws StorageException {

		renderer.setClip(region);

		super.applyTo(renderer, writePos, dir);
	}
}
