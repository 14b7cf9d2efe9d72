/*
 * Draws by passing the inherited points to the Renderer's setWindowPoints, then lets the
 * superclass continue.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class PointRecord4 extends EmfPlusPointArrayRecord
{
	public PointRecord4()
	{
	}

	@Override
	public final short getTypeCode()
	{
		return (short) 0x0324;
	}

	@Override
	public final void draw(Renderer context, DrawOptions options, int count) throws StorageException
	{
		context.drawPolygon(points);
		super.draw(context, options, count);
	}
}
