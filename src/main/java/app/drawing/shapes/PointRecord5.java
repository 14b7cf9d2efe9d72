/*
 * Base for records whose payload is a single point stored in 8 bytes. read and write go through
 * RecordIO, and write returns the offset just past the point.
 */
package app.drawing.shapes;

import java.awt.Point;
import java.io.IOException;
import app.errors2.StorageException;

abstract class PointRecord5 extends DrawingRecord
{
	Point position;

	@Override
	protected final int getDataSize()
	{
		return 8;
	}

	@Override
	public final void read(byte[] data, int offset, int available)
			throws StorageException, IOException
	{
		position = RecordIO.readPoint(data, offset);
	}

	@Override
	public final int write(byte[] data, int offset)
	{
		RecordIO.writePoint(data, offset, position);
		return offset + 8;
	}
}
