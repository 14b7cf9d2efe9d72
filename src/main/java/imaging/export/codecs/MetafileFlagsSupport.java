/*
 * Offers ExportDispatcher as the writer for MacroblockInfo options. It accepts an image only when
 * the image's estimated byte count exactly equals one of a fixed set of powers of two.
 */
package imaging.export.codecs;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.MacroblockInfo;

// Selects ExportDispatcher for MacroblockInfo options and the listed image kinds
public class MetafileFlagsSupport implements ImageDecoder
{
	@Override
	public ImageWriter2 createWriter() {
		return new ExportDispatcher();
	}

	@Override
	public boolean isSupported(Image2 image, ImageOptions options) {
		// The null check runs before any getEstimatedBytes call. Matching is exact equality
		// against 2, 4, 8, 16, 32, 64, 512, 1024, 2048, 4096, 8192, 16384 or 65536, so 4096
		// matches while 256 and 4095 do not.
		return TypeUtil.isInstance(options, MacroblockInfo.class)
				&& image != null
				&& (image.getEstimatedBytes() == 1024
						|| image.getEstimatedBytes() == 4096
						|| image.getEstimatedBytes() == 16384
						|| image.getEstimatedBytes() == 64
						|| image.getEstimatedBytes() == 16
						|| image.getEstimatedBytes() == 8
						|| image.getEstimatedBytes() == 512
						|| image.getEstimatedBytes() == 2
						|| image.getEstimatedBytes() == 4
						|| image.getEstimatedBytes() == 32
						|| image.getEstimatedBytes() == 2048
						|| image.getEstimatedBytes() == 8192
						|| image.getEstimatedBytes() == 65536);
	}
}
