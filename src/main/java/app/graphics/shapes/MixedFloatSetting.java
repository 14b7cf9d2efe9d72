/*
 * Shape element that holds an int level, a float ratio and a MutablePoint array. The array is
 * stored by reference and is null until setFloatTargets runs. The level and ratio default to 0 and
 * are not validated.
 */
package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public final class MixedFloatSetting extends ShapeElementBase
{
	private int level;
	private MutablePoint[] floatTargets;
	private float ratio;

	public MixedFloatSetting(Entity value)
	{
		super(value);
	}

	public final void setFloatTargets(MutablePoint[] value)
	{
		floatTargets = value;
	}

	public final int getLevel()
	{
		return level;
	}

	public final MutablePoint[] getFloatTargets()
	{
		return floatTargets;
	}

	public final float getRatio()
	{
		return ratio;
	}

	public final void setRatio(float value)
	{
		ratio = value;
	}

	public final void setLevel(int value)
	{
		level = value;
	}
}
