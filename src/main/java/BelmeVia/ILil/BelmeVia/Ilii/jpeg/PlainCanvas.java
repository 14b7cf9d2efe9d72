/*
 * Canvas2 subclass that duplicates itself through its private copy constructor.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

/** Concrete Canvas2 without additional members. */
public class PlainCanvas extends Canvas2
{
	private PlainCanvas(PlainCanvas pen)
	{
		super(pen);
	}
	public PlainCanvas()
	{
	}
	@Override
	protected final Object newInstance()
	{
		return new PlainCanvas(this);
	}
}
