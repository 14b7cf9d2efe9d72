/*
 * Block with a free int value and a version that setVersion accepts as exactly one constant.
 */
package app.anim;

import psd.error.ArgumentOutOfRangeException;

public final class VersionField extends Block
{
	public final int getValue()
	{
		return this.value;
	}

	public final int getVersion()
	{
		return this.version;
	}

	public final void setValue(int arg)
	{
		this.value = arg;
	}

	// Only this single version value is accepted
	public final void setVersion(int arg)
	{
		// Any other value throws, and version stays at its default 0 until a valid call.
		if (arg != 0xDBC01)
		{
			throw new ArgumentOutOfRangeException("value");
		}
		this.version = arg;
	}

	private int version;

	private int value;

}
