/*
 * Record with type code 1042 that passes its rectangle coordinates, as y2, x2, y1, x1, to
 * scaleViewportExt before the base drawing.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class DrawRectRecord extends RectShortsDataBase {
	@Override
	public final short getTypeCode() {
		return (short) 1042;
	}

	@Override
	public final void draw(Renderer context, DrawOptions options, int assocRecordIndex) throws StorageException {
		context.scaleViewportExt(this.y2, this.x2, this.y1, this.x1);
		super.draw(context, options, assocRecordIndex);
	}
}
