/*
 * Final EffectFilter subclass whose hooks, pixel processing over a position range, stream writing,
 * width, height and pixel format, fail at runtime instead of doing any work.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectFilter;

/*
* Filter whose operations are not available; each of them throws AbstractMethodError.
*/
public final class SegmentNode extends EffectFilter
{


	protected void processPixels(int position, int limit)
	{
		throw new AbstractMethodError();
	}
	
	protected void writeStreamImpl(app.file.ByteStream stream)
	{
		throw new AbstractMethodError();
	}

	public int getWidth()
	{
		throw new AbstractMethodError();
	}

	public int getHeight()
	{
		throw new AbstractMethodError();
	}

	public int getPixelFormat()
	{
		throw new AbstractMethodError();
	}

}
