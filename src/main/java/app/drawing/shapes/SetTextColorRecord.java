/*
 * Record with type code 524 that passes its inherited origin to setWindowExt before the base
 * drawing.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SetTextColorRecord extends BitmapRecord {
	@Override
	public final short getTypeCode() {
		return (short) 524;
	}

	@Override
	public final void draw(Renderer context, DrawOptions options, int assocRecordIndex) throws StorageException {
		context.setWindowExt(this.origin);
		super.draw(context, options, assocRecordIndex);
	}
}
