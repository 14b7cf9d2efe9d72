/*
 * Builds a page node tree from a metafile source. createWatermarkLayer sizes a page from the
 * options plus margins and adds a container whose createViewMatrix transform fits the metafile
 * envelope into the page. It may place a background under that container, then replays the records
 * into it through paintTo and rasterize. Records come either from commands already loaded or
 * straight from the source stream while it is locked. The last page and background stay in fields,
 * so each call replaces them.
 */
package app.emf;

import canvas.model.Units;
import drawing.paint.SolidBrush;
import drawing.paint.Matrix;
import drawing.paint.ArgbColor;
import app.chart.layout.CompositeItem;
import app.chart.layout.PointMarker;
import app.chart.layout.ShapeElement;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.canvas.FloatPoint;
import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ParamsBase;
import app.node.TableDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import image.watermark.WatermarkRenderer;
import app.render.emf.EmfRenderer;
import app.codec.model.Envelope;
import app.imaging.RectangleScaler;
import app.gdi.select.PathRenderer;
import app.bytecode.writer.EmfRecordReader;
import app.geom.path.Transform2D;
import psd.error.ArgumentException;

public class RasterizerFactory extends WatermarkRenderer
{
	/**
	 * Page built by the most recent createWatermarkLayer call; it is also that call's result.
	 */
	private PointMarker bitmap;
	private ArgbColor background = ArgbColor.NONE;
	private final EmfRenderer source;
	/**
	 * Value 0 draws a background whenever one is set. Value 1 draws one only if it is not
	 * transparent and also suppresses the watermark.
	 */
	private final int renderMode;

	/// <summary>
	/// Creates new instance.
	/// </summary>
	/// <param name="source">The source image.</param>
	public RasterizerFactory(EmfRenderer source, int renderMode)
	{
		this.source = source;
		this.renderMode = renderMode;
	}

	/// <summary>
	/// Creates view matrix for metafile rendering.
	/// </summary>
	/// <param name="envelope">The metafile record envelope.</param>
	/// <param name="width">The viewport width, in pixels.</param>
	/// <param name="height">The viewport height, in pixels.</param>
	/// <param name="dx">The horizontal offset of metafile, in pixels.</param>
	/// <param name="dy">The vertical offset of metafile, in pixels.</param>
	public static Matrix createViewMatrix(Envelope envelope, float width, float height, float dx, float dy)
	{
		RectangleF rect = RectangleScaler.computeScale(envelope);
		// Float division, so an envelope with zero width or height yields an infinite scale rather
		// than an exception.
		float scaleX = width / rect.getWidth();
		float scaleY = height / rect.getHeight();

		/*
		The transformation we should create:
			1. Scale to screen.
			2. Move rectangle to origin.
			3. Move rectangle to absolute screen location.
		*/

		Matrix m = new Matrix();

		// The offset is already in scaled units: envelope left 100 with scaleX 2 gives -200, so
		// the envelope corner lands on the origin before dx and dy are added.
		m.translateBy(-rect.getLeft() * scaleX, -rect.getTop() * scaleY, 0);

		m.translateBy(dx, dy, 0);
		m.scale(scaleX, scaleY);

		return m;
	}

	public static void paintTo(CompositeItem parent, EmfRenderer source, SubStream stream, int options, ParamsBase emfOptions)
	{
		PathRenderer data = rasterize(source, stream, options, emfOptions);
		parent.addChild(data.getPrunedStream());
	}

	public static PathRenderer rasterize(EmfRenderer source, SubStream stream, int options, ParamsBase emfOptions)
	{
		// The result is sized from the surface envelope, and the player draws every replayed
		// record into it.
		PathRenderer data = new PathRenderer(source.getSurface().getStyle());
		RecordPlayer renderer = new RecordPlayer(source.getSurface(), data, options, emfOptions, source);

		if (source.isOpen())
		{
			renderer.playRecords(source.getCommands());
		}
		else
		{
			// records are read straight from the shared stream
			synchronized (source.getStream().value())
			{
				// Locking the shared stream's value keeps this seek and the reads below from
				// interleaving with other users of the same stream.
				stream.seek(source.getSurface().size(), 0);

				EmfRecordReader recordReader = new EmfRecordReader(stream);
				recordReader.startRun(source.getSurface());
				while (!recordReader.isFinished())
				{
					TableDirectory record = recordReader.readRecord();
					// Null records are skipped; the reader alone decides when the run ends.
					if (record != null)
					{
						renderer.playRecord(record);
					}
				}

				recordReader.reset();
			}
		}

		return data;
	}

