/*
 * Shape element that holds options and size ints plus two RectangleF fields, first and second,
 * each created once. copyFirstTo and copySecondTo call copyTo on the argument with the held
 * rectangle as target, so neither field is ever reassigned.
 */
package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public final class PairSetting extends ShapeElementBase
{
	private int options;
	private int size;
	private RectangleF first = new RectangleF();
	private RectangleF second = new RectangleF();

	public PairSetting(Entity value)
	{
		super(value);
		// Runs after the base constructor, so every instance ends up with kind 16410.
		setKind((short) 16410);
	}

	public final int getSize()
	{
		return size;
	}

	public final RectangleF getFirst()
	{
		return first;
	}

	public final void copyFirstTo(RectangleF value)
	{
		value.copyTo(first);
	}

	public final RectangleF getSecond()
	{
		return second;
	}

	public final void copySecondTo(RectangleF value)
	{
		value.copyTo(second);
	}

	public final void setOptions(int value)
	{
		options = value;
	}

	public final int getOptions()
	{
		return options;
	}

	public final void setSize(int value)
	{
		size = value;
	}
}
