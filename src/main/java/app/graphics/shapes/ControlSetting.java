/*
 * Shape element that holds a mode, a label, start and end ints, and a RectangleF link created at
 * construction. Each setter stores its value as given, and nothing checks that start does not
 * exceed end.
 */
package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public final class ControlSetting extends ShapeElementBase
{
	private int mode;
	private String label;
	private int start;
	private int end;
	private RectangleF link = new RectangleF();

	public ControlSetting(Entity value)
	{
		super(value);
	}

	public final RectangleF getLink()
	{
		return link;
	}

	/**
	 * Calls copyTo on the argument with the held link as the target. The link field itself is
	 * never reassigned, so getLink always returns the same instance.
	 */
	public final void copyLinkTo(RectangleF value)
	{
		value.copyTo(link);
	}

	public final void setLabel(String value)
	{
		label = value;
	}

	public final int getStart()
	{
		return start;
	}

	public final String getLabel()
	{
		return label;
	}

	public final int getEnd()
	{
		return end;
	}

	public final void setMode(int value)
	{
		mode = value;
	}

	public final int getMode()
	{
		return mode;
	}

	public final void setEnd(int value)
	{
		end = value;
	}

	public final void setStart(int value)
	{
		start = value;
	}
}
