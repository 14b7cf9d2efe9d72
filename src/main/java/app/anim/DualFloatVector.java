/*
 * FloatVector with a second float array, held independently of the inherited one.
 */
package app.anim;

public final class DualFloatVector extends FloatVector
{
	public final void setValues2(float[] arg)
	{
		this.values3 = arg;
	}

	public final float[] getValues2()
	{
		return this.values3;
	}

	private float[] values3;

}
