/*
 * Property holding one 32-bit int value, defaulting to 0.
 */
package app.anim;

public final class Int32Property extends Property
{
	public final void setValue(int arg)
	{
		this.value = arg;
	}

	public final int getValue()
	{
		return this.value;
	}

	private int value;

}
