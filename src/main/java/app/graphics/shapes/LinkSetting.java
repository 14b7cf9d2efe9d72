/*
 * Concrete ByteBaseSetting that has no extra state and only forwards its Entity.
 */
package app.graphics.shapes;

public final class LinkSetting extends ByteBaseSetting
{
	public LinkSetting(Entity value)
	{
		super(value);
	}
}
