/*
 * Record of type 526 that sets the renderer's viewport extent from the inherited size.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class Record526 extends BitmapRecord {
	@Override
	public final short getTypeCode() {
		return 526;
	}

	@Override
	public final void draw(Renderer context, DrawOptions options, int assocRecordIndex) throws StorageException {
		context.setViewportExt(this.origin);
		super.draw(context, options, assocRecordIndex);
	}
}
