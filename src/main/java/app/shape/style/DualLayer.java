/*
 * Holds an integer index and two colors. The apply methods copy the given colors into this
 * object's own instances rather than storing the caller's objects.
 */
package app.shape.style;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ScaleSettings;
import image.png.util.Registered;

@Registered
public final class DualLayer extends ScaleSettings
{
	private int index;
	public final int getIndex()
	{
		return index;
	}
	public final void setIndex(int value)
	{
		index = value;
	}
	
	
	private Color2 first = new Color2();
	public final Color2 getFirst()
	{
		return first;
	}
	public final void applyFirst(Color2 value)
	{
		value.copyTo(first);
	}

	
	private Color2 second = new Color2();
	public final Color2 getSecond()
	{
		return second;
	}
	public final void applySecond(Color2 value)
	{
		value.copyTo(second);
	}
}
