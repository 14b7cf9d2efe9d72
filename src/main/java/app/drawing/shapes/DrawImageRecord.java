/*
 * applyTo passes the inherited points to the Renderer's drawPoints, then delegates to the
 * superclass with the same metafile.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class DrawImageRecord extends PointArrayShape
{
	@Override
	public final int getType()
	{
		return 0x55;
	}

	@Override
	public final void applyTo(Renderer context, EmfMetafile metafile, int count) throws StorageException
	{
		context.drawPolyBezier(points);
		super.applyTo(context, metafile, count);
	}
}
