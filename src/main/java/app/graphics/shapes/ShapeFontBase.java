/*
 * Base font setting with a fixed kind, whose flags may only be set to zero.
 */
package app.graphics.shapes;

import psd.error.ArgumentOutOfRangeException;

/**
 * Base Font Definition.
 */
public final class ShapeFontBase extends BaseSetting
{	/**
	 * Initializes a new instance of the <see cref="ShapeFontBase"/> class.
	 * @param parent The parent.
	 */
	public ShapeFontBase(Entity parent)
	{	super(parent);
		// The kind is assigned at construction, so no caller has to set it.
		this.setKind((short) 16388);
	}
	/**
	 * Sets the flags; only 0 is accepted.
	 * @param value The flags.
	 */
	@Override
	public void setFlags(short value)
	{	if (value != 0)
			throw new ArgumentOutOfRangeException("value");
		// A nonzero value throws before the base setter runs, so the stored flags stay unchanged.
		super.setFlags(value);
	}

	/**
	 * Gets the flags.
	 * @return The flags.
	 */
	@Override
	public short getFlags()
	{	return super.getFlags();
	}
}
