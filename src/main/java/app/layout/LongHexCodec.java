/*
 * Holds only an enabled flag, which the constructor clears to false and which changes only through
 * setEnabled.
 */
package app.layout;

public class LongHexCodec
{
	/**
	 * Indicates whether this is enabled.
	 */
	private boolean enabled;

	/**
	 * Creates an instance that is not enabled.
	 */
	public LongHexCodec()
	{
		this.setEnabled(false);
	}

	/**
	 * Gets a value indicating whether this is enabled.
	 *
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Sets a value indicating whether this is enabled.
	 *
	 */
	public void setEnabled(boolean value)
	{
		this.enabled = value;
	}
}
