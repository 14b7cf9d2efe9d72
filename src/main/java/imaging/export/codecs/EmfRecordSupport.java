/*
 * Offers RasterImageExporter for ImageHeader options when the source is an AbstractRasterImage or
 * any image whose estimated byte count is exactly 16384.
 */
package imaging.export.codecs;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ImageHeader;

// Selects RasterImageExporter for ImageHeader options and raster images
public class EmfRecordSupport implements ImageDecoder
{
	@Override
	public ImageWriter2 createWriter() {
		return new RasterImageExporter();
	}

	@Override
	public boolean isSupported(Image2 image, ImageOptions options) {
		// A null image fails both inner branches, because instanceof is false for null and the
		// byte-count branch tests for null first.
		return ((options instanceof ImageHeader)
				&& ((image instanceof AbstractRasterImage)
						|| ((image != null) && (image.getEstimatedBytes() == 16384))));
	}
}
