/*
 * ByteBaseSetting that holds minimum and maximum floats, both 0 by default. No ordering between
 * them is enforced, and getHighByte is read from the inherited flags.
 */
package app.graphics.shapes;

public final class FloatPairSetting extends ByteBaseSetting
{
	private float minimum;
	private float maximum;

	public FloatPairSetting(Entity value)
	{
		super(value);
	}

	public final float getMinimum()
	{
		return minimum;
	}

	public final void setMinimum(float value)
	{
		minimum = value;
	}

	public final void setMaximum(float value)
	{
		maximum = value;
	}

	public final float getMaximum()
	{
		return maximum;
	}
}
