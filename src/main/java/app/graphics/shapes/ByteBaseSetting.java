/*
 * Entity base whose getHighByte returns bits 8 to 11 of the flags; for example, flags 0x0A35 give
 * 10.
 */
package app.graphics.shapes;

public abstract class ByteBaseSetting extends Entity
{
	protected ByteBaseSetting(Entity value)
	{
		super(value);
	}

	public final byte getHighByte()
	{
		return (byte) ((getFlags() & 0x0F00) >> 8);
	}
}
