/*
 * FloatVector that adds a separate int array; setValues(int[]) overloads rather than replaces the
 * float setter.
 */
package app.anim;

public final class IntVector extends FloatVector
{
	public final void setValues(int[] arg)
	{
		this.values2 = arg;
	}

	public final int[] getIntValues()
	{
		return this.values2;
	}

	private int[] values2;

}
