/*
 * Canvas2 subclass that can be built as a copy of any Canvas2.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

/** Concrete Canvas2 subclass that can be created as a copy of any Canvas2. */
public class FontSet extends Canvas2
{
	public FontSet(Canvas2 source)
	{
		super(source);
	}
	public FontSet()
	{
	}
	@Override
	protected Object newInstance()
	{
		return new FontSet(this);
	}
}
