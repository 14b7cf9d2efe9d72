/*
 * Property holding three ints set and read independently; all default to 0 until set.
 */
package app.anim;

public final class IntTriple extends Property
{
	public final int getSecond()
	{
		return this.second;
	}

	public final int getFirst()
	{
		return this.first;
	}

	public final void setFirst(int arg)
	{
		this.first = arg;
	}

	public final void setSecond(int arg)
	{
		this.second = arg;
	}

	public final int getThird()
	{
		return this.third;
	}

	public final void setThird(int arg)
	{
		this.third = arg;
	}

	private int first;

	private int second;

	private int third;

}
