package app.graphics.shapes;

/**
 * Spacer element.
 */
public final class ShapeSpacer extends BaseLinkSetting
{	/**
	 * Initializes a new instance of the <see cref="ShapeSpacer"/> class.
	 * @param parent The parent.
	 */
	public ShapeSpacer(Entity parent)
	{	super(parent);
	}
}
