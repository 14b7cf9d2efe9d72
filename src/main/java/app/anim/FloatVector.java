/*
 * Abstract Block holding a float array by reference, null until set.
 */
package app.anim;

public abstract class FloatVector extends Block
{
	public final float[] getValues()
	{
		return this.values;
	}

	public final void setValues(float[] arg)
	{
		this.values = arg;
	}

	private float[] values;

}
