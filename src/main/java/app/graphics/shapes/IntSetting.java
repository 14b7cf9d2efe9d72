/*
 * Node that holds one int, which starts at 0; the constructor passes its Entity argument to
 * ShapeNodeBase unchanged.
 */
package app.graphics.shapes;

public final class IntSetting extends ShapeNodeBase
{
	private int value;

	public IntSetting(Entity value)
	{
		super(value);
	}

	public final void setValue(int value)
	{
		this.value = value;
	}

	public final int getValue()
	{
		return value;
	}
}
