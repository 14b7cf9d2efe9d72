/*
 * Draws by handing the inherited point to the Renderer as its reference point, then lets the
 * superclass continue.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class ReferenceRecord extends PointRecord2
{
	ReferenceRecord()
	{
	}

	@Override
	public final short getTypeCode()
	{
		return (short) 0x020b;
	}

	@Override
	public final void draw(Renderer context, DrawOptions options, int count) throws StorageException
	{
		context.setWindowOrg(point.x, point.y);
		super.draw(context, options, count);
	}
}
