/*
 * Block storing a float array by reference, null until set.
 */
package app.anim;

public final class FloatArray extends Block
{
	public final void setValues(float[] arg)
	{
		this.values = arg;
	}

	public final float[] getValues()
	{
		return this.values;
	}

	private float[] values;

}
