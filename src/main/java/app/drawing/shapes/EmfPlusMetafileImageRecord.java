/*
 * Replays by looking up the region stored under value and painting it. A missing region stops
 * drawing with a StorageException before the inherited draw runs.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class EmfPlusMetafileImageRecord extends ShortValueRecord2 {

	@Override
	public final void draw(final Renderer renderer, final DrawOptions opts, final int dir) throws StorageException {

		RectRegion region = renderer.getRegion(value);

		if (region == null) {
			throw new StorageException("MetafileImage broken.");
		}
		renderer.fillRegion(region, -1);

		super.draw(renderer, opts, dir);
	}

	@Override
	public final short getTypeCode() {
		return 0x012B;
	}
}
