/*
 * Record with type code 805 that draws its inherited points as a polyline before the base drawing
 * runs.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class RestoreDcRecord extends EmfPlusPointArrayRecord {
	public RestoreDcRecord() {
	}

	@Override
	public final short getTypeCode() {
		return (short) 805;
	}

	@Override
	public final void draw(Renderer context, DrawOptions options, int assocRecordIndex) throws StorageException {
		context.drawPolyline(this.points);
		super.draw(context, options, assocRecordIndex);
	}
}
