package app.drawing.shapes;

import app.errors2.StorageException;

final class SetTextColorRecord extends BitmapRecord {
	@Override
	public final short getRecordType() {
		return (short) 524;
	}

	@Override
	public final void draw(Renderer context, DrawOptions options, int assocRecordIndex) throws StorageException {
		context.setOrigin(this.origin);
		super.draw(context, options, assocRecordIndex);
	}
}
