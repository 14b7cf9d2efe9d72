/*
 * Record of type 295 that restores the renderer's drawing state saved earlier: the inherited value
 * counts back from the last save when negative, or names a save from the first one.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class Record295 extends ShortValueRecord {
	@Override
	public final short getTypeCode() {
		return 295;
	}

	@Override
	public final void draw(Renderer context, DrawOptions options, int assocRecordIndex) throws StorageException {
		context.restoreDc(this.value);
		super.draw(context, options, assocRecordIndex);
	}
}
