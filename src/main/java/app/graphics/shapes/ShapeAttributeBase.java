package app.graphics.shapes;

/**
 * Shape nested attributes.
 */
public abstract class ShapeAttributeBase extends Entity
{	/**
	* Initializes a new instance of the <see cref="ShapeAttributeBase"/> class.
	* @param parent The parent.
	*/
	protected ShapeAttributeBase(Entity parent)
	{	super(parent);
	}
}
