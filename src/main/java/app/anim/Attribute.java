/*
 * Bound component carrying a float weight, an int index, a String label and an int count. Each
 * value is stored exactly as passed, with no range or null checks, so callers must keep index and
 * count consistent.
 */
package app.anim;

public final class Attribute extends BoundComponent
{
	public final float getWeight()
	{
		return this.weight;
	}

	public final void setLabel(String arg)
	{
		this.label = arg;
	}

	public final void setWeight(float arg)
	{
		this.weight = arg;
	}

	public final void setIndex(int arg)
	{
		this.index = arg;
	}

	public final int getIndex()
	{
		return this.index;
	}

	public final void setCount(int arg)
	{
		this.count = arg;
	}

	public final String getLabel()
	{
		return this.label;
	}

	public final int getCount()
	{
		return this.count;
	}

	private float weight;

	private int index;

	private String label;

	private int count;

}
