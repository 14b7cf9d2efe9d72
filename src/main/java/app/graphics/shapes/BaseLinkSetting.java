/*
 * Abstract Entity subtype that adds nothing and only forwards its Entity argument.
 */
package app.graphics.shapes;

public abstract class BaseLinkSetting extends Entity
{
	protected BaseLinkSetting(Entity value)
	{
		super(value);
	}
}
