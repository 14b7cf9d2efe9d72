/*
 * Holds one color. The constructor copies the given color into its own instance instead of keeping
 * the caller's object.
 */
package app.shape.style;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ScaleSettings;
import image.png.util.Registered;

@Registered
public final class LayerHolder extends ScaleSettings
{
	public LayerHolder()
	{
	}
	
	public LayerHolder(Color2 source)
	{
		source.copyTo(layer);
	}
	
	private Color2 layer = new Color2();
	public final Color2 getLayer()
	{
		return layer;
	}
}
