/*
 * Builds a vector page that embeds a raster image as JPEG bytes, stretched to the page size given
 * by the rendering options and shifted by the borders. createWatermarkLayer sizes the page in
 * points at 96 DPI from the page size plus both borders. It sets a transform on one group that
 * maps source pixels onto the page, adds a background rectangle when the mode and color call for
 * one, and then has encodeImage attach the encoded image to that group. The page and the
 * background color are kept in fields, so each call replaces what the previous call stored.
 */
package app.emf;

import canvas.model.Units;
import drawing.paint.SolidBrush;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import app.chart.layout.CompositeItem;
import app.chart.layout.PointMarker;
import app.chart.layout.EditableImage;
import app.chart.layout.ShapeElement;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.canvas.FloatPoint;
import app.canvas.FloatSize;
import app.canvas.IntRect;
import app.array2.StringUtils2;
import app.array2.ObjectUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.RenderSettings;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TableSet;
import app.file.ByteSink;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import image.watermark.WatermarkRenderer;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;

public class SvgPngTranscoder extends WatermarkRenderer
{
	private PointMarker stickyNote;
	private ArgbColor colorMode = ArgbColor.EMPTY;
	private AbstractRasterImage sourceImage;
	/**
	 * Chooses the background test in createWatermarkLayer: 0 draws the background when the color
	 * differs from EMPTY, and 1 draws it when the color is not transparent. Any other value never
	 * draws it.
	 */
	private int mode;
	
	public SvgPngTranscoder(AbstractRasterImage sourceImage, int mode)
	{
		if (sourceImage == null)
			throw new ArgumentNullException("sourceImage");
		
		this.sourceImage = sourceImage;
		this.mode = mode;
	}
	
	/**
	 * Saves the whole source image into an in-memory sink with default JpegOptions. It then adds
	 * one EditableImage child at the position and size of bounds, holding those bytes. Caching on
	 * the source is switched off before the save and is not restored afterwards.
	 */
	private static void encodeImage(CompositeItem composite, IntRect bounds, AbstractRasterImage sourceImage)
	{
		ByteSink stream = new ByteSink();
		byte[] data;
		try
		{	
			TableSet jpegOptions = new TableSet();
			sourceImage.setEnabled(false);
			sourceImage.exportTo(stream, jpegOptions, sourceImage.getBounds());
			// The bytes are taken out before the finally block disposes the sink. If save throws,
			// the sink is still disposed and no child is added.
			data = stream.toArray();
		}
		finally
		{
			stream.dispose();
		}
		
		composite.addChild(
			new EditableImage(
				new FloatPoint(
					bounds.getX(),
					bounds.getY()
				),
				new FloatSize(
					bounds.getWidth(),
					bounds.getHeight()
				),
				data
			)
		);
	}

	
	@Override
	public PointMarker createWatermarkLayer(Canvas2 options)
	{
		// Only RenderSettings options are accepted, because the background color is read from
		// them. A null result from TypeUtil.applyStyleName is turned into an ArgumentException.
		RenderSettings options2 = TypeUtil.applyStyleName(options, RenderSettings.class);
		if (options2 == null)
			throw new ArgumentException(
				StringUtils2.formatInvariant(
					"Options class = {0} is not SvgRasterizationOptions", 
					ObjectUtil.classOf(options).getName()
				)
			);
		
		double dpi = 96.0;
		float widthInPoints  = (float)Units.pixelsToPointsAt(options.getPageWidth() + options.getBorderX()   * 2.0f, dpi);
		float heightInPoints = (float)Units.pixelsToPointsAt(options.getPageHeight() + options.getBorderY() * 2.0f, dpi);
		
		this.stickyNote = new PointMarker(widthInPoints, heightInPoints);
		float sourceWidth = sourceImage.getWidth();
		float sourceHeight = sourceImage.getHeight();
		
		this.colorMode = new ArgbColor(options2.getColor().getArgb());
		
		ShapeElement mainGroup = new ShapeElement();
		
		RectangleF sourceRect = new RectangleF(0, 0, sourceWidth, sourceHeight);
		
		// Maps the image size onto the page size without the borders: a 400 px wide image on an
		// 800 px page gives scaleX 2. A zero-width image gives an infinite factor in float
		// arithmetic.
		float scaleX = options.getPageWidth() / sourceRect.getWidth();
		float scaleY = options.getPageHeight() / sourceRect.getHeight();
		
		mainGroup.setTable(
				new Matrix(
					scaleX, 0,
					0, scaleY,
					0, 0
				)
			);
		
		mainGroup.getImage().translate(-sourceRect.getLeft(), -sourceRect.getTop(), 0);
		// Each border is divided by the scale, so a border of 10 with scaleX 2 becomes 5, an
		// offset in the image's unscaled units.
		mainGroup.getImage().translate(options.getBorderX() / scaleX, options.getBorderY() / scaleY, 0);
		
		// The ratio of the page's getX to getRoundedX, and likewise for Y, is added as a further
		// scale on the group. It is 1 when the two values are equal.
		float widthScale    = stickyNote.getX() / stickyNote.getRoundedX();
		float heightScale   = stickyNote.getY() / stickyNote.getRoundedY();
		
		mainGroup.getImage().scale(widthScale, heightScale);
		
		// Fill the page with the background color when the mode asks for it
		if ((this.mode == 0 && ArgbColor.notEquals(colorMode, ArgbColor.EMPTY)) ||
			(this.mode == 1 && !colorMode.isTransparent()))
		{
			// The rectangle gets its own group with an identity matrix, and it sits directly on
			// the page, outside mainGroup's transform.
			ShapeElement rectangleGroup = new ShapeElement();
			
			GlyphGroup pathDataGroup = new GlyphGroup();
			pathDataGroup.setPaint(new SolidBrush(colorMode));
			
			PathGroup pathData = new PathGroup();
			rectangleGroup.setTable(new Matrix());
			
			// The four corners run from 0,0 to the rounded page size. Because the rectangle is
			// added before mainGroup, it comes first among the page's children.
			pathData.addPolyline(
				new FloatPoint[] {
					new FloatPoint(0f, 0f),
					new FloatPoint(0f, this.stickyNote.getRoundedY()),
					new FloatPoint(this.stickyNote.getRoundedX(), this.stickyNote.getRoundedY()),
					new FloatPoint(this.stickyNote.getRoundedX(), 0f)
				}
			);
			
			pathDataGroup.addChild(pathData);
			rectangleGroup.addChild(pathDataGroup);
			
			this.stickyNote.addChild(rectangleGroup);
		}
		this.stickyNote.addChild(mainGroup);
		
		// The bounds are in source pixels, starting at 0,0; the group transform does all the
		// scaling and offsetting.
		IntRect sourceBounds = new IntRect(0, 0, sourceImage.getWidth(), sourceImage.getHeight());
		mainGroup.getImage();
		encodeImage(mainGroup, sourceBounds, sourceImage);
		// The same object kept in the stickyNote field is returned.
		return this.stickyNote;
	}
}
