/*
 * Exports a raster image as a single page plus document information. exportTiff checks the image
 * and options, then renderRaster draws the pixels through RasterRowWriter into a BlockCoder that
 * fills an EditableImage. That image is wrapped in a PointMarker page and passed to a
 * ContentStreamForwarder. Fixed producer strings and values from the options' config are then set
 * on the forwarder's attributes, and the result is flushed.
 */
package imaging.export.codecs;

import app.config2.ConfigStrings;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.canvas.FloatPoint;
import app.canvas.IntRect;
import app.canvas.IntDimension;
import app.codec.context.BlockCoder;
import psd.error.ArgumentException;
import psd.error.NotSupportedException;
import app.geometry.VersionInfo;
import app.chart.layout.EditableImage;
import app.chart.layout.PointMarker;
import app.graphics.bezier.TypeMappers;
import canvas.model.PathAttributes;
import pdf.writer.ContentStreamForwarder;
import pdf.writer.PdfOptions;
import app.emf.OptionsResolver;
import app.array2.DateTime;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.MacroblockInfo;

/**
 * @hidden
 * 
 * Exports raster images together with document information
 **/
public class TiffExporter extends AbstractImageExporter {
	
    /**
     * Passes rendered pixel blocks to the block coder
     */
	static final class RasterRowWriter implements TextShaper {
		/**
		 * Receives every block that renderTo reports and forwards it to processBlock.
		 */
		private final BlockCoder pageWriter;
		
		public RasterRowWriter(BlockCoder pageWriter) {
			this.pageWriter = pageWriter;
		}
		
		@Override
		public final void shape(Rect2 rect, int[] pixels, Point2 start, Point2 end) {
			// The two corner points become an origin plus width and height, so start (0,10) and
			// end (100,20) give IntRect(0,10,100,10). The rect argument is ignored.
			pageWriter.processBlock(pixels, new IntRect(start.getX(), start.getY(), end.getX() - start.getX(), end.getY() - start.getY()));        	
		}
	}
	
	/**
	 * Returns a page sized by the size hint when one is set, otherwise by the image size.
	 */
	private static PointMarker renderRaster(AbstractRasterImage image, MacroblockInfo optionsA) {
		PointMarker page = null;
		BlockCoder writer = null;
		SizeF size = Size.toSizeF(image.getSize());
	
		// a non-empty size hint of the options replaces the image size
		if (optionsA != null && SizeF.differs(optionsA.getSize(), SizeF.createEmpty())) {
			// copyTo overwrites size, so a hint of 300x200 makes both the frame and the page
			// 300x200.
			optionsA.getSize().copyTo(size);
		}
			
		EditableImage pageData = new EditableImage(FloatPoint.ZERO, TypeMappers.toFrame(size));
		// The coder gets the pixel dimensions even when the frame uses the hint size, so the pixel
		// grid and the page size can differ.
		writer = new BlockCoder(new IntDimension(image.getWidth(), image.getHeight()), pageData);
		try {
			RasterRowWriter rowWriter = new RasterRowWriter(writer);
			image.renderTo(image.getBounds(), rowWriter);
		} finally {
			// The coder is disposed in finally, so it is released even if renderTo throws, and the
			// page is built only after a successful render.
			writer.dispose();				
		}			
		page = new PointMarker(size.getWidth(), size.getHeight());
		page.addChild(pageData);

		return page;
	}
	
	/**
	 * Exports a raster image
	 * @param image raster image
	 * @param stream target stream 
	 * @param optsBase export options
	 */
	public static void exportTiff(Image2 image, ByteStream stream, ImageOptions optsBase) {
		AbstractRasterImage rasterImage = null;
		MacroblockInfo optionsA = null;
		ConfigStrings info = null;
		PdfOptions options = null;
		ContentStreamForwarder clientCanvas = null;
		
		rasterImage = TypeUtil.asType(image, AbstractRasterImage.class);
		if (rasterImage == null) {
			throw new ArgumentException("Image is not raster image.");
		}
		
		optionsA = TypeUtil.asType(optsBase, MacroblockInfo.class);
		if (optionsA == null) {
			throw new NotSupportedException(StringUtils2.concatStrings("Supported only ", TypeUtil.typeOf(MacroblockInfo.class).getName(), " type at the moment."));
		}
		// The options resolved here configure the forwarder that writes to the stream.
		options = OptionsResolver.resolve(optionsA);
		
		clientCanvas = new ContentStreamForwarder(stream, options);
		// The rendered page is added before the attributes below are read and filled.
		clientCanvas.accept(renderRaster(rasterImage, optionsA));
		
		PathAttributes cb = clientCanvas.getContext().getAttributes();
		info = optionsA.getConfig();
		
		// Producer, timestamp and version are fixed values; the remaining fields are copied from
		// the options' config.
		cb.setStroke("ExampleSoft Inc.");
		cb.applyPoints(DateTime.now());
		cb.setFontFamily(StringUtils2.concatStrings("ExampleSoft Toolkit", " ", VersionInfo.VERSION));
		cb.setLabel(info.getBaseName());
		cb.setCaption(info.getTitle());
		cb.setTitle(info.getLabel());
		cb.setFill(info.getAlias());

		// Flushing comes last, after the page and all attributes are set.
		clientCanvas.flush();
	}

	@Override
	public void writeImage(Image2 image, ByteStream stream, ImageOptions optionsBase, Rect2 boundsRectangle) {
		// boundsRectangle is not used; the whole image is always exported.
		exportTiff(image, stream, optionsBase);
	}
	
}
