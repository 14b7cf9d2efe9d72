/*
 * Concrete BaseLinkSetting that adds no state and only forwards its Entity upward.
 */
package app.graphics.shapes;

public final class FlagSetting extends BaseLinkSetting
{
	public FlagSetting(Entity value)
	{
		super(value);
	}
}
