/*
 * Base for records that hold a bounding rectangle, a point count and 8-byte points. read, write
 * and computeDataSize share that layout of 20 + 8n bytes.
 */
package app.drawing.shapes;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import app.errors2.StorageException;

abstract class PolygonRecord3 extends DrawingRecord
{
	Rectangle bounds;
	Point[] points;

	@Override
	protected final int getDataSize()
	{
		return 20 + (
				(points != null) ?
						(8 * points.length) : 0);
	}

	@Override
	public final void read(byte[] data, int offset, int length) throws StorageException, IOException
	{
		// read the bounding rect
		bounds = RecordIO.readRectangle(data, offset);
		offset += 16;
		// read the number of points
		int nPoints = RecordIO.readInt(data, offset);
		offset += 4;
		// protect against improper data
		if (nPoints < 0 || ((long) nPoints << 3) > length - 20)
		{
			throw new IOException("Error reading points");
		}
		// create the points array and read values into it
		points = new Point[nPoints];
		for (int j = 0; j < nPoints; j++)
		{
			points[j] = RecordIO.readPoint(data, offset);
			offset += 8;
		}
	}

	@Override
	public final int write(byte[] payload, int offset)
	{
		// Null points are written as a zero count with no point data, which matches
		// computeDataSize.
		int nPoints = (points != null) ?
				points.length : 0;
		RecordIO.writeRectangle(payload, offset, bounds);
		RecordIO.writeInt(payload, offset += 16, nPoints);
		offset += 4;
		for (int i = 0; i < nPoints; i++)
		{
			RecordIO.writePoint(payload, offset, points[i]);
			offset += 8;
		}
		return offset;
	}
}
