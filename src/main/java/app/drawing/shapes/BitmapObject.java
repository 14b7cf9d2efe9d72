/*
 * Holds a bitmap-drawing record. read takes a fixed header (source rectangle, destination position
 * and size, bitmap index, origin, transform, background colour and usage), then four ints giving
 * the offsets and sizes of optional bitmap and palette data, and write emits the same layout in
 * the same order. Those offsets are measured from 8 bytes before the header start. When drawn, any
 * negative destination extent is flipped into a positive rectangle, and the image is passed to the
 * renderer before the parent's drawing step runs.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Dimension;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;

final class BitmapObject extends DrawingRecord {
	private BoundingBox bitmapData;

	private int usage;

	private Color background;

	private AffineTransform transform;

	private Point origin;

	private int bitmapIndex;

	private Rectangle destRect;

	private Rectangle sourceRect;

	@Override
	protected final int getDataSize() {
		int i = 0;

		BoundingBox bb1 = this.bitmapData;

		if (bb1 != null)
			i += bb1.getSize();

		// The 92 fixed bytes are the header that write emits: 16 for the source rectangle, 8 and 8
		// for the destination, 4 for the index, 8 for the origin, 24 for the transform, 4 for the
		// colour, 4 for usage, and 16 for the four offset and size fields.
		return i + 92;
	}

	@Override
	public final void applyTo(Renderer r, EmfMetafile p2, int eidx)
			throws StorageException {

		BoundingBox bb1 = this.bitmapData;

		// The image comes from the bitmap data's image field; a record without bitmap data hands
		// the renderer a null image.
		BufferedImage bi = (bb1 != null) ? bb1.image
				: null;

		Rectangle rr1 = this.destRect;

		int i2 = rr1.height, i3 = rr1.width;

		// normalize a rectangle with negative extent
		if (i2 < 0 || i3 < 0) {
			int i4 = rr1.x;
			int i5 = rr1.y;
			// For example, height -10 at y 50 becomes height 10 at y 40, which covers the same
			// area.
			if (i2 < 0) {
				i2 = -i2;
				i5 -= i2;
			}

			if (i3 < 0) {
				i3 = -i3;
				i4 -= i3;
			}
			// A new Rectangle is built so that destRect keeps its signed extent for write.
			rr1 = new Rectangle(i4, i5, i3, i2);
		}

		r.drawBitmap(this.bitmapIndex, bi, rr1, null);

		super.applyTo(r, p2, eidx);
	}

	@Override
	public final int getType() {
		return 76;
	}

	@Override
	public final void read(byte[] buf, int offset, int endpos)
			throws StorageException, IOException {

		// The bitmap and palette offsets read below are relative to this base, 8 bytes before the
		// header.
		final int ridOffset = offset - 8;

		this.sourceRect = RecordIO.readRectangle(buf, offset);

		offset += 16;

		final Point origin = RecordIO.readPoint(buf, offset);

		offset += 8;

		final Dimension destSize = RecordIO.readDimension(buf, offset);

		offset += 8;

		this.destRect = new Rectangle(origin, destSize);

		this.bitmapIndex = RecordIO.readInt(buf, offset);

		offset += 4;

		this.origin = RecordIO.readPoint(buf, offset);

		offset += 8;

		this.transform = RecordIO.readTransform(buf, offset);

		offset += 24;

		this.background = RecordIO.readColor(buf, offset);

		offset += 4;

		this.usage = RecordIO.readInt(buf, offset);

		offset += 4;

		int bmpOffset = RecordIO.readInt(buf, offset);

		offset += 4;

		int bmpSize = RecordIO.readInt(buf, offset);

		offset += 4;

		int paletteOffset = RecordIO.readInt(buf, offset);

		offset += 4;

		int paletteSize = RecordIO.readInt(buf, offset);

		int bmpStart = ridOffset + bmpOffset;

		// A zero bitmap offset means there is no bitmap, so bitmapData stays null and both getSize
		// and write treat the record as header only.
		if (bmpOffset != 0) {
			this.bitmapData = new BoundingBox();
			this.bitmapData.read(buf, bmpStart, bmpSize, ridOffset
					+ paletteOffset, paletteSize);
		}
	}

	@Override
	public final int write(byte[] buf, int offset) {
		RecordIO.writeRectangle(buf, offset, this.sourceRect);
		offset += 16;

		RecordIO.writePoint(buf, offset, this.destRect.getLocation());
		offset += 8;

		RecordIO.writeDimension(buf, offset, this.destRect.getSize());
		offset += 8;

		RecordIO.writeInt(buf, offset, this.bitmapIndex);
		offset += 4;

		RecordIO.writePoint(buf, offset, this.origin);
		offset += 8;

		RecordIO.writeTransform(buf, offset, this.transform);
		offset += 24;

		RecordIO.writeColor(buf, offset, this.background);
		offset += 4;

		RecordIO.writeInt(buf, offset, this.usage);
		offset += 4;

		BoundingBox bb1 = this.bitmapData;

		if (bb1 == null) {
			// Zeroing all four fields makes read see a bitmap offset of 0 and skip the bitmap.
			Arrays.fill(buf, offset, offset + 16, (byte) 0);
			offset += 16;
		} else {
			int i2 = bb1.getHeaderSize();

			int i3 = bb1.getBitsSize();

			// Offsets count from the record start, so this is 100: the 8 bytes before the header
			// plus the 92 header bytes, which is where writeTo below places the data.
			RecordIO.writeInt(buf, offset, 100);
			offset += 4;

			RecordIO.writeInt(buf, offset, i2);
			offset += 4;

			// getHeaderSize() goes into the bitmap size field, and the palette offset is that many
			// bytes past the bitmap start; getBitsSize() fills the palette size field.
			RecordIO.writeInt(buf, offset, i2 + 100);
			offset += 4;

			RecordIO.writeInt(buf, offset, i3);
			offset += 4;

			// writeTo appends the bitmap data and returns the offset just past it.
			offset = bb1.write(buf, offset);
		}

		return offset;
	}

}
