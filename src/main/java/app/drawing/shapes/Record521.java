/*
 * Record of type 521 that sets the renderer's text colour from the inherited color field.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class Record521 extends ColorDataBase {
	@Override
	public final short getTypeCode() {
		return 521;
	}

	@Override
	public final void draw(Renderer context, DrawOptions options, int assocRecordIndex) throws StorageException {
		context.setTextColor(this.color);
		super.draw(context, options, assocRecordIndex);
	}
}
