package app.graphics.shapes;

/**
 * Height Value element.
 */
public final class ShapeHeight extends ShapeElementBase
{	/**
	 * Initializes a new instance of the <see cref="ShapeHeight"/> class.
	 * @param parent The parent.
	 */
	public ShapeHeight(Entity parent)
	{	super(parent);
	}
	/**
	 * Height value.
	 */
	private int heightValue;

	/**
	 * Sets the height value.
	 * @param value The value.
	 */
	public void setHeightValue(int value)
	{	heightValue = value;
	}

	/**
	 * Gets the height value.
	 * @return The height value.
	 */
	public int getHeightValue()
	{	return heightValue;
	}
}
