/*
 * Element2 carrying one int, which defaults to 0.
 */
package app.anim;

public final class IntValue extends Element2
{
	public final int getValue()
	{
		return this.value;
	}

	public final void setValue(int arg)
	{
		this.value = arg;
	}

	private int value;

}
