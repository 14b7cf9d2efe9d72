/*
 * A path gradient with a list of colors, a default color and a blend entry. Both constructors seed
 * the list with one color, setLayers replaces the whole list, and getLayers hands out a fresh
 * array.
 */
package app.shape.style;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FloatArrayPair;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import app.collections2.ResizableList;
import app.array2.ObjectArray;
import brush.gradient.GradientBrushes;
import psd.error.ArgumentNullException;
import image.png.util.Registered;

@Registered
public final class LayeredPath extends PathGradientBase
{
	public LayeredPath(Path path)
	{
		super(path);
		layers.add5(Color2.fromIndex164());
	}
	
	public LayeredPath(MutablePoint[] points)
	{
		super(points);
		layers.add5(Color2.fromIndex164());
	}
	
	private final ResizableList<Color2> layers = new ResizableList<Color2>();
	public final void setLayers(Color2[] value)
	{
		if (value == null)
			throw new ArgumentNullException("value");

		// Clearing first means the list holds exactly the given colors, so an empty array leaves
		// it empty.
		layers.clear();
		layers.addRange(ObjectArray.asGenericList(value));
	}
	
	private Color2 defaultLayer = Color2.fromIndex164();
	public final Color2 getDefaultLayer()
	{
		return defaultLayer;
	}
	public final Color2[] getLayers()
	{
		// Each call returns a new array, so replacing or reordering entries in it does not alter
		// the stored list.
		return layers.toArray(new Color2[0]);
	}

	public final void applyDefaultLayer(Color2 value)
	{
		value.copyTo(defaultLayer);
	}
	
	private FloatArrayPair paint = GradientBrushes.defaultBlend();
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
