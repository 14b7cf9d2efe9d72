/*
 * Rasterizes an ImageView2 source with a MetaFileRasterizer and passes the resulting layer, the
 * image tag and the background-transparency flag to PageRenderer.renderToBitmap, which writes to the stream.
 * The options listener must be a DeprecatedBase with a positive page size, and bounds must be
 * zero; any other input throws.
 */
package imaging.export.codecs;

import app.emf.MetaFileRasterizer;
import app.emf.PageRenderer;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import app.arrays.TypeUtil;
import app.chart.layout.PointMarker;
import app.file.ByteStream;
import app.image.ImageView2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.DeprecatedBase;

// Export (rasterize) MetaFile Image to another format
final class MetafileRasterExporter extends AbstractImageExporter
{
	@Override
	public final void writeImage(Image2 image, ByteStream stream, ImageOptions options, Rect2 bounds) {
		ImageView2 tiffImage = TypeUtil.tryCast(image, ImageView2.class);
		if (tiffImage != null) {
			Canvas2 rasterizationOptions = TypeUtil.tryCast(options.getListener(), DeprecatedBase.class);
			if (rasterizationOptions != null) {
				// Both page dimensions must be strictly positive, so a width of 0 fails here
				// before any rasterizer is built.
				if (rasterizationOptions.getPageWidth() <= 0 || rasterizationOptions.getPageHeight() <= 0) {
					throw new ArgumentException("Page size incorrect.");
				}
				if (!bounds.isZero()) {
					throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
				}
				MetaFileRasterizer rasterizer = new MetaFileRasterizer(tiffImage, 1);
				PointMarker layer;
				// The layer is created while holding the image cache lock. The lock is released
				// before rendering to the stream starts.
				synchronized (tiffImage.getStream().getLock()) {
					layer = rasterizer.createWatermarkLayer(rasterizationOptions);
				}
				PageRenderer.renderToBitmap(image.getTag(), layer, stream, options,
						rasterizationOptions.getColor().isTransparent());
			}
			else {
				throw new ArgumentException("options is not MetaFileRasterizationOptions");
			}
		}
		else {
			throw new ArgumentException("Export of this type is not supported.");
		}
	}
}
