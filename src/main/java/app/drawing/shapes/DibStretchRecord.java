/*
 * Reads, writes, clones and draws a bitmap record made of a handle, a source rectangle, a
 * destination point and a trailing BoundingBox body. read and write walk the same field layout,
 * and getDataSize must agree with it. An empty body adds a reserved short, so the fixed part is 18
 * bytes instead of 16. draw turns negative sizes positive, then hands the handle, the body's usage
 * and both rectangles to the Renderer before the superclass runs.
 */
package app.drawing.shapes;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import app.errors2.StorageException;
import app.lib.core.internal.failures.AppFailure;

final class DibStretchRecord extends MetaRecord
{
	private int dibHandle;
	private BoundingBox payload;
	private Rectangle bounds;
	private Point origin;

	@Override
	public final void read(byte[] data, int offset, int size) throws StorageException, IOException
	{
		// read the payload arguments
		dibHandle = RecordIO.readInt(data, offset);
		// v tracks the absolute read position. Fields come y before x and height before width, so
		// write must emit them in the same order.
		int v = offset + 4;
		int ySrc = RecordIO.readShort(data, v);
		v += 2;
		int xSrc = RecordIO.readShort(data, v);
		v += 2;
		// records without bitmap data carry an extra reserved short here
		if (size == 0x12)
			v += 2;
		int hSrc = RecordIO.readShort(data, v);
		v += 2;
		int wSrc = RecordIO.readShort(data, v);
		v += 2;
		int nDstY = RecordIO.readShort(data, v);
		v += 2;
		int nDstX = RecordIO.readShort(data, v);
		v += 2;
		bounds = new Rectangle(xSrc, ySrc, wSrc, hSrc);
		origin = new Point(nDstX, nDstY);

		// read the bitmap structure
		payload = new BoundingBox();
		// The body gets everything after the fixed fields, and size less the bytes consumed since
		// offset is passed as its remaining length.
		payload.read(data, v, size - (v - offset));
	}

	@Override
	public final void draw(Renderer context, DrawOptions options, int count) throws StorageException
	{
		// allow both flipped and unflipped values by normalizing
		//	negative width and height
		Rectangle flipRect = new Rectangle(origin, bounds.getSize());
		// Example: an origin y of 100 with height -40 gives height 40 and y 60, so the rectangle
		// covers the same rows with a positive size.
		if (flipRect.height < 0)
		{
			flipRect.height = -flipRect.height;
			flipRect.y -= flipRect.height;
		}
		if (flipRect.width < 0)
		{
			flipRect.width = -flipRect.width;
			flipRect.x -= flipRect.width;
		}
		// draw the actual bitmap
		context.drawBitmap(dibHandle, payload.image, flipRect, bounds);
		super.draw(context, options, count);
	}

	@Override
	public final short getTypeCode()
	{
		return (short) 0x0940;
	}

	@Override
	protected final int getDataSize()
	{
		int size = payload.getSize();
		// With N body bytes the record is 16 + N. With no body it is 18, which matches the
		// reserved short that write emits and read skips.
		return (size != 0) ?
				(16 + size) : 18;
	}

	@Override
	protected final Object clone()
	{
		DibStretchRecord dibStretchRecord;
		try
		{
			dibStretchRecord = (DibStretchRecord) this.getClass().newInstance();
		}
		catch (Exception exception)
		{
			throw new AppFailure(exception.getMessage());
		}
		dibStretchRecord.origin = (Point) origin.clone();
		dibStretchRecord.bounds = (Rectangle) bounds.clone();
		// Point and Rectangle are cloned, but the BoundingBox is shared, so the copy and the
		// original see the same body.
		dibStretchRecord.payload = payload;
		dibStretchRecord.dibHandle = dibHandle;
		return dibStretchRecord;
	}

	@Override
	public final int write(byte[] payload, int offset)
	{
		int n = this.payload.getSize();
		RecordIO.writeInt(payload, offset, dibHandle);
		int n2 = offset + 4;
		RecordIO.writeShort(payload, n2, (short) bounds.y);
		n2 += 2;
		RecordIO.writeShort(payload, n2, (short) bounds.x);
		n2 += 2;
		// An empty body means the reserved short is written, so read's size check of 0x12 finds it
		// again.
		if (n == 0)
		{
			RecordIO.writeShort(payload, n2, (short) 0);
			n2 += 2;
		}
		RecordIO.writeShort(payload, n2, (short) bounds.height);
		n2 += 2;
		RecordIO.writeShort(payload, n2, (short) bounds.width);
		n2 += 2;
		RecordIO.writeShort(payload, n2, (short) origin.y);
		n2 += 2;
		RecordIO.writeShort(payload, n2, (short) origin.x);
		n2 += 2;
		return this.payload.write(payload, n2);
	}
}
