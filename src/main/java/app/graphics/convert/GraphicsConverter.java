/*
 * Turns Item fills and Record descriptions into drawing objects. createShape chooses a solid,
 * gradient or image paint from the fill's flag value. createImageShape encodes bitmap, frame or
 * blob resources into bytes for a FontProgram. buildImage makes a stroke with an optional dash
 * pattern. Colors come from packed ints through toColor, lengths are scaled by toPixels, and all
 * members are static with no shared state.
 */
package app.graphics.convert;

import BelmeVia.ILil.BelmeVia.Ilii.image.Bitmap2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Blob;
import BelmeVia.ILil.BelmeVia.Ilii.image.Item;
import BelmeVia.ILil.BelmeVia.Ilii.image.Frame2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Record;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.util.primitive.IntArrayList;
import drawing.paint.ArgbColor;
import drawing.paint.ColorStop;
import drawing.paint.FontProgram;
import drawing.paint.GradientPaint;
import drawing.paint.Outline;
import drawing.paint.Matrix;
import drawing.paint.Paint2;
import drawing.paint.ColorScheme;
import drawing.paint.SolidBrush;
import drawing.paint.StrokeStyle;
import css.values.Size.ByteUtil;
import app.graphics.bezier.TypeMappers;
import app.chart.layout.ArcShape;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.array2.MathOps;
import app.array2.NumberOps;
import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Position;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.RenderSettings;
import app.file.MemoryStream;
import app.file.ByteStream;
import imaging.geometry2.Dimensions;
import imaging.geometry2.DoublePoint;
import imaging.geometry2.Placement;
import imaging.geometry2.ImageSpec;
import imaging.geometry2.Layout;

/**
 * Converts fill and line formats into drawing brushes and pens.
 */
public final class GraphicsConverter {

	/**
	 * Returns null when the code is 1. Otherwise the stroke width is the weight passed through
	 * toPixels, and dashes are set only when target has entries.
	 */
	public static StrokeStyle buildImage(Record chart) {
		if (chart.getCode() == 1)
			return null;

		StrokeStyle pen = new StrokeStyle(toColor(chart.getOwner2().getWidth()), toPixels(chart.getWeight()));

		IntArrayList target = chart.getTarget();
		if (target != null && !target.isEmpty()) {
			int size = target.size();
			float[] dashArray = new float[size];
			pen.setDashes(dashArray);

			for (int i = 0; i < size; i++)
				dashArray[i] = target.get(i);
		}

		return pen;
	}

	/**
	 * Multiplies by 96, so 0.5 becomes 48.0.
	 */
	public static float toPixels(double mapsUnit) {
		return (float)(mapsUnit * 96);
	}

	/**
	 * Returns null when there is no label or when the resource map for the flag lacks the id taken
	 * from getBandCount.
	 */
	private static FontProgram createImageShape(Item item, RectangleF bounds) {
		ImageSpec spec = item.getLabel();
		ArgbColor[] palette = null;
		if (spec == null)
			return null;

		int id = spec.getBandCount();

		Matrix matrix = new Matrix();

		byte[] data;

		// Flags 9 and 11 read bitmaps, 7 and 8 read frames, 10 reads blobs, and any other flag or
		// a missing id yields null.
		if ((item.getFlags() == 9 || item.getFlags() == 11) && item.getOwner().getFrames().containsKey(id)) {
			Bitmap2 bitmap = item.getOwner().getFrames().get(id);
			data = encodeImageWithLayers(bitmap);
		} else if ((item.getFlags() == 7 || item.getFlags() == 8) && item.getOwner().getMeshes().containsKey(id)) {
			Frame2 frame = item.getOwner().getMeshes().get(id);
			data = encodeImage(frame);
			// A four-entry palette of black, the next sibling's color, white and the first child's
			// color is used only in the frame case. It stays null otherwise.
			palette = new ArgbColor[] {ArgbColor.BLACK, toColor(item.getNextSibling().getWidth()), ArgbColor.WHITE, toColor(item.getFirstChild().getWidth())};
		} else if (item.getFlags() == 10 && item.getOwner().getBlobs().containsKey(id)) {
			Blob blob = item.getOwner().getBlobs().get(id);
			ByteStream ms = new MemoryStream(blob.getData());
			// The nested finally blocks release the output, the image and the input stream in
			// reverse order, even when the export throws.
			try {
				Image2 image = Image2.loadFrom(ms);
				try {
					MemoryStream output = new MemoryStream();
					try {
						RenderSettings settings = new RenderSettings();
						settings.setLevel(2);
						settings.setKind(4);
						ImageOptions options = new Position();
						options.setListener(settings);
						image.exportTo(output, options, Rect2.empty());

						data = output.toByteArray();
						// Shifts the image vertically by the bounds height minus the image height,
						// e.g. 100 - 60 = 40.
						matrix.translate(0.0f, bounds.getHeight() - image.getHeight(), 1);
					} finally {
						output.dispose();
					}
				} finally {
					image.close();
				}
			} finally {
				ms.dispose();
			}
		} else {
			return null;
		}

		FontProgram shape = new FontProgram(data, TypeMappers.identity(0));
		shape.setTransform(matrix);
		shape.setColors(palette);
		return shape;
	}

	/**
	 * Returns defaultVal when tryParseDefault returns false, otherwise the number it wrote into
	 * val[0]. The one-element array lets the callee hand the value back.
	 */
	public static int parseIntOrDefault(String strVal, int defaultVal) {
		boolean isParsed;
		int[] val = new int[] {0};
		isParsed = !NumberOps.tryParseDefault(strVal, val);
		int x = val[0];
		int res;
		if (isParsed) res = defaultVal;
		else res = x;
		return res;
	}

