/*
 * Turns a decoded AWT image into a raster image of this library: a new image of the same size,
 * made from PNG-style options over a buffered source, takes the ARGB pixels of the given area.
 */
package graphics.convert;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Position;
import image.resource.buffer.BufferedResource;

import java.awt.image.BufferedImage;

public final class BufferedImages {

	private BufferedImages() {
	}

	/**
	 * The pixels of bounds (in the AWT image's coordinates) are copied row by row, so the result
	 * is bounds' width by height.
	 */
	public static AbstractRasterImage toRasterImage(BufferedImage image, Rect2 bounds) {
		ImageOptions opts = new Position();
		opts.setSource(new BufferedResource());
		AbstractRasterImage raster = (AbstractRasterImage) Image2.createFromOptions(opts, bounds.getWidth(),
				bounds.getHeight());
		int[] pixels = image.getRGB(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), null, 0,
				bounds.getWidth());
		raster.visit(new Rect2(0, 0, bounds.getWidth(), bounds.getHeight()), pixels);
		return raster;
	}
}
