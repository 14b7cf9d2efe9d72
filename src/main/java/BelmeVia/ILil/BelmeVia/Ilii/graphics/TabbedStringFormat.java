/*
 * Holds mutable text-format settings: format flags, indents, line width, scale, a tab count and
 * tab stops. Every setter stores its value unchecked except setTabStops, which validates before
 * replacing the stop list. toString prints the flags by name.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.util.primitive.FloatList;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.array2.StringUtils2;
import image.png.util.BitFlags;

public final class TabbedStringFormat extends DisposableResource
{
	private int leftIndent;
	private int rightIndent;
	private int bottomIndent;
	/**
	 * Format flags from the constructor; getPosition returns them and toString names them as
	 * ShapeLayoutFlags.
	 */
	private int position;
	private int tabCount;
	private float firstTabOffset;
	/**
	 * Backing list for the tab stops; setTabStops replaces its whole contents and getTabStops
	 * returns it as an array.
	 */
	private FloatList tabStopBuilder;
	private int scale;
	private int lineWidth;

	public TabbedStringFormat()
	{
		this(0);
	}

	public TabbedStringFormat(final int formatFlags)
	{
		this.tabStopBuilder = new FloatList();
		this.position = formatFlags;
		this.tabCount = 0;
		this.leftIndent = 0;
		// Scale starts at 1, while the other measures start at 0.
		this.scale = 1;
		this.rightIndent = 0;
		this.lineWidth = 0;
		this.bottomIndent = 0;
	}

	public final int getPosition()
	{
		return this.position;
	}

	public final void setRightIndent(final int rightIndent)
	{
		this.rightIndent = rightIndent;
	}

	public final int getBottomIndent()
	{
		return this.bottomIndent;
	}

	public final float getFirstTabOffset()
	{
		return this.firstTabOffset;
	}

	public final int getLineWidth()
	{
		return this.lineWidth;
	}

	public final void setLeftIndent(final int leftIndent)
	{
		this.leftIndent = leftIndent;
	}

	public final void setBottomIndent(final int bottomIndent)
	{
		this.bottomIndent = bottomIndent;
	}

	public final int getLeftIndent()
	{
		return this.leftIndent;
	}

	public final int getTabCount()
	{
		return this.tabCount;
	}

	@Override
	public final String toString()
	{
		return StringUtils2.concatStrings("[StringFormat, FormatFlags=", BitFlags.nameOf(ShapeLayoutFlags.class, this.position), "]");
	}

	public final void setTabCount(final int tabCount)
	{
		this.tabCount = tabCount;
	}

	public final float[] getTabStops()
	{
		return this.tabStopBuilder.toArray();
	}

	public final void setLineWidth(final int lineWidth)
	{
		this.lineWidth = lineWidth;
	}

	public final int getScale()
	{
		return this.scale;
	}

	public final int getRightIndent()
	{
		return this.rightIndent;
	}

	public final void setScale(final int scale)
	{
		this.scale = scale;
	}

	public final void setTabStops(final float firstTabOffset, final float[] array)
	{
		if (firstTabOffset < 0.0)
		{
			throw new ArgumentException("Must be positive number.", "firstTabOffset");
		}
		if (null == array)
		{
			throw new ArgumentNullException("tabStops");
		}
		this.firstTabOffset = firstTabOffset;
		this.tabStopBuilder.clear();
		this.tabStopBuilder.addAll(array);
	}
}
