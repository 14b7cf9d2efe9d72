package app.graphics.shapes;

/**
 * Flag element.
 */
public final class ShapeFlag extends ShapeElementBase
{	/**
	 * Initializes a new instance of the <see cref="ShapeFlag"/> class.
	 * @param parent The parent.
	 */
	public ShapeFlag(Entity parent)
	{	super(parent);
	}
	/**
	 * Flag.
	 */
	private int flagValue;

	/**
	 * Gets the flag value.
	 * @return the flag value.
	 */
	public int getFlagValue()
	{	return flagValue;
	}

	/**
	 * Sets the flag value.
	 * @param value The value.
	 */
	public void setFlagValue(int value)
	{	flagValue = value;
	}
}
