package app.graphics.shapes;

/**
 * Style base shape definition.
 */
public final class ShapeStyleBase extends ShapeRecordBase
{	/**
	 * Initializes a new instance of the <see cref="ShapeStyleBase"/> class.
	 * @param parent The parent.
	 */
	public ShapeStyleBase(Entity parent)
	{	super(parent);
	}
}
