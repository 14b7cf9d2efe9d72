package app.graphics.shapes;

/**
 * Shape record element.
 */
public abstract class ShapeElementBase extends Entity
{	/**
	* Initializes a new instance of the <see cref="ShapeElementBase"/> class.
	* @param parent The parent.
	*/
	protected ShapeElementBase(Entity parent)
	{	super(parent);
	}
}
