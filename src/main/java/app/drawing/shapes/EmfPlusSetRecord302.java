/*
 * Short-typed record whose draw passes its inherited value to renderer.applySetting, then runs the
 * inherited draw.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class EmfPlusSetRecord302 extends ShortValueRecord {

	@Override
	public final short getTypeCode() {
		return 0x012E;
	}

	@Override
	public final void draw(final Renderer renderer, final DrawOptions opts, final int dir) throws StorageException {

		renderer.setTextAlign(value);

		super.draw(renderer, opts, dir);
	}
}
