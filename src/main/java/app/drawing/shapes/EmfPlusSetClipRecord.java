/*
 * Record whose replay makes the inherited region the renderer clip, then runs the inherited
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

		renderer.selectClipRegion(region, 5);

		super.applyTo(renderer, writePos, dir);
	}
}
