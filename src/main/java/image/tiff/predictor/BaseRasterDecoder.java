/*
 * Declares the raster-row decoding contract: subclasses receive the directory and size through the
 * shared base constructor, then decode a region either from int samples or from raw bytes plus
 * image metadata.
 */
package image.tiff.predictor;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RowWriter;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

public abstract class BaseRasterDecoder extends AbstractPixelDecoder {

	protected BaseRasterDecoder(TiffDirectory iFD, int width, int height) {
		super(iFD, width, height);
	}

	public abstract void decodeRegion(int[] window, Rect2 rect, RowWriter sampler);

	public abstract void decodeWithMetadata(byte[] buffers, Rect2 rect, RowWriter pixelWriter,
										ImageMetadata settings);
}
