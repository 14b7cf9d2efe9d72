/*
 * Text attribute holding an encoding identifier, a declared length, raw text bytes and flags.
 * setTextEncoding accepts only an ObjectId whose string form ImageFormatGuids recognizes, then
 * copies it into the owned instance, which the getter returns directly. textLength and textBytes
 * are set independently, and nothing keeps them consistent. setFlags accepts only zero.
 */
package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.objectid.ObjectId;
import zaldalio.enums.ImageFormatGuids;
import psd.error.ArgumentOutOfRangeException;

/**
 * Text Content.
 */
public final class ShapeTextBody extends ShapeAttributeBase
{	/**
	 * Initializes a new instance of the <see cref="ShapeTextBody"/> class.
	 * @param parent The parent.
	 */
	public ShapeTextBody(Entity parent)
	{	super(parent);
	}
	/**
	 * Text encoding.
	 */
	private ObjectId textEncoding = new ObjectId();

	/**
	 * Gets the text encoding.
	 * @return The text encoding.
	 */
	public ObjectId getTextEncoding()
	{	return textEncoding;
	}

	/**
	 * Sets the text encoding by copying the value into it.
	 * @param value The value.
	 */
	public void setTextEncoding(ObjectId value)
	{	if (!ImageFormatGuids.isKnownImageFormat(value.toString()))
			throw new ArgumentOutOfRangeException("value");
		// The copy happens only after validation passes, so a rejected identifier leaves the
		// previous encoding intact. A null value throws NullPointerException at toString, before
		// the check.
		value.copyTo(textEncoding);
	}

	/**
	 * Text length.
	 */
	private int textLength;

	/**
	 * Gets the length of the text.
	 * @return The length of the text.
	 */
	public int getTextLength()
	{	return textLength;
	}

	/**
	 * Sets the length of the text.
	 * @param value The value.
	 */
	public void setTextLength(int value)
	{	textLength = value;
	}

	/**
	 * Text bytes.
	 */
	private byte[] textBytes;

	/**
	 * Gets the text bytes.
	 * @return The text.
	 */
	public byte[] getTextBytes()
	{	return textBytes;
	}

	/**
	 * Sets the text bytes.
	 * @param value The value.
	 */
	public void setTextBytes(byte[] value)
	{	textBytes = value;
	}

	/**
	 * Gets the flags.
	 * @return The flags.
	 */
	@Override
	public short getFlags()
	{	return super.getFlags();
	}

	/**
	 * Sets the flags; only 0 is accepted.
	 * @param value The flags.
	 */
	@Override
	public void setFlags(short value)
	{	if (value != 0)
			throw new ArgumentOutOfRangeException("value");
		// Only zero reaches the base setter, so any flags stored through this method are always 0;
		// a value of 1 throws instead.
		super.setFlags(value);
	}
}
