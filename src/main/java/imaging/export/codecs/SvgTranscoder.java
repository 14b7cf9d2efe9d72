/*
 * Exports an SvgImage. Its frame is rasterized into a composite whose children are placed under a
 * new ShapeElement and painted onto a PathRenderer. That scene is synchronized into a writer
 * chosen by the options type and finally drawn into the given ByteStream.
 */
package imaging.export.codecs;

import app.chart.layout.CompositeItem;
import app.chart.layout.ShapeElement;
import app.emf.MetaFileFrameRasterizer;
import app.file.ByteStream;
import app.gdi.select.PathRenderer;
import app.graphics.bezier.CanvasPainter;
import app.image.writer.ChainedWriter;
import app.render.emf.RendererBase;
import app.scene.sync.SceneSynchronizer;
import css.values.ComponentLookup;
import pages.Record;
import svg.loader.SvgImage;
import xmp.serializer.AbstractXmpWriter;
import xmp.serializer.XmpWriter;
import app.lib.core.internal.failures.GeneralFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.RenderSettings;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ThumbnailTable;
import app.arrays.TypeUtil;

public
class SvgTranscoder extends AbstractImageExporter
{

	@Override
	public void writeImage(Image2 object, ByteStream byteStream, ImageOptions options, Rect2 subOpts)
	{
		SvgImage svgImage = TypeUtil.as(object, SvgImage.class);
		if (svgImage == null)
		{
			throw new GeneralFailure("Source image is not equal SvgImage");
		}
		// This is null when the options' listener is not a RenderSettings; it is passed to the
		// rasterizer as is.
		RenderSettings renderSettings = TypeUtil.as(options.getListener(), RenderSettings.class);
		MetaFileFrameRasterizer metaFileFrameRasterizer = new MetaFileFrameRasterizer(svgImage, 1);
		CompositeItem compositeItem = metaFileFrameRasterizer.rasterizeFrame(renderSettings);
		ShapeElement node = new ShapeElement();
		for (int i = 0, l = compositeItem.getChildCount(); i < l; i++)
		{
			node.addChild(compositeItem.getChild(i));
		}
		CanvasPainter renderTarget = new PathRenderer(new Record());
		renderTarget.setShapes(node);

		AbstractXmpWriter writer;
		// Thumbnail options get a writer built from the pixel width and a scaled 96 dpi value; all
		// other options get the full pixel size plus a physical size.
		if (options instanceof ThumbnailTable)
		{
			writer = new ChainedWriter(
				svgImage.getBounds3(),
				(int) TypeUtil.scaleDpi(96.0f)
								  );
		}
		else
		{
			// The physical size is the width and height divided by 100 and passed through roundTo
			// with 13, so a width of 2540 gives 25.4.
			writer = new XmpWriter(
				svgImage.getBounds3(),
				svgImage.getSize(),
				new Size(
					TypeUtil.roundTo(svgImage.getWidth() / 100.0f, 13),
					TypeUtil.roundTo(svgImage.getHeight() / 100.0f, 13)
				)
			);
		}
		// The source's tag is attached as user data, and the scene is synchronized into the writer
		// before its output renderer is opened.
		writer.setUserData(object.getTag());
		SceneSynchronizer sceneSynchronizer = new SceneSynchronizer(renderTarget, writer);
		sceneSynchronizer.syncScene();
		RendererBase imageWriter = writer.openOutput();
		// dispose runs even when draw throws, so the renderer is released on failure.
		try
		{
			imageWriter.draw(byteStream);
		}
		finally
		{
			imageWriter.dispose();
		}
	}
}
