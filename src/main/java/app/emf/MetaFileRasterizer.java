/*
 * Rasterizes a metafile into a layer sized in points: the canvas pixel size plus padding on both
 * sides is converted to points, and a scaled and translated element maps the page frame into that
 * area. The canvas must also be a DeprecatedBase, or the call throws. Depending on variant, a
 * solid background rectangle is attached under the inverse of that element's transform so that it
 * covers the whole output. TileController then renders the records through a PathRenderer and its
 * result is attached, and a watermark is added unless variant is 1.
 */
package app.emf;

import canvas.model.Units;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import drawing.paint.SolidBrush;
import app.chart.layout.CompositeItem;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.chart.layout.PointMarker;
import app.chart.layout.ShapeElement;
import app.canvas.FloatPoint;
import app.array2.MathOps;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.image.ImageView2;
import app.gdi.select.PathRenderer;
import app.geom.path.Transform2D;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.DeprecatedBase;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ReadCursor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import image.watermark.WatermarkRenderer;
import mapping.TileController;
import pages.Record;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

/** Metafile rasterization with padding and background
*/
public class MetaFileRasterizer extends WatermarkRenderer
{
	/**
	 * Rebuilt on every createWatermarkLayer call and returned from it; its X and Y hold the output
	 * width and height in points.
	 */
	private PointMarker image;
	private ArgbColor backColor = ArgbColor.TRANSPARENT;
	private final ImageView2 context;
	/**
	 * Picks which background test applies (0 or 1) and whether a watermark is added; any other
	 * value gets no background.
	 */
	private final int variant;
	
	public MetaFileRasterizer(ImageView2 context, int variant)
	{
		this.context = context;
		this.variant = variant;
	}
	
	/** Renders the image data into a new renderer.
	*/
	public static PathRenderer renderImage(ImageView2 data, SubStream recordData, int version)
	{
		// Records come from the buffer of data, and version is passed straight to TileController.
		PathRenderer images = new PathRenderer(data.getBuffer());
		new TileController(data, images, version).prepare();
		return images;
	}
	
	public static void drawImage(CompositeItem shape, ImageView2 data, SubStream recordData, int version)
	{
		shape.addChild(renderImage(data, recordData, version).getPrunedStream());
	}
	
	@Override
	public PointMarker createWatermarkLayer(Canvas2 canvas)
	{
		DeprecatedBase options = TypeUtil.castTo(canvas, DeprecatedBase.class);
		if (options != null)
		{
			// Ceil keeps the point size whole; at 96 dpi a width of 96 px with padding 0 gives 72
			// points.
			image = new PointMarker(TypeUtil.toFloat(
				MathOps.ceil(Units.pixelsToPointsAt(canvas.getSizeWidth() + (canvas.getPaddingX() * 2), 96))),
				TypeUtil.toFloat(MathOps.ceil(Units.pixelsToPointsAt(canvas.getSizeHeight() + (canvas.getPaddingY() * 2), 96))));
			Record rec = context.getBuffer();
			this.backColor = new ArgbColor(options.getColor().getArgb());
			ShapeElement markerElem = new ShapeElement();
			RectangleF frame = RectangleF.fromRectangle(rec.getHeader().getBounds());
			
			// The scale maps frame units plus padding onto the point size: 72 points over a
			// 144-wide frame with no padding gives 0.5.
			float resScaleX = image.getX() / (frame.getWidth() + (options.getPaddingX() * 2));
			float resScaleY = image.getY() / (frame.getHeight() + (options.getPaddingY() * 2));
			Matrix mtx = new Matrix(resScaleX, 0, 0, resScaleY, 0, 0);
			markerElem.setTable(mtx);
			// A renderable buffer is drawn in mode 8, which already maps the frame origin to zero,
			// so only the other buffers are shifted.
			if (!context.getBuffer().isRenderable())
			{
				markerElem.getImage().translateBy(-frame.getLeft(), -frame.getTop(), 0);
			}
			
			markerElem.getImage().translateBy(options.getPaddingX(), options.getPaddingY(), 0);
			image.addChild(markerElem);
			
			// Variant 0 compares against the TRANSPARENT constant, variant 1 asks isTransparent,
			// and any other variant skips the background.
			if ((variant == 0 && ArgbColor.notEquals(backColor, ArgbColor.TRANSPARENT))
				|| (variant == 1 && !backColor.isTransparent()))
			{
				ShapeElement fillMarker = new ShapeElement();
				GlyphGroup shapeGroup = new GlyphGroup();
				shapeGroup.setPaint(new SolidBrush(backColor));
				PathGroup drawing = new PathGroup();
				Transform2D rMatrix = new Transform2D(markerElem.getImage().getScaleX(),
					markerElem.getImage().getShearY(), markerElem.getImage().getShearX(), markerElem.getImage().getScaleY(),
					markerElem.getImage().getTranslateX(), markerElem.getImage().getTranslateY());
				// Inverting the element's transform lets the rectangle below be given in output
				// coordinates, so it spans the full padded image once the element's transform is
				// applied again.
				rMatrix.invert();
				float[] points = rMatrix.getMatrix();
				Matrix revMatrix = new Matrix(points[0], points[1], points[2], points[3], points[4], points[5]);
				fillMarker.setTable(revMatrix);
				drawing.addPolyline(
					new FloatPoint[] {
						new FloatPoint(0, 0),
						new FloatPoint(0, image.getY()),
						new FloatPoint(image.getX(), image.getY()),
						new FloatPoint(image.getX(), 0) });
				
				shapeGroup.addChild(drawing);
				fillMarker.addChild(shapeGroup);
				
				// Attached before the rendered content, so it comes first among the element's
				// children.
				markerElem.addChild(fillMarker);
			}
			
			PathRenderer images = new PathRenderer(context.getBuffer());
			ReadCursor cursor = TypeUtil.castTo(options, ReadCursor.class);
			// When options is also a ReadCursor, its position is used as the version for
			// TileController; otherwise 0 is used.
			int reader = (cursor != null) ?
				cursor.getCursorPosition() :
				0;
			new TileController(context, images, reader).prepare();
			
			markerElem.addChild(images.getPrunedStream());
			if (variant != 1)
			{
				WatermarkRenderer.addWatermark(image, context, ArgbColor.TRANSPARENT);
			}
			
			return image;
		}
		else
		{
			// Any canvas that is not a DeprecatedBase ends up here.
			throw new ArgumentException(StringUtils2.concatStrings("options class =",
				ObjectUtil.classOf(canvas).getName(), " is not MetaFileRasterizationOptions"));
		}
	}
}
