/*
 * Abstract Entity subtype that adds nothing and only forwards its Entity argument.
 */
package app.graphics.shapes;

public abstract class BaseSetting extends Entity
{
	protected BaseSetting(Entity value)
	{
		super(value);
	}
}
