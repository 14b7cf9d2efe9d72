package app.graphics.shapes;

/**
 * Holder element.
 */
public final class ShapeHolder extends BaseLinkSetting
{	/**
	 * Initializes a new instance of the <see cref="ShapeHolder"/> class.
	 * @param parent The parent.
	 */
	public ShapeHolder(Entity parent)
	{	super(parent);
	}
}
