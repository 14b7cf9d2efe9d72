/*
 * Holds one ArgbColor that it owns and turns into an AWT color when the base TransformedPaint asks
 * for a paint. The constructor and setColor copy the given color in rather than keeping the
 * caller's object, and both copy methods refuse to work once isFrozen reports true.
 */
package app.canvas;

import java.awt.Paint;
import app.array2.StringUtils2;
import psd.error.ArgumentException;

public final class SolidBrush extends TransformedPaint
{
	@Override
	public final int getBrushType() {
		return 0;
	}

	// Creates a brush that paints with a copy of the given color.
	public SolidBrush(ArgbColor color)
	{
		color.copyInto(brushData);
	}

	@Override
	protected final Paint createPaint()
	{
		return this.brushData.toAwtColor();
	}

	@Override
	public final Object copy()
	{
		if (isFrozen())
		{
			throw new ArgumentException("Parameter is invalid.");
		}
		ArgbColor clonedBrushData = brushData.duplicate();
		java.lang.String colorName = StringUtils2.formatInvariant("{0:x}", clonedBrushData.getValue());
		clonedBrushData.colorName = colorName;
		return new SolidBrush(clonedBrushData);
	}

	// Replaces this brush's color with a copy of the given one.
	public final void setColor(ArgbColor color)
	{
		if (!modifiable)
		{
			throw new ArgumentException("This SolidBrush object can't be modified.");
		}
		color.copyInto(this.brushData);
	}

	public final SolidBrush copyBrush()
	{
		if (this.isFrozen())
			throw new ArgumentException("Parameter is invalid.");
		return new SolidBrush(brushData.duplicate());
	}

	public final ArgbColor getState()
	{
		// Returns the owned color itself, not a copy, so changes made to it alter this brush.
		return this.brushData;
	}

	/**
	 * The brush colour; the same as getState.
	 */
	public final ArgbColor getColor()
	{
		return getState();
	}

	/**
	 * A copy of the brush; the same as copyBrush.
	 */
	public final SolidBrush copySolid()
	{
		return copyBrush();
	}

	@Override
	protected final void onDispose(boolean disposing)
	{
		if (!modifiable)
		{
			throw new ArgumentException("This SolidBrush object can't be modified.");
		}
		this.freeze();
	}

	 boolean modifiable = true;
	private final ArgbColor brushData = new ArgbColor();
}
