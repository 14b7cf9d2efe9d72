/*
 * A path gradient with a color blend. The blend starts from the GradientBrushes default and is
 * replaced through setColorMapping, which first runs the GradientBrushes check on the new value.
 */
package app.shape.style;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PathData;
import brush.gradient.GradientBrushes;
import image.png.util.Registered;

@Registered
public final class PathGradient extends PathGradientBase
{
	public PathGradient(Path path)
	{
		super(path);
	}
	
	public PathGradient(MutablePoint[] points)
	{
		super(points);
	}
	
	private PathData colorMapping = GradientBrushes.defaultColorBlend();
	public final void setColorMapping(PathData value)
	{
		GradientBrushes.validateColorBlend(value, "value");
		colorMapping = value;
	}
	
	public final PathData getColorMapping()
	{
		return colorMapping;
	}
	
}
