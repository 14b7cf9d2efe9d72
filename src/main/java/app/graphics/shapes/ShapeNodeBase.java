package app.graphics.shapes;

/**
 * Base map node of the shapes.
 */
public abstract class ShapeNodeBase extends Entity
{	/**
	 * Initializes a new instance of the <see cref="ShapeNodeBase"/> class.
	 * @param parent The parent.
	 */
	protected ShapeNodeBase(Entity parent)
	{	super(parent);
	}
}
