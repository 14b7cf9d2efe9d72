/*
 * Entity whose flags may only be zero; the setFlags override rejects every other value before it
 * reaches Entity.
 */
package app.graphics.shapes;

import psd.error.ArgumentOutOfRangeException;

public final class StrictShortSetting extends Entity
{
	public StrictShortSetting(Entity value)
	{
		super(value);
	}

	@Override
	public final void setFlags(short value)
	{
		// Any nonzero value, such as 1 or -1, throws, and the stored flags stay unchanged.
		if (value != 0)
		{
			throw new ArgumentOutOfRangeException("value");
		}

		super.setFlags(value);
	}

	@Override
	public final short getFlags()
	{
		return super.getFlags();
	}
}
