/*
 * Renders a source raster region onto surface pixels: it sets filter state and the pixel array,
 * fills that array from the bitmap, applies the source's cached image data, then runs the default
 * interlace passes with this filter.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.canvas.Bitmap2;
import image.watermark.PixelUtils;

public class PathRenderer extends PixelRegionFilter {

	public PathRenderer(AbstractRasterImage source) 
	{
		super(source);
	}

	@Override
	public void processRegion(Rect2 screenRectangle2, Bitmap2 surfaceColorBitmap, int[] surfaceColorData) 
	{
		copyState(screenRectangle2);
		setState(surfaceColorData);
		
		PixelUtils.getPixels(surfaceColorBitmap, surfaceColorData);
		ImageCacheRegistry.acquire(source).applyTo(screenRectangle2, surfaceColorData);
	
		InterlacePasses.processDefault(screenRectangle2, this, source);
	}
}
