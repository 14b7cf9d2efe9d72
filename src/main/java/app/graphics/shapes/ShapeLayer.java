package app.graphics.shapes;

/**
 * Shape layer definition.
 */
public final class ShapeLayer extends ShapeNodeBase
{	/**
	 * Initializes a new instance of the <see cref="ShapeLayer"/> class.
	 * @param parent The parent.
	 */
	public ShapeLayer(Entity parent)
	{	super(parent);
	}
	
	/**
	 * Opacity.
	 */
	private int opacity;

	/**
	 * Sets the opacity.
	 * @param value The opacity.
	 */
	public void setOpacity(int value)
	{	opacity = value;
	}

	/**
	 * Gets the opacity.
	 * @return The opacity.
	 */
	public int getOpacity()
	{	return opacity;
	}
}
