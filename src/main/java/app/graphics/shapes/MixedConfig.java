package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

/**
 * Shape element that carries an int count, a float ratio and an array of MutablePoint targets. No
 * setter checks its value. The array is shared by reference with the caller and is null until
 * setFloatTargets is called.
 */
public final class MixedConfig extends ShapeElementBase
{
	private int count;
	private MutablePoint[] floatTargets;
	private float ratio;

	public MixedConfig(Entity value)
	{
		super(value);
	}

	public final void setFloatTargets(MutablePoint[] value)
	{
		floatTargets = value;
	}

	public final int getCount()
	{
		return count;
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

	public final void setCount(int value)
	{
		count = value;
	}
}
