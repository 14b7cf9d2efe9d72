/*
 * Shape element that holds an int index and an array of RectangleF slots. setSlots stores the
 * caller's array reference without copying it, so later edits to that array show through getSlots.
 */
package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public final class ChannelSetting extends ShapeElementBase
{
	private int index;
	private RectangleF[] slots;

	public ChannelSetting(Entity value)
	{
		super(value);
	}

	public final void setIndex(int value)
	{
		index = value;
	}

	public final int getIndex()
	{
		return index;
	}

	public final RectangleF[] getSlots()
	{
		return slots;
	}

	public final void setSlots(RectangleF[] value)
	{
		slots = value;
	}
}
