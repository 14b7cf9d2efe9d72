/*
 * Record with type code 527 that shifts the renderer's window origin by its point's x and y, then
 * continues with the base drawing.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class SetWindowOriginRecord extends PointRecord2 {
	@Override
	public final short getTypeCode() {
		return (short) 527;
	}

	@Override
	public final void draw(Renderer context, DrawOptions options, int assocRecordIndex) throws StorageException {
		int i = this.point.x;
		int j = this.point.y;
		context.offsetWindowOrg(i, j);
		super.draw(context, options, assocRecordIndex);
	}
}
