/*
 * Draws by selecting the brush named by the inherited value on the Renderer, then lets the
 * superclass continue drawing.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class BrushRecord extends ShortValueRecord2
{
	public BrushRecord()
	{
	}

	@Override
	public final short getTypeCode()
	{
		return (short) 0x01f0;
	}

	@Override
	public final void draw(Renderer context, DrawOptions options, int count) throws StorageException
	{
		context.deleteObject(value);
		super.draw(context, options, count);
	}
}
