/*
 * Abstract base for renderers that draw a pixel rectangle of a raster image into a caller-supplied
 * array of surface colors, which subclasses write in place.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public abstract class Renderer2 {
	/**
	 * Draws a portion of an image onto an array of surface colors
	 * @param image Image to draw
	 * @param screenRectangle2 Portion of the image to draw on the surfaceColorData in pixels
	 * @param surfaceColorData Array of colors of the surface
	 */
	public abstract void render(AbstractRasterImage image, Rect2 screenRectangle2, int[] surfaceColorData);
}
