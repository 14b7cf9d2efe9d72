package app.graphics.shapes;

/**
 * Size element.
 */
public final class ShapeSize extends BaseLinkSetting
{	/**
	 * Initializes a new instance of the <see cref="ShapeSize"/> class.
	 * @param parent The parent.
	 */
	public ShapeSize(Entity parent)
	{	super(parent);
	}
	/**
	 * Width value.
	 */
	private int widthValue;

	/**
	 * Sets the width value.
	 * @param value The value.
	 */
	public void setWidthValue(int value)
	{	widthValue = value;
	}

	/**
	 * Gets the width value.
	 * @return The width value.
	 */
	public int getWidthValue()
	{	return widthValue;
	}

	/**
	 * Height size.
	 */
	private int heightSize;

	/**
	 * Sets the height size.
	 * @param value The value.
	 */
	public void setHeightSize(int value)
	{	heightSize = value;
	}

	/**
	 * Gets the height size.
	 * @return The height size.
	 */
	public int getHeightSize()
	{	return heightSize;
	}
}