	/**
	 * Bits 16 to 23 become red, 8 to 15 green and 0 to 7 blue, and the top byte is ignored. For
	 * example, 0xFF8000 gives (255, 128, 0).
	 */
	public static ArgbColor toColor(int rgb) {

		return ArgbColor.fromRgb((rgb >> 16) & 255, (rgb >> 8) & 255, (rgb & 255));
	}

	/**
	 * Returns null for a null item or flag 0 and sends image flags to createImageShape. Flag 2
	 * builds a gradient, and every other flag falls through to a solid brush.
	 */
	public static Paint2 createShape(Item item, RectangleF bounds) {
		if (item == null)
			return null;

		switch (item.getFlags()) {
			case 0:
				return null;
			case 9:
			case 10:
			case 7:
			case 8:
			case 11:
				return createImageShape(item, bounds);
			case 2:
				Layout brush = item.getBrush();
				if (brush == null)
					return null;

				GradientPaint paint = null;
				// Places the start point at the focus fraction along both axes, so a focus of 0.5
				// is the center of bounds.
				MutablePoint start = new MutablePoint((float)(bounds.getX() + bounds.getWidth() * brush.getOffsetX()), (float)(bounds.getY() + bounds.getHeight() * brush.getOffsetX()));
				switch (brush.getOrder()) {
					case 1:
						paint = new Outline(TypeMappers.toRect(bounds), brush.getOffsetY(), false);
						break;
					case 2:
					case 3:
						// Grow the bounds so the gradient covers the corners, keeping the aspect ratio.
						float ratio = bounds.getWidth() / bounds.getHeight();
						float sqSide = (float)MathOps.sqrt(bounds.getWidth() * bounds.getWidth() + bounds.getHeight() * bounds.getHeight());
						float height = sqSide / ratio;
						float left = bounds.getX() - (sqSide - bounds.getWidth()) / 2f;
						float top = bounds.getY() - (height - bounds.getHeight()) / 2f;
						RectangleF promotedBounds = new RectangleF(left, top, sqSide, height);

						// The start point is recomputed against the enlarged box, so the focus
						// stays relative to the ellipse built by createPath.
						start = new MutablePoint((float)(promotedBounds.getX() + promotedBounds.getWidth() * brush.getOffsetX()), (float)(promotedBounds.getY() + promotedBounds.getHeight() * brush.getOffsetX()));
						GlyphGroup path = createPath(promotedBounds);
						paint = new ColorScheme(path, TypeMappers.toPairBox(start));
						paint.setWrapMode(TypeMappers.identity(4));
						break;
					case 4:
						// Type 4 uses a rectangle path on the original bounds, with the start
						// point computed before the switch.
						path = GlyphGroup.ofRectWithEffect(TypeMappers.toRect(bounds), null);
						paint = new ColorScheme(path, TypeMappers.toPairBox(start));
						paint.setWrapMode(TypeMappers.identity(4));
						break;
					// Any other gradient type leaves paint null, so the method returns null.
					default:
						break;
				}

				if (paint == null)
					return null;

				// Color mapping
				ResizableList<Placement> controlPoints = brush.getPlacements();
				int count = controlPoints.size();
				ColorStop[] values = new ColorStop[count];
				for (int i = 0; i < count; i++) {
					Placement point = controlPoints.get5(i);
					values[i] = new ColorStop(toColor(point.getDimensions().getWidth()), (float)point.getScale());
				}

				// The last stop always ends the gradient.
				int lastIndex = count - 1;
				// A last stop at 0.8, for instance, is moved to 1.
				if (lastIndex >= 0 && values[lastIndex].getPosition() != 1)
					values[lastIndex].setPosition(1);

				paint.setStops(values);
				return paint;
		}

		// Prefers the next sibling's color and falls back to the first child's. It returns null if
		// neither exists.
		Dimensions rectBrush = item.getNextSibling();
		if (rectBrush == null)
			rectBrush = item.getFirstChild();
		if (rectBrush == null)
			return null;

		return new SolidBrush(toColor(rectBrush.getWidth()));
	}

	/**
	 * Width and height are narrowed to short, so values above 32767 wrap.
	 */
	public static byte[] encodeImage(Frame2 frame) {

		return ByteUtil.buildHeader(12, (short)frame.getWidth(), (short)frame.getHeight(), (short)1, 1, null, frame.getData());
	}

	/**
	 * Builds the same header as encodeImage but passes the bitmap's own depth in place of the
	 * fixed 1.
	 */
	public static byte[] encodeImageWithLayers(Bitmap2 bitmap) {
		return ByteUtil.buildHeader(
				12,
				(short)bitmap.getWidth(),
				(short)bitmap.getHeight(),
				(short)1,
				bitmap.getDepth(),
				null,
				bitmap.getPixels());
	}

	public static MutablePoint toFlippedPoint(DoublePoint point) {
		// Scales both axes and negates y, so (1, 2) becomes (96, -192).
		return new MutablePoint(toPixels(point.getX()), -toPixels(point.getY()));
	}

	/**
	 * Wraps one ArcShape over the bounds in a PathGroup and places it as the only child of a new
	 * GlyphGroup.
	 */
	public static GlyphGroup createPath(RectangleF bounds) {
		ArcShape shape = new ArcShape(TypeMappers.toRect(bounds));

		PathGroup path = new PathGroup();
		path.addSegments(shape);

		GlyphGroup group = new GlyphGroup(null);
		group.addChild(path);

		return group;
	}

	public static MutablePoint[] toPoints(DoublePoint[] points) {
		MutablePoint[] result = new MutablePoint[points.length];
		// j always equals i, so the output keeps the input's length and order.
		for(int i = 0, j = 0; i < points.length; i++, j++)
			result[j] = toFlippedPoint(points[i]);

		return result;
	}
}