	@Override
	public PointMarker createWatermarkLayer(Canvas2 options)
	{
		// Only ParamsBase options are accepted; any other class raises ArgumentException
		// naming that class.
		if (!(options instanceof ParamsBase))
			throw new ArgumentException(StringUtils2.concatStrings("options class = ", options.getClass().getName(), " is not EmfRasterizationOptions"));

		ParamsBase emfOptions = (ParamsBase)options;

		// Both margins are added to each dimension before conversion at 96 per inch; for example,
		// width 800 with margin 10 gives 820 pixels.
		float pageWidth = (float)Units.pixelsToPointsAt(options.getSizeWidth() + options.getX() * 2.0F, 96.0);
		float pageHeight = (float)Units.pixelsToPointsAt(options.getSizeHeight() + options.getY() * 2.0F, 96.0);

		//create paged element

		this.bitmap = new PointMarker(pageWidth, pageHeight);
		background = new ArgbColor(emfOptions.getColor().getArgb());

		//create "fit to page" element

		ShapeElement pageContainer = new ShapeElement();
		Matrix m = RasterizerFactory.createViewMatrix(this.source.getSurface().getStyle(), this.bitmap.getX(), this.bitmap.getY(), emfOptions.getX(), emfOptions.getY());
		pageContainer.setTable(m);
		this.bitmap.addChild(pageContainer);

		//create background with reset transform

		if (this.renderMode == 0 && ArgbColor.notEquals(this.background, ArgbColor.NONE)
			|| this.renderMode == 1 && !this.background.isTransparent())
		{
			// The background is built only for mode 0 with a colour other than NONE, or for mode 1
			// with a non-transparent colour.
			ShapeElement backgroundContainer = new ShapeElement();

			GlyphGroup backgroundPath = new GlyphGroup();
			backgroundPath.setPaint(new SolidBrush(this.background));

			PathGroup backgroundGeometry = new PathGroup();
			// The polyline traces the full page rectangle, from the origin to the page's X and Y
			// extents.
			backgroundGeometry.addPolyline(new FloatPoint[]{new FloatPoint(0.0F, 0.0F), new FloatPoint(0.0F, this.bitmap.getY()), new FloatPoint(this.bitmap.getX(), this.bitmap.getY()), new FloatPoint(this.bitmap.getX(), 0.0F)});
			backgroundPath.addChild(backgroundGeometry);

			backgroundContainer.addChild(backgroundPath);

			Matrix transform = pageContainer.getImage();
			// Matrix parts are passed as scaleX, shearY, shearX, scaleY, translateX, translateY.
			// Inverting them cancels the fit-to-page transform, so the background covers the page
			// in page coordinates despite sitting inside the container.
			Transform2D invert = new Transform2D(transform.getScaleX(), transform.getShearY(), transform.getShearX(), transform.getScaleY(), transform.getTranslateX(), transform.getTranslateY());
			invert.invert();
			float[] elements = invert.getMatrix();
			backgroundContainer.setTable(new Matrix(elements[0], elements[1], elements[2], elements[3], elements[4], elements[5]));

			pageContainer.addChild(backgroundContainer);
		}

		// paint the metafile records to the page

		RasterizerFactory.paintTo(pageContainer, this.source, this.source.getStream(), 0, emfOptions);

		// No watermark is added in mode 1.
		if (this.renderMode != 1)
		{
			WatermarkRenderer.addWatermark(this.bitmap, this.source, ArgbColor.NONE);
		}

		return this.bitmap;
	}
}
