/*
 * Shape element that holds one int, which setValue caps from above.
 */
package app.graphics.shapes;

import psd.error.ArgumentOutOfRangeException;

public final class BoundedSetting extends ShapeElementBase
{
	private int value;

	public BoundedSetting(Entity value)
	{
		super(value);
	}

	public final void setValue(int value)
	{
		// Only the upper bound is checked: 64 throws, but 63, 0 and -5 are all accepted.
		if (value > 63)
		{
			throw new ArgumentOutOfRangeException("value");
		}

		this.value = value;
	}

	public final int getValue()
	{
		return value;
	}
}
