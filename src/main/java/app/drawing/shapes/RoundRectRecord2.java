/*
 * Bitmap drawing record. read parses flags, a bounds rectangle, a source origin and a bitmap, and
 * draw copies from a rectangle at origin, sized like bounds, into bounds. clone duplicates the
 * geometry and keeps the same bitmap object.
 */
package app.drawing.shapes;

import app.colormap.ByteCodec;
import app.errors2.StorageException;
import app.lib.core.internal.failures.AppFailure;
import java.awt.Point;
import java.awt.Rectangle;

final class RoundRectRecord2 extends MetaRecord {
	private Point origin;
	private Rectangle bounds;
	private int flags;
	private BoundingBox bitmapInfo;

	@Override
	public final
	void read(byte[] record, int start, int size) throws StorageException {
		int pos = start;
		// Each pair is stored second field first: y at pos and x at pos+2, then height at pos+4
		// and width at pos+6, which is why the offsets within each pair are swapped.
		flags = RecordIO.readShort(record, pos);
		pos += 2;
		bounds = new Rectangle(RecordIO.readShort(record, pos + 2), RecordIO.readShort(record,
				pos), RecordIO.readShort(record, pos + 6), RecordIO.readShort(record, pos + 4));
		pos += 8;
		origin = new Point(RecordIO.readShort(record, pos + 2), RecordIO.readShort(record, pos));
		pos += 4;
		bitmapInfo = new BoundingBox();
		// The 14 bytes read before this point match the 14 that getDataSize adds to the bitmap's
		// size.
		bitmapInfo.read(record, pos, size);
	}

	@Override
	public final void draw(Renderer img, DrawOptions mf, int objIndex)
			throws StorageException {
		// The source rectangle starts at origin but takes its width and height from bounds, so
		// source and destination always have equal size.
		img.drawBitmap(flags, bitmapInfo.image, new Rectangle(origin.x,
				origin.y, bounds.width, bounds.height), bounds);
		super.draw(img, mf, objIndex);
	}

	@Override
	public final short getTypeCode() {
		return 2338;
	}

	@Override
	protected final int getDataSize() {
		return 14 + bitmapInfo.getSize();
	}

	@Override
	protected final Object clone() {
		RoundRectRecord2 cloned;
		try {
			// Any failure of the reflective construction is rethrown unchecked as an AppFailure
			// carrying its message.
			cloned = (RoundRectRecord2) getClass().newInstance();
		} catch (Exception e) {
			throw new AppFailure( e.getMessage());
		}
		// Point and Rectangle are copied so that changing the clone's geometry leaves the original
		// unchanged.
		cloned.origin = (Point) origin.clone();
		cloned.bounds = (Rectangle) bounds.clone();
		cloned.flags = flags;
		cloned.bitmapInfo = bitmapInfo;// shared with the original
		return cloned;
	}

	@Override
	public final
	int write(byte[] buf, int start) {
		int pos = start;
		RecordIO.writeShort(buf, pos, (short) flags);
		pos += 2;
		ByteCodec.writePointYX(buf, pos, bounds.getLocation());
		pos += 4;
		RecordIO.writeFontConstants(buf, pos, bounds.getSize());
		pos += 4;
		ByteCodec.writePointYX(buf, pos, origin);
		pos += 4;
		return bitmapInfo.write(buf, pos);
	}

}
