/*
 * Node that holds a single int index, stored as given with no range check.
 */
package app.graphics.shapes;

public final class IndexSetting extends ShapeNodeBase
{
	private int index;

	public IndexSetting(Entity value)
	{
		super(value);
	}

	public final void setIndex(int value)
	{
		index = value;
	}

	public final int getIndex()
	{
		return index;
	}
}
