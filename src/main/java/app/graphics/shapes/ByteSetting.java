/*
 * Concrete ByteBaseSetting that has no extra state and forwards its Entity to the base
 * constructor.
 */
package app.graphics.shapes;

public final class ByteSetting extends ByteBaseSetting
{
	public ByteSetting(Entity value)
	{
		super(value);
	}
}
