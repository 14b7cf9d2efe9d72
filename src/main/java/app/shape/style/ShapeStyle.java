/*
 * Holds a fill color, a stroke color and a blend entry for a gradient style. The colors are
 * instances this object owns, and the apply methods copy into them. The blend passes
 * GradientBrushes validation before it is stored.
 */
package app.shape.style;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FloatArrayPair;
import brush.gradient.GradientBrushes;
import image.png.util.Registered;

@Registered
public final class ShapeStyle extends GradientBase
{
	public ShapeStyle()
	{
		// Field initializers run before this body, so fillLayer and strokeLayer already exist when
		// the defaults are copied into them.
		Color2.fromIndex35().copyTo(fillLayer);
		Color2.fromIndex164().copyTo(strokeLayer);
		paint = GradientBrushes.defaultBlend();
	}
	
	private Color2 fillLayer = new Color2();
	public final Color2 getFillLayer()
	{
		return fillLayer;
	}
	public final void applyTo(Color2 value)
	{
		value.copyTo(fillLayer);
	}
	
	private Color2 strokeLayer = new Color2();
	public final Color2 getStrokeLayer()
	{
		return strokeLayer;
	}
	public final void applyStroke(Color2 value)
	{
		value.copyTo(strokeLayer);
	}

	
	private FloatArrayPair paint;
	public final FloatArrayPair getPaint()
	{
		return paint;
	}
	public final void setPaint(FloatArrayPair value)
	{
		GradientBrushes.validateBlend(value, "value");
		paint = value;
	}
}
