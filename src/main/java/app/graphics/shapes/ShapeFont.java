/*
 * Font attribute holding a font face component and separate font flags. The constructor fixes the
 * kind. getFontWeight reads bits 8 to 14 of the inherited flags, not fontFlags: for example, flags
 * 2560 masked with 32512 gives 2560, and shifting right by 8 gives a weight of 10.
 */
package app.graphics.shapes;

import app.anim.BoundComponent;

/**
 * Font Attribute.
 */
public final class ShapeFont extends ShapeAttributeBase
{	/**
	 * Initializes a new instance of the <see cref="ShapeFont"/> class.
	 * @param parent The parent.
	 */
	public ShapeFont(Entity parent)
	{	super(parent);
		// Setting the kind here means every instance carries this kind from construction on,
		// without any caller having to set it.
		this.setKind((short) 16392);
	}

	/**
	 * Font face.
	 */
	private BoundComponent fontFace;

	/**
	 * Gets the font face.
	 * @return The face.
	 */
	public BoundComponent getFontFace()
	{	return fontFace;
	}

	/**
	 * Gets the font weight, taken from bits 8 to 14 of the flags.
	 * @return The weight.
	 */
	public byte getFontWeight()
	{	return (byte) ((this.getFlags() & 32512) >> 8);
	}

	/**
	 * Font Flags.
	 */
	private int fontFlags;

	/**
	 * Gets the font flags.
	 * @return The font flags.
	 */
	public int getFontFlags()
	{	return fontFlags;
	}

	/**
	 * Sets the font face.
	 * @param value The value.
	 */
	public void setFontFace(BoundComponent value)
	{	fontFace = value;
	}

	/**
	 * Sets the font flags.
	 * @param value The value.
	 */
	public void setFontFlags(int value)
	{	fontFlags = value;
	}
}
