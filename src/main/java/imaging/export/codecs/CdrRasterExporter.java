/*
 * Rasterizes a content-bearing image into a bitmap and writes it to the stream. writeImage checks
 * its inputs in order: the image, the rasterization options taken from the options' listener, a
 * positive page size and an empty bounds rectangle. It then builds a watermark layer with
 * WmfRasterizer and hands that layer to PageRenderer.renderToBitmap.
 */
package imaging.export.codecs;

import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import app.chart.layout.PointMarker;
import app.emf.PageRenderer;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.PlainCanvas;
import app.page.ContentProvider;

/**
 * @hidden
 * 
 * Represents CDR image exporter
 **/
public class CdrRasterExporter extends AbstractImageExporter {
	
	@Override
	public void writeImage(Image2 image, ByteStream stream, ImageOptions optionsBase, Rect2 boundsRectangle) {
		PointMarker watermarkLayer = null;
		ContentProvider content;
		
		// asType yields null when the image is not a ContentProvider, and the check below turns
		// that into an ArgumentException.
		content = TypeUtil.asType(image, ContentProvider.class);
		if (content == null) {
			throw new ArgumentException("Export of this type is not supported.");
		}
		
		// The rasterization options come from optionsBase.getListener(), not from optionsBase
		// itself.
		Canvas2 options = TypeUtil.asType(optionsBase.getListener(), PlainCanvas.class);
		if (options == null) {
			throw new ArgumentException("options is not CdrRasterizationOptions");
		}
		// Both sides must be strictly positive, so a page of 0 by 500 is rejected.
		if (options.getPageWidth() <= 0.0F || options.getPageHeight() <= 0.0F) {
			throw new ArgumentException("Page size incorrect.");
		}
		// Any non-zero rectangle throws, so only the whole image can be exported.
		if (!boundsRectangle.isZero()) {
			throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
		}
		
		WmfRasterizer rasterizer = new WmfRasterizer(content, 1);
		watermarkLayer = rasterizer.createWatermarkLayer(options);
		
		// The transparency of the background colour is passed through unchanged.
		PageRenderer.renderToBitmap(image.getTag(), watermarkLayer, stream, optionsBase, options.getColor().isTransparent());
	}
	

}
