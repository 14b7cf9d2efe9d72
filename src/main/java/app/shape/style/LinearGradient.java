/*
 * A linear gradient with a color blend. Its constructors hand their arguments to GradientBase,
 * which sets the bounds, the angle and the transform.
 */
package app.shape.style;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PathData;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import brush.gradient.GradientBrushes;
import image.png.util.Registered;

@Registered
public final class LinearGradient extends GradientBase
{
	public LinearGradient()
	{
	}
	
	public LinearGradient(MutablePoint point1, MutablePoint point2)
	{
		// The points are copied before they are passed on.
		super(point1.copy(), point2.copy());
	}
	
	public LinearGradient(RectangleF rect, float angle, boolean reverse)
	{
		// The base class normalizes rect in place, so a zero-sized rectangle passed here comes
		// back with size 1.
		super(rect, angle, reverse);
	}

	private PathData colorMapping = GradientBrushes.defaultColorBlend();
	/// <summary>
	/// Gets or sets the color blend of the gradient
	/// </summary>
	public final PathData getColorMapping()
	{
		return colorMapping;
	}

	public final void setColorMapping(PathData value)
	{
		GradientBrushes.validateColorBlend(value, "value");
		colorMapping = value;
	}
}
