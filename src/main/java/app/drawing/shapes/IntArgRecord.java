/*
 * On draw, passes the inherited value to the renderer's setValue before the base draw runs. Its
 * type code is 301.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class IntArgRecord extends ShortValueRecord2 {

	public IntArgRecord() {
	}

	@Override
	public final void draw(Renderer img, DrawOptions mf, int objIndex)
			throws StorageException {
		img.selectObject(value);
		super.draw(img, mf, objIndex);
	}

	@Override
	public final short getTypeCode() {
		return 301;
	}
}
