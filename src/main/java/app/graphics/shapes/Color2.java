/*
 * Record that holds an array of Rect2 channels, kept by reference and null until set.
 */
package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class Color2 extends ShapeRecordBase
{
	private Rect2[] channels;

	public Color2(Entity value)
	{
		super(value);
	}

	public final Rect2[] getChannels()
	{
		return channels;
	}

	public final void setChannels(Rect2[] value)
	{
		channels = value;
	}

	public final boolean isEnabled()
	{
		// Tests flag bit 0x80: flags 0x0081 give true and 0x0001 give false.
		return (getFlags() & 0x80) > 0;
	}
}
