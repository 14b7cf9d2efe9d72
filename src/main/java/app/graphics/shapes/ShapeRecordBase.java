package app.graphics.shapes;

/**
 * Base record of the shapes.
 */
public abstract class ShapeRecordBase extends Entity
{	/**
	 * Initializes a new instance of the <see cref="ShapeRecordBase"/> class.
	 * @param parent The parent.
	 */
	protected ShapeRecordBase(Entity parent)
	{	super(parent);
	}
}
