/*
 * Draws by moving the Renderer's location one unit up and left of the stored point, then delegates
 * to the superclass.
 */
package app.drawing.shapes;

import java.awt.Point;
import app.errors2.StorageException;

final class OffsetPointRecord extends PointRecord2
{
	public OffsetPointRecord()
	{
	}

	@Override
	public final void draw(Renderer context, DrawOptions options, int count) throws StorageException
	{
		// Example: a stored point (10,5) sets the location to (9,4).
		context.lineTo(new Point(point.x - 1, point.y - 1));
		super.draw(context, options, count);
	}

	@Override
	public final short getTypeCode()
	{
		return (short) 0x0213;
	}
}
