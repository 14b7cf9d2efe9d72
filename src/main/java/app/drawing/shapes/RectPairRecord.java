/*
 * Reads, writes, clones and draws a bitmap record holding a flags int, a mode short, two
 * rectangles and a trailing BoundingBox body. Each rectangle is stored as four shorts in the order
 * height, width, y, x, and read and write must keep that reversed order in step. draw passes the
 * flags, the body's usage and both rectangles to the Renderer before the superclass runs.
 */
package app.drawing.shapes;

import java.awt.Rectangle;
import java.io.IOException;
import app.errors2.StorageException;
import app.lib.core.internal.failures.AppFailure;

final class RectPairRecord extends MetaRecord
{
	private int recordFlags;
	private short mode;
	private Rectangle outerBounds;
	private Rectangle innerBounds;
	private BoundingBox payload;

	public RectPairRecord()
	{
	}

	@Override
	public final short getTypeCode()
	{
		return (short) 0x0f43;
	}

	@Override
	protected final int getDataSize()
	{
		// The fixed fields take 22 bytes: 4 for the flags, 2 for the mode and 8 for each
		// rectangle. The body's count is added to that.
		return 22 + payload.getSize();
	}

	@Override
	public final void read(byte[] data, int offset, int length) throws StorageException, IOException
	{
		// stream the payload header data
		recordFlags = RecordIO.readInt(data, offset);
		offset += 4;
		mode = RecordIO.readShort(data, offset);
		offset += 2;
		// Rectangle takes x, y, width and height in that order, so the shorts at +6, +4, +2 and +0
		// are read in that sequence.
		outerBounds = new Rectangle(RecordIO.readShort(data, offset + 6),
				RecordIO.readShort(data, offset + 4),
				RecordIO.readShort(data, offset + 2),
				RecordIO.readShort(data, offset));
		offset += 8;
		innerBounds = new Rectangle(RecordIO.readShort(data, offset + 6),
				RecordIO.readShort(data, offset + 4),
				RecordIO.readShort(data, offset + 2),
				RecordIO.readShort(data, offset));
		offset += 8;
		payload = new BoundingBox();
		// The body starts after the 22 fixed bytes, and length - 22 is passed as its remaining
		// length.
		payload.read(data, offset, length - 22);
	}

	@Override
	public final void draw(Renderer context, DrawOptions options, int count) throws StorageException
	{
		context.drawBitmap(recordFlags, payload.image, innerBounds, outerBounds);
		super.draw(context, options, count);
	}

	@Override
	protected final Object clone()
	{
		RectPairRecord rectPairRecord;
		try
		{
			rectPairRecord = (RectPairRecord) this.getClass().newInstance();
		}
		catch (Exception exception)
		{
			throw new AppFailure(exception.getMessage());
		}
		rectPairRecord.innerBounds = (Rectangle) innerBounds.clone();
		rectPairRecord.outerBounds = (Rectangle) outerBounds.clone();
		// The rectangles are cloned, but the BoundingBox is shared between the copy and the
		// original.
		rectPairRecord.payload = payload;
		rectPairRecord.recordFlags = recordFlags;
		rectPairRecord.mode = mode;
		return rectPairRecord;
	}

	@Override
	public final int write(byte[] payload, int offset)
	{
		RecordIO.writeInt(payload, offset, recordFlags);
		offset += 4;
		RecordIO.writeShort(payload, offset, mode);
		offset += 2;
		RecordIO.writeShort(payload, offset, (short) outerBounds.height);
		offset += 2;
		RecordIO.writeShort(payload, offset, (short) outerBounds.width);
		offset += 2;
		RecordIO.writeShort(payload, offset, (short) outerBounds.y);
		offset += 2;
		RecordIO.writeShort(payload, offset, (short) outerBounds.x);
		offset += 2;
		RecordIO.writeShort(payload, offset, (short) innerBounds.height);
		offset += 2;
		RecordIO.writeShort(payload, offset, (short) innerBounds.width);
		offset += 2;
		RecordIO.writeShort(payload, offset, (short) innerBounds.y);
		offset += 2;
		RecordIO.writeShort(payload, offset, (short) innerBounds.x);
		offset += 2;
		offset = this.payload.write(payload, offset);
		return offset;
	}
}
