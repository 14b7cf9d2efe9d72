/*
 * Shape element that pairs a float level with an array of MutablePoint items. The array is kept by
 * reference, so the caller and this object share it, and it stays null until setFloatItems runs.
 */
package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public final class FloatArraySetting extends ShapeElementBase
{
	private float level;
	private MutablePoint[] floatItems;

	public FloatArraySetting(Entity value)
	{
		super(value);
	}

	public final void setFloatItems(MutablePoint[] value)
	{
		floatItems = value;
	}

	public final MutablePoint[] getFloatItems()
	{
		return floatItems;
	}

	public final float getLevel()
	{
		return level;
	}

	public final void setLevel(float value)
	{
		level = value;
	}
}
