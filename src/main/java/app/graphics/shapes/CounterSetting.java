/*
 * Node that holds a single int count, starting at 0, with no bounds check.
 */
package app.graphics.shapes;

public final class CounterSetting extends ShapeNodeBase
{
	private int count;

	public CounterSetting(Entity value)
	{
		super(value);
	}

	public final void setCount(int value)
	{
		count = value;
	}

	public final int getCount()
	{
		return count;
	}
}
