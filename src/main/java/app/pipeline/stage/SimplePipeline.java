/*
 * A minimal Pipeline. execute clears the caller's first output slot and then hands drawing to
 * TileDrawer.draw. build converts an SVG root element, using a stored Size as the target
 * dimensions, and creates an enabled PngImage sized in whole pixels. The stored Size is only ever
 * read and written through copy().
 */
package app.pipeline.stage;

import app.file.ByteSink;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import app.array2.MathOps;
import app.canvas.IntDimension;
import app.arrays.TypeUtil;
import app.css.SvgConverter;
import app.chart.layout.PointMarker;
import app.render.metafile.TileDrawer;
import canvas.model.Units;
import svg.element2.SvgEntry;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.RenderSettings;
import image.png.PngImage;

public class SimplePipeline implements Pipeline {

	private Size store = new Size();

	public Size getStore() {
		return store.copy();
	}

	@Override
	public void execute(PointMarker font, AbstractRasterImage imagingLibrary,

			RenderSettings settings, ByteSink[] outputByteStreams) {

		// Only the first sink slot is touched, and it is set to null; execute writes nothing else
		// into the array.
		outputByteStreams[0] = null;

		TileDrawer.draw(font, imagingLibrary, settings);

	}

	@Override
	public ImageRenderer build(SvgEntry rootElement, PointMarker[] mixedSvgToImageSize) {
		
		PngImage result = null;

		SvgConverter converter = new SvgConverter();

		try {
			// The converted size goes back to the caller through slot 0 of mixedSvgToImageSize,
			// and its X and Y then set the image dimensions.
			mixedSvgToImageSize[0] = converter.convertSection(rootElement,

					new IntDimension(getStore().getWidth(), getStore().getHeight()));

			// Image size in whole pixels, rounded up from the converted size.
			int width = TypeUtil.toInt(MathOps.ceil(Units.pointsToPixels(mixedSvgToImageSize[0].getX())));

			// For example, a height that converts to 99.1 pixels becomes 100, while exactly 100.0
			// stays 100.
			int height = TypeUtil.toInt(MathOps.ceil(Units.pointsToPixels(mixedSvgToImageSize[0].getY())));

			result = new PngImage(width, height);
			result.setEnabled(true);
			
		} finally {
			// dispose runs even when conversion or image creation throws; the exception then
			// propagates and no image is returned.
			converter.dispose();
		}
		
		return result;
		
	}
	
	public void setStore(Size d) {
		this.store = d.copy();
	}

}
