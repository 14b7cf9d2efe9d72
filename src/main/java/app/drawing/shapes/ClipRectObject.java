/*
 * Meta record with type code 0x103 that passes its stored short value to the renderer's
 * setClipRect, then continues with the parent's draw.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class ClipRectObject extends ShortValueRecord {
	@Override
	public final short getTypeCode() {
		return (short) 0x103;
	}

	@Override
	public final void draw(Renderer r, DrawOptions o, int eidx)
			throws StorageException {

		r.setMapMode(this.value);

		super.draw(r, o, eidx);
	}

}
