/*
 * Setting whose kind is fixed at 16386 on construction and whose flags must stay zero. setFlags
 * throws ArgumentOutOfRangeException for any nonzero value and does not store it.
 */
package app.graphics.shapes;

import psd.error.ArgumentOutOfRangeException;

public final class DefaultShortSetting extends BaseSetting
{
	public DefaultShortSetting(Entity value)
	{
		super(value);
		setKind((short) 16386);
	}

	@Override
	public final void setFlags(short value)
	{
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
