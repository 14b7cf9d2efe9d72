package app.drawing.shapes;

import app.errors2.StorageException;

final class SetWindowOriginRecord extends PointRecord2 {
	@Override
	public final short getRecordType() {
		return (short) 527;
	}

	@Override
	public final void draw(Renderer context, DrawOptions options, int assocRecordIndex) throws StorageException {
		int i = this.point.x;
		int j = this.point.y;
		context.pushState((context.dcState.windowOrigin.x + i), (context.dcState.windowOrigin.y + j));
		super.draw(context, options, assocRecordIndex);
	}
}
