package app.graphics.shapes;

/**
 * Marker element.
 */
public final class ShapeMarker extends BaseLinkSetting
{	/**
	 * Initializes a new instance of the <see cref="ShapeMarker"/> class.
	 * @param parent The parent.
	 */
	public ShapeMarker(Entity parent)
	{	super(parent);
	}
}
