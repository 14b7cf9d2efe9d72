/*
 * Implements a drawing context on top of an AWT Graphics2D taken from an image writer's backing
 * BufferedImage, so every call changes that image's pixels. Geometry calls build a ShapePath or
 * AWT shape and pass it to the ShapePainter (fills), ShapeDrawer (pen outlines) or ImageDrawer
 * (images) helpers. Text calls go through font substitution, optional native-digit substitution
 * and TextLayout. The world transform lives in stateMatrix, and its inverse is cached in
 * currentTransform, which each transform-changing method refreshes. Clipping is worked out in
 * device space by applyClipArea and setClipShape, and saved states form a RenderState chain that
 * pushClipState grows and setPen unwinds.
 */
package app.canvas;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.runtime.platform.system.lib.Contracts.Logger2;
import composite.CompositeController;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import font.fallback.FontFallback;
import app.geom.path.ValueWrapper;
import app.geom.path.ShapePath;
import app.geom.path.RenderState;
import app.geom.path.Transform2D;
import app.text.collation.CultureInfo;
import app.image.metafile.DrawContext;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.geom.path.Ref;
import app.image.metafile.MetafileImage;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.MetafileRecord;
import app.text.measure.GlyphRenderer;
import app.text.measure.TextLine;
import app.util.AbstractValue;
import app.util.GlyphFactory;
import app.util.ImageResampler;

/**
 * Integer modes and DPI values are kept in plain fields, and several getters return a field whose
 * name differs from the getter. For example, getWidth returns the page unit from setStrokeStyle,
 * and getDashPhase returns the page scale from setMiterLimit.
 */
final class Graphics2DCanvas extends RenderContext
{

	/**
	 * Used as a practically unbounded layout extent when text is measured. As a float it becomes
	 * about 2.147e9, which is still finite, unlike Float.POSITIVE_INFINITY.
	 */
	private static int LOCK = Integer.MAX_VALUE;

	/**
	 * Written by setJoinStyle, returned by getJoinStyle, and tested by isSimpleRendering.
	 */
	private int alphaMode;
	/**
	 * Text hint mode last passed to setFillRule, returned by getCapStyle; text measuring
	 * and drawing reapply it afterwards.
	 */
	private int antialias;
	/**
	 * Top of a singly linked stack of saved states; null while nothing has been pushed.
	 */
	private RenderState stateChain;
	@Deprecated
	private ShapePainter shapeRenderer;
	/**
	 * Draws every pen-outlined path: rectangles, ellipses, curves, polygons, lines and arcs.
	 */
	private ShapeDrawer fillPainter;
	/**
	 * Handles all image drawing: mapped, scaled, sectioned and transformed.
	 */
	private ImageDrawer pathRenderer;
	/**
	 * Normalised interpolation mode. setBlendMode sets it, and getAntialias recomputes it from the
	 * Graphics2D hint actually in force.
	 */
	private Integer interpolationMode;
	/**
	 * Value last passed to setInterpolation, returned by getRenderQualityValue.
	 */
	private int smoothingMode;
	/**
	 * Page unit; setStrokeStyle rejects 0, getWidth returns it, and buildTransform and the unit
	 * conversions read it.
	 */
	private int joinStyle;
	/**
	 * Page scale; setMiterLimit keeps it positive, and getDashPhase returns it for buildTransform
	 * and getAwtTransform.
	 */
	private float miterLimit;
	/**
	 * Cached inverse of the world transform. getDrawOp uses it to map the device-space clip back
	 * into world coordinates, so each method that changes stateMatrix refreshes it.
	 */
	private AffineTransform currentTransform;
	/**
	 * Point stored by setBrush and returned by getPaint2; starts at (0, 0).
	 */
	private Point2 brush;
	/**
	 * Horizontal DPI of the target image, returned by getDpiX. playMetafile swaps it for the
	 * metafile's DPI while records play.
	 */
	private float imageWidth;
	/**
	 * Vertical DPI, returned by getDpiY and swapped in playMetafile the same way as
	 * imageWidth.
	 */
	private float imageHeight;
	/**
	 * Pixel size of the target image; read only by equals.
	 */
	private Rectangle pageBounds;
	/**
	 * Value from setCapStyle, in the range 0..12, returned by getClipCount.
	 */
	private int alphaMaskType;
	/**
	 * Holds the compositing mode (getHeight/setStrokeWidth) and compositing quality
	 * (getRenderHints/setRenderHint).
	 */
	private CompositeController textHints;
	/**
	 * Raw mode last passed to setBlendMode, before it is normalised into interpolationMode.
	 */
	Integer interpolationHint;
	Graphics2D graphics;
	AbstractImageWriter sourceImage;
	/**
	 * World transform; the transform-appending methods change its AffineTransform in place.
	 */
	Transform2D stateMatrix;

	Graphics2DCanvas(AbstractImageWriter image)
	{
		alphaMode = 0;
		interpolationMode = 3;
		interpolationHint = interpolationMode;
		smoothingMode = 0;
		alphaMaskType = 4;
		joinStyle = 1;
		miterLimit = 1.0F;
		currentTransform = new AffineTransform();
		brush = new Point2(0, 0);
		stateChain = null;
		shapeRenderer = new ShapePainter(this);
		fillPainter = new ShapeDrawer(this);
		pathRenderer = new ImageDrawer(this);
		// The helpers above are built before this check, but an exception here still means no
		// canvas is returned.
		if (image == null)
		{
			throw new ArgumentNullException("Value of 'image' cannot be null");
		}
		// An image whose pixel format carries the planar flag cannot provide a Graphics2D, so it
		// is rejected before the bitmap is touched.
		if (AbstractImageWriter.hasPlanarFlag(image.getPixelFormat()))
		{
			throw new RuntimeException(
				"Cannot create graphic object from indexed image format");
		}
		else
		{
			// Draws directly into the bitmap's BufferedImage graphics, so each drawing call
			// modifies the source image.
			graphics = (Graphics2D) image.getEncoderState().getBitmap()
				.getBufferedImage().getGraphics();
			sourceImage = image;
			stateMatrix = new Transform2D();
			getGraphics2D().setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
				RenderingHints.VALUE_COLOR_RENDER_QUALITY);
			// These setters read and write the Graphics2D hints, so they must run after graphics
			// is assigned. Mode 3 selects bilinear interpolation. Fill rule 0 gives text
			// antialiasing on with fractional metrics off. Interpolation 3 gives speed rendering
			// with antialiasing off.
			setBlendMode(3);
			setFillRule(0);
			setInterpolation(3);
			setCapStyle(4);
			imageWidth = sourceImage.getDpiX();
			imageHeight = sourceImage.getDpiY();
			pageBounds = new Rectangle(sourceImage.getWidth(),
				sourceImage.getHeight());
			textHints = new CompositeController(this);
			// Stores the canvas and its DPI as rendering hints, so they can be read from the
			// Graphics2D alone.
			graphics.setRenderingHint(AbstractValue.CANVAS, this);
			graphics.setRenderingHint(AbstractValue.DPI_X, imageWidth);
			graphics.setRenderingHint(AbstractValue.DPI_Y, imageHeight);
		}
	}

	/**
	 * Wraps this canvas and the given transform in a new RenderState, links it above the current
	 * top and makes it the top. The returned state is the token that setPen later unwinds to.
	 */
	private RenderState pushClipState(Transform2D transform, boolean isClippingState)
	{
		RenderState level = new RenderState(this, transform, isClippingState);
		level.setParent(stateChain);
		stateChain = level;
		return level;
	}

	/**
	 * Maps the area from world space to device space: first through the world matrix, then through
	 * the page-unit/page-scale transform. It then combines the result with the current clip. Mode
	 * 0 replaces the clip, 1 intersects, 2 unions, 3 takes the exclusive or, 4 removes the new
	 * area from the old, and 5 keeps the new area minus the old.
	 */
	private void applyClipArea(Area d, int clipMode)
	{
		Shape shape =
			ColorSpaces.toShape(ColorSpaces.transformArea(
				ColorSpaces.transformArea(d, getTransformCopy().getTransform()),
				buildTransform(this)));
		if (clipMode == 0)
		{
			// On replacement the cached inverse is refreshed from the world transform; mode 5 does
			// the same after combining.
			currentTransform = transformCopy(getTransformCopy());
			setClipShape(shape);
			return;
		}
		else
		{
			Shape shape1 = getGraphics2D().getClip();
			if (shape1 == null)
			{
				// With no clip set, the old region is the bounds of an unbounded DrawOp, so the
				// combining below works against the whole plane.
				shape1 = (new DrawOp()).getBounds();
			}
			Area area =
				new Area(ColorSpaces.toShape(shape1));
			Area area1 = new Area(shape);
			switch (clipMode)
			{
			default:
				// Any mode outside 1..5 throws here before the clip is touched.
				throw new ArgumentException();

			case 1:
				area.intersect(area1);
				setClipShape(area);
				return;

			case 2:
				area.add(area1);
				setClipShape(area);
				return;

			case 3:
				area.exclusiveOr(area1);
				setClipShape(area);
				return;

			case 4:
				area.subtract(area1);
				setClipShape(area);
				return;

			case 5:
				area1.subtract(area);
				setClipShape(area1);
				currentTransform = transformCopy(getTransformCopy());
				return;
			}
		}
	}

	/**
	 * Concatenates into stateMatrix's own AffineTransform, with transformOrder choosing prepend or
	 * append. Callers must refresh currentTransform afterwards.
	 */
	private void appendTransform(
		AffineTransform affinetransform1, int transformOrder)
	{
		Transform2D.concatenateTransform(stateMatrix.getTransform(),
			affinetransform1, transformOrder);
	}

	/**
	 * Inverts the page transform from buildTransform. A singular one, such as a zero scale, is
	 * logged and replaced by the identity, so callers always get a usable transform.
	 */
	private static AffineTransform inverseTransform(
		RenderContext d)
	{
		AffineTransform affinetransform1 = buildTransform(d);
		AffineTransform result;
		try
		{
			result = affinetransform1.createInverse();
		}
		catch (NoninvertibleTransformException e)
		{
			Logger2.logMessage(e.getMessage());
			result = new AffineTransform();
		}
		return result;
	}

	/**
	 * Null removes the clip. A normalised rectangle at least as wide or as tall as the unbounded
	 * DrawOp's bounds is also treated as no clip, so the bounds returned by new DrawOp()
	 * themselves give a null clip. Any other shape is set as given, not in normalised form.
	 */
	private void setClipShape(Shape shape)
	{
		if (shape == null)
		{
			getGraphics2D().setClip(null);
			return;
		}
		Shape shape1 = ColorSpaces.normalizeShape(shape);
		if (shape1 instanceof Rectangle2D.Double)
		{
			Rectangle rectangle = (new DrawOp()).getBoundsRect();
			if ((shape1.getBounds2D().getWidth() >= (double) rectangle.width)
				|| (shape1.getBounds2D().getHeight() >= (double) rectangle.height))
			{
				getGraphics2D().setClip(null);
			}
			else
			{
				getGraphics2D().setClip((Rectangle2D.Double) shape1);
			}
		}
		else
		{
			getGraphics2D().setClip(shape);
		}
	}

	/**
	 * For each of the four listed characters, a doubled occurrence is repeatedly replaced by a
	 * single one until the length stops changing. Any run therefore collapses to one: a run of
	 * four becomes two, then one. The loop ends because every pass either shortens the string or
	 * leaves it unchanged.
	 */
	private static String stripCombiningMarks(String s)
	{
		final String[] combiningMarks =
		{
			"\u0483\u0483", "\u0484\u0484", "\u0485\u0485", "\u0486\u0486"
		};
		String currentString = s;
		for (String combiningMark : combiningMarks)
		{
			while (true)
			{
				String newString =
					currentString.replaceAll(combiningMark, combiningMark.substring(1));
				if (newString.length() == currentString.length())
				{
					break;
				}
				currentString = newString;
			}
		}
		return currentString;
	}

	/**
	 * Both factors are made positive. If neither is below 1, the same instance is returned and no
	 * copy is made. Otherwise each factor is inverted before resampling, so 0.5 becomes 2 and 4
	 * becomes 0.25. A zero factor becomes infinity after inversion.
	 */
	static Bitmap2 scaleImage(
		final Bitmap2 image,
		float widthFactor, float heightFactor)
	{
		widthFactor = Math.abs(widthFactor);
		heightFactor = Math.abs(heightFactor);
		if (widthFactor >= 1F && heightFactor >= 1F)
			return image;

		widthFactor = 1F / widthFactor;
		heightFactor = 1F / heightFactor;

		Bitmap2 scaledImage = null;

		// For a planar pixel format, the image is drawn at the origin of a new raster in a fixed
		// format. Any other format is simply copied.
		if (AbstractImageWriter.hasPlanarFlag(image.getPixelFormat()))
		{
			scaledImage = new Bitmap2(image.getWidth(), image.getHeight(),
				2498570);
			RenderContext scaledContext = RenderContext.fromImage(scaledImage);
			try
			{
				scaledContext.setBrushOrigin(image, new Point2(0, 0));
			}
			finally
			{
				scaledContext.dispose();
			}
		}
		else
		{
			scaledImage = (Bitmap2) image.copy();
		}

		int width = image.getWidth();
		int height = image.getHeight();
		// Pixels are unpacked as [x][y][alpha, red, green, blue], each masked to 0..255, resampled
		// in place, and written back over the original width and height.
		int[][][] data = new int[width][height][4];

		for (int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				ArgbColor color = image.getPixel(x, y);
				data[x][y][0] = color.getAlpha() & 0xff;
				data[x][y][1] = color.getRed() & 0xff;
				data[x][y][2] = color.getGreen() & 0xff;
				data[x][y][3] = color.getBlue() & 0xff;
			}
		}

		ImageResampler.resample(data, widthFactor, heightFactor);

		for (int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				ArgbColor color =
					ArgbColor.fromArgbComponents(data[x][y][0], data[x][y][1],
						data[x][y][2], data[x][y][3]);
				scaledImage.setPixel(x, y, color);
			}
		}

		return scaledImage;
	}

	/**
	 * Detaches the top state and returns it. The chain must not be empty, because the top is
	 * dereferenced.
	 */
	private RenderState popState()
	{
		RenderState currentState = stateChain;
		stateChain = currentState.getParent();
		return currentState;
	}

	/**
	 * Removes every NUL character; "\000" is the octal escape for U+0000.
	 */
	private static String stripNulls(String s)
	{
		return s.replaceAll("\000", "");
	}

	/**
	 * A width of 0 means the layout width is unbounded. When the format has a nonzero alignment,
	 * the text is first measured with no limit along the line, and the leftover space across the
	 * lines shifts the start point. Alignment 1 uses half of that space. For example, in a
	 * 100-high box with 30-high text, alignment 1 gives trim 35, fitY = y + 35 and layoutHeight
	 * 65.
	 */
	private void drawTextInternal(
		String text, EmfPen fontRef, EmfPen fontRefForTextBounds, TransformedPaint textBrush, float x,
		float y, float width, float height,
		StringFormat stringFormat)
	{
		EmfPen boundsFont = fontRefForTextBounds;
		if (width == 0.0F)
		{
			width = Float.POSITIVE_INFINITY;
		}
		float fitX;
		float fitY;
		float layoutWidth;
		float layoutHeight;
		boolean noClip = true;

		if (stringFormat != null && stringFormat.getAlignment() != 0)
		{
			float tempWidth = stringFormat.isVertical() ? LOCK : width;
			float tempHeight = stringFormat.isVertical() ? height : LOCK;

			// We have the expanse of the string to be printed vs the
			// size of the area the string will be printed
			FloatSize expanse = measureTextInternal(text, fontRef,
				stringFormat, tempWidth,
				tempHeight, null);

			float boundsWidth;
			float boundsHeight;
			// With an unbounded width the bounds count as zero, so trim is negative and the text
			// moves back by its own extent. A 20-high line moves up 20, or up 10 when centred.
			if (Float.isInfinite(width))
			{
				boundsHeight = 0.0F;
				boundsWidth = 0.0F;
			}
			else
			{
				boundsHeight = height;
				boundsWidth = width;
			}

			// remaining white space along the direction of the text
			float trim;
			if (stringFormat.isVertical())
			{
				trim = boundsWidth - expanse.getWidth();
			}
			else
			{
				trim = boundsHeight - expanse.getHeight();
			}

			if (stringFormat.getAlignment() == 1)
			{
				trim /= 2.0F;
			}

			if (!stringFormat.isVertical())
			{
				fitY = y + trim;
				fitX = x;
				if (!Float.isInfinite(height))
				{
					layoutHeight = height - trim;
				}
				else
				{
					layoutHeight = height;
				}
				layoutWidth = width;
			}
			else
			{
				// In vertical layout, right-to-left text with alignment 2 keeps its original x
				// instead of being shifted by the trim.
				if (stringFormat.isDirectional()
					&& stringFormat.getAlignment() == 2)
				{
					fitX = x;
				}
				else
				{
					fitX = x + trim;
				}
				if (!Float.isInfinite(width))
				{
					layoutWidth = width - trim;
				}
				else
				{
					layoutWidth = width;
				}
				fitY = y;
				layoutHeight = height;
			}
		}
		else
		{
			fitX = x;
			fitY = y;
			layoutWidth = width;
			layoutHeight = height;
		}
		// Paint and transform are captured here and restored in the outer finally, so the
		// Graphics2D state is unchanged after drawing even if drawing fails.
		Paint previousPaint = getGraphics2D().getPaint();
		AffineTransform previousTransform =
			getGraphics2D().getTransform();

		try
		{
			getGraphics2D().setPaint(textBrush);
			getGraphics2D().setTransform(getAwtTransform());

			if (!Float.isInfinite(layoutWidth)
				&& (stringFormat == null || !stringFormat.isNoClip()))
			{
				noClip = false;
			}
			// The text is clipped only when the width is finite, the format does not ask for no
			// clipping, and both extents are nonzero. The clip rectangle uses the original x, y,
			// width and height, not the shifted start point.
			boolean clipped = !noClip && layoutWidth != 0.0F
				&& layoutHeight != 0.0F;
			Shape oldClip = null;

			if (clipped)
			{
				// The old clip is read under getAwtTransform, which was set just above. The
				// finally block sets that same transform again before restoring the clip, because
				// Graphics2D reads and writes the clip in the current user space.
				oldClip = getGraphics2D().getClip();
				getGraphics2D().clip(
					new Rectangle2D.Float(x, y, width, height));
			}

			try
			{
				// When no separate bounds font is passed, boundsFont stays the raw argument (null)
				// instead of a resolved font.
				EmfPen renderFont = GlyphFactory.resolveFont(this, fontRef);
				if (fontRefForTextBounds != null)
				{
					boundsFont =
						GlyphFactory.resolveFont(
							this, fontRefForTextBounds);
				}

				final TextLine l =
					new TextLine(this, text, renderFont, boundsFont,
						getGraphics2D().getFontRenderContext(),
						stringFormat, layoutWidth, layoutHeight, false);

				// The layout's own transform is applied once, and each line's transform is taken
				// after it, so resetting to lineTransform at the end of every iteration removes
				// only that line's italic shear.
				getGraphics2D().transform(l.getTransform());

				for (GlyphRenderer layout = l.nextRun(); layout != null; layout = l
					.nextRun())
				{
					final AffineTransform lineTransform =
						getGraphics2D().getTransform();

					float italicXSkew = 0;
					Transform2D m = new Transform2D();
					m.multiply(
						Transform2D.fromAffineTransform(lineTransform));
					// fonts without a real italic face are sheared
					if (renderFont.isItalic()
						&& EmfPen.toAwtFont(renderFont)
							.getItalicAngle() == 0)
					{
						m.getTransform().concatenate(
							AffineTransform.getShearInstance(-0.17, 0));
						getGraphics2D().setTransform(m.getTransform());
						final ShapePath path = new ShapePath();

						FloatSize fs = layoutTextInPath(text, renderFont, new FloatPoint(
							fitX, fitY), stringFormat).copy();
						path.appendRect(fitX, fitY, fs.getWidth(),
							fs.getHeight());
						path.transform(Transform2D.fromAffineTransform(AffineTransform
							.getShearInstance(-0.17, 0)));
						FontMetrics fontMetrics =
							getGraphics2D()
								.getFontMetrics(
									EmfPen.toAwtFont(renderFont));

						italicXSkew =
							path.countSegments() > 0
								? fitX
									- (path.getPoints()[0].getX() + ((path
										.getCurrentPoint().getX() - path.getPoints()[0]
										.getX())
										* fontMetrics.getAscent()
										/ fontMetrics.getHeight()))
								: 0;
					}
					// A TransformedPaint brush is bracketed with beginRender/endRender around
					// every line, and endRender runs even if drawing throws.
					if (textBrush instanceof TransformedPaint)
					{
						(textBrush)
							.beginRender(this);
						try
						{
							layout.drawGlyphs(this, fitX
								+ italicXSkew, fitY);
						}
						finally
						{
							(textBrush)
								.endRender(this);
						}
					}
					else
					{
						layout.drawGlyphs(this, fitX
							+ italicXSkew, fitY);
					}

					getGraphics2D().setTransform(lineTransform);
				}
			}
			finally
			{
				if (clipped)
				{
					getGraphics2D().setTransform(getAwtTransform());
					getGraphics2D().setClip(oldClip);
				}
			}

		}
		finally
		{
			getGraphics2D().setTransform(previousTransform);
			getGraphics2D().setPaint(previousPaint);
		}
	}

	/**
	 * If GlyphFactory reports that the font needs a fallback, only the family is replaced by the
	 * fixed family name in the code. Size, style, unit, GDI charset and vertical flag are kept;
	 * otherwise the font is returned as is.
	 */
	private static EmfPen toFallbackFont(EmfPen fontData)
	{
		return GlyphFactory.needsFallback(fontData) ? new EmfPen(
			"Times New Roman", fontData.getSize(), fontData.getStyle(),
			fontData.getUnit(), fontData.getGdiCharSet(),
			fontData.isGdiVerticalFont()) : fontData;
	}

	/**
	 * Builds the page-to-device transform in three steps. A non-device page unit is scaled by the
	 * image DPI over the default DPI; for example, DPI twice the default gives a factor of 2. A
	 * page unit other than 1 is scaled by the page scale. Finally the page unit is converted to
	 * unit 1.
	 */
	private static AffineTransform buildTransform(
		RenderContext d)
	{
		AffineTransform finalTransform = new AffineTransform();
		if (!ColorSpaces.isDeviceUnit(d.getWidth()))
		{
			AffineTransform dpiTransform = new AffineTransform();
			dpiTransform.scale(d.getDpiX()
				/ ColorSpaces.getDefaultDpiX(), d.getDpiY()
				/ ColorSpaces.getDefaultDpiY());
			finalTransform.concatenate(dpiTransform);
		}
		if (d.getWidth() != 1)
		{
			AffineTransform scaleTransform = new AffineTransform();
			final float scale = d.getDashPhase();
			scaleTransform.scale(scale, scale);
			finalTransform.concatenate(scaleTransform);
		}
		AffineTransform viewTransform = new AffineTransform();
		final double scale = ColorSpaces.convertUnits(d.getWidth(), 1, 1.0);
		viewTransform.scale(scale, scale);
		finalTransform.concatenate(viewTransform);
		return finalTransform;
	}

	/**
	 * Null or empty text returns a copy of FloatSize.DEFAULT before the font is checked, so a null
	 * font throws only for non-empty text. Extents of zero or less become LOCK. When retLinesInt
	 * is given, it is zeroed and then filled with the line count and character count.
	 */
	private FloatSize measureTextInternal(String text, EmfPen fontRef,
		StringFormat stringFormat, float width, float height,
		int[] retLinesInt)
	{
		if (text == null || text.isEmpty())
		{
			return FloatSize.DEFAULT.copy();
		}
		if (fontRef == null)
		{
			throw new ArgumentNullException("font");
		}
		if (width <= 0)
		{
			width = LOCK;
		}
		if (height <= 0)
		{
			height = LOCK;
		}
		if (retLinesInt != null)
		{
			retLinesInt[0] = 0;
			retLinesInt[1] = 0;
		}

		final int previousTextHint = getCapStyle();

		try
		{
			// Applies the same character mapping, font selection and fallback chain as
			// drawTextWithBrush, so measured and drawn text use the same font.
			String ts =
				FontFallback.replaceEllipsis(fontRef,
					FontFallback.applyHighMask(fontRef.getName(), text));

			EmfPen fontRef1 = FontFallback.findFallbackFont(fontRef, ts);

			String substitutedName = fontRef1.getName();

			fontRef1 = toFallbackFont(fontRef1);

			// A fallback family that differs from the substituted one is refined against the
			// actual text by selectFallbackFont.
			if (!substitutedName.equalsIgnoreCase(fontRef1.getName()))
			{
				fontRef1 =
					FontFallback.resolveFallback(
						fontRef1, ts, 1);
			}

			final EmfPen font1 = fontRef1;

			ts = stripCombiningMarks(stripNulls(ts));

			final EmfPen fontFb = GlyphFactory.resolveFont(this, font1);
			final EmfPen fontRefFb = GlyphFactory.resolveFont(
				this, fontRef);
			final EmfPen fontIs =
				GlyphFactory.adjustFont(fontFb,
					stringFormat, getCapStyle());

			final TextLine l =
				new TextLine(this, ts, fontIs, fontRefFb,
					getGraphics2D().getFontRenderContext(),
					stringFormat, width, height, true);

			final int noOfLines = l.getRunCount();
			float retw = l.getMaxAdvance();
			float reth = l.getHeight();

			// In vertical layout the measured width and height are swapped so the result is in
			// page orientation.
			if (stringFormat != null && stringFormat.isVertical())
			{
				float temp = retw;
				retw = reth;
				reth = temp;
			}

			if (retLinesInt != null)
			{
				retLinesInt[0] = noOfLines;
				retLinesInt[1] = l.getLength();
			}

			// With no clipping, the measured size is returned. Otherwise each extent is the
			// smaller of the measured size and the limit. For example, text measuring 120×30 in a
			// 100×50 box returns 100×30.
			if (stringFormat != null && stringFormat.isNoClip())
			{
				height = reth;
			}
			else
			{
				if (!(retw > width))
				{
					width = retw;
				}
				if (!(reth > height))
				{
					height = reth;
				}
				retw = width;
			}

			return new FloatSize(retw, height);
		}
		finally
		{
			// Reapplies the text hint mode captured on entry, so a change made during measuring
			// does not leak out.
			setFillRule(previousTextHint);
		}
	}

	/**
	 * TransformedPaint is checked before font, so a call with both null reports the brush. When the format
	 * asks for digit substitution (method 2 or 3 with a positive language id), ASCII numbers in
	 * the text are rewritten in the culture's native digits before drawing.
	 */
	private void drawTextWithBrush(
		String s, EmfPen fontRef, TransformedPaint textBrush,
		float x, float y, float width, float height,
		StringFormat stringformat)
	{
		String ts = s;
		EmfPen font = fontRef;
		StringFormat format = stringformat;
		if (textBrush == null)
		{
			throw new ArgumentNullException("brush");
		}
		else if (fontRef == null)
		{
			throw new ArgumentNullException("font");
		}
		boolean textHintChanged = false;
		if (stringformat != null)
		{
			Ref<EmfPen> fontIs =
				new Ref<EmfPen>(fontRef);
			final int lcid = stringformat.getDigitSubstitutionLanguage();
			if (lcid > 0
				&& ((stringformat.getDigitSubstitutionMethod() == 3)
					|| (stringformat.getDigitSubstitutionMethod() == 2)))
			{
				CultureInfo culture = new CultureInfo(lcid);
				// A culture name ending in "IN" is replaced by en-IN for method 2 and by mr-IN
				// otherwise.
				if (culture.getName().endsWith("IN"))
				{
					if (stringformat.getDigitSubstitutionMethod() == 2)
					{
						culture = new CultureInfo("en-IN");
					}
					else
					{
						culture = new CultureInfo("mr-IN");
					}
				}
				final Ref<List<String>> matchIntStrings =
					new Ref<List<String>>(new ArrayList<String>());

				final Ref<List<Integer>> matchIntIndex =
					new Ref<List<Integer>>(new ArrayList<Integer>());

				findNumbers(s, matchIntStrings, matchIntIndex);
				List<int[]> textSegments = new ArrayList<int[]>();
				// For cultures other than "ar*", each number is rewritten where it stands. The
				// first '.' or ',' becomes the culture's decimal separator, each digit 0–9 is
				// mapped to its native digit, and the result is spliced in at the match index
				// using the original match length.
				if (!culture.getName().startsWith("ar"))
				{
					// for digits, start by substituting in place numerals
					int count = matchIntStrings.value.size();
					for (int i = 0; i < count; i++)
					{
						String str =
							matchIntStrings.value.get(i).replaceFirst("[\\.,]",
								culture.getNumberFormat().getDecimalSeparator());
						for (int j = 0; j < 10; j++)
						{
							str =
								str.replaceAll(String.valueOf(j),
									culture.getNumberFormat().getDigits()[j]);
						}
						ts =
							ts.substring(0, matchIntIndex.value.get(i))
								+ str
								+ ts.substring(matchIntIndex.value.get(i)
									+ matchIntStrings.value.get(i).length());
					}
				}
				else
				{
					// For "ar*" cultures, consecutive numbers separated only by whitespace form
					// one segment. Any other character between two numbers starts a new segment.
					// For "12 34 x 5", the segments hold numbers {0,1} and {2,2}.
					int start = 0;
					int end = 0;
					for (int i = 0; i < matchIntIndex.value.size() - 1; i++)
					{
						int index1 =
							matchIntIndex.value.get(i)
								+ matchIntStrings.value.get(i).length();
						final String stringBetweenNumbers =
							s.substring(index1, matchIntIndex.value.get(i + 1));
						String[] splitString =
							stringBetweenNumbers.split("[\\s]+");
						// non numeric characters between two numbers
						// split the text into two ranges
						if ((splitString.length == 1 && splitString[0].length() > 0)
							|| splitString.length > 1)
						{
							textSegments.add(new int[] {start, end});
							start = i + 1;
						}
						end = i + 1;
					}
					if (!matchIntIndex.value.isEmpty())
						textSegments.add(new int[] {start, end});
					// numbers of each range are written in reverse order
					for (final int[] indices : textSegments)
					{
						String resultString = "";
						for (int i = 0; i < indices[1] - indices[0] + 1; i++)
						{
							String str =
								matchIntStrings.value.get(indices[1] - i).replaceFirst(
									"[\\.,]", culture.getNumberFormat().getDecimalSeparator());
							for (int j = 0; j < 10; j++)
							{
								str =
									str.replaceAll(String.valueOf(j),
										culture.getNumberFormat().getDigits()[j]);
							}
							if (indices[1] > indices[0]
								&& (str.startsWith("+") || str.startsWith("-")))
							{
								str = str.substring(1) + str.charAt(0);
							}
							resultString = resultString + str;
							if (i < indices[1] - indices[0])
								resultString =
									resultString
										+ ts.substring(matchIntIndex.value.get(indices[1] - i - 1)
											+ matchIntStrings.value.get(indices[1] - i - 1).length(),
											matchIntIndex.value.get(indices[1] - i));
						}
						ts =
							ts.substring(0, matchIntIndex.value.get(indices[0]))
								+ resultString
								+ ts.substring(matchIntIndex.value.get(indices[1])
									+ matchIntStrings.value.get(indices[1]).length());
					}
				}
			}
			font = fontIs.value;
		}
		ts = FontFallback.replaceEllipsis(font,
			FontFallback.applyHighMask(font.getName(), ts));
		EmfPen f = FontFallback.findFallbackFont(font, ts);

		String substitutedName = f.getName();

		f = toFallbackFont(f);

		if (!substitutedName.equalsIgnoreCase(f.getName()))
		{
			f = FontFallback.resolveFallback(f, ts, 1);
		}
		ts = stripCombiningMarks(stripNulls(ts));
		f = GlyphFactory.adjustFont(f, stringformat, getCapStyle());
		// The local variable shadows the field with the same stored text hint mode.
		int antialias = getCapStyle();
		// For the font named in this check with a non-regular style, under text hint mode 2 and
		// with font fallback allowed, text antialiasing is turned off for this draw. The stored
		// mode is reapplied afterwards through setFillRule.
		if (f.getName().equalsIgnoreCase("Arial")
			&& (stringformat == null || !stringformat.isNoFallback())
			&& (antialias == 2) && (f.getStyle() != 0))
		{
			RenderingHints hints = getGraphics2D().getRenderingHints();
			hints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			getGraphics2D().setRenderingHints(hints);
			textHintChanged = true;
		}

		// Text with tabs and no format gets a fresh default format with tab stops from
		// GlyphFactory, so the tabs have positions to expand to.
		if (ts.contains("\t") && stringformat == null)
		{
			// text with tabs needs a format with tab stops
			format =
				(StringFormat) StringFormat.create()
					.copy();
			format.setTabStops(0.0F, GlyphFactory.getTabStops(this, f));
		}

		// The original requested font is passed as the bounds font, while the substituted font
		// does the drawing.
		drawTextInternal(ts, f, fontRef, textBrush, x, y,
			width, height, format);

		if (textHintChanged)
			setFillRule(getCapStyle());

	}

	/**
	 * Inverts a copy, leaving the argument unchanged; this is how currentTransform is derived from
	 * stateMatrix.
	 */
	private static AffineTransform transformCopy(
		Transform2D affineMatrix)
	{
		Transform2D mx = affineMatrix.copy();
		mx.invert();
		AffineTransform retval = mx.getTransform();
		return retval;
	}

	/**
	 * Matches integers and decimals with an optional leading '-' or '+' and a ',' or '.' fraction.
	 * Each match's text and start index are appended in order of occurrence: "-3,5 and 7" gives
	 * "-3,5" at 0 and "7" at 9.
	 */
	private static void findNumbers(String str,
		Ref<List<String>> matchIntStrings,
		Ref<List<Integer>> matchIntIndex)
	{
		Pattern p = Pattern.compile("((-|\\+:?)?[0-9]+((,|\\.:?)[0-9]+:?)?)",
			Pattern.CANON_EQ | Pattern.UNICODE_CASE | Pattern.DOTALL
				| Pattern.MULTILINE | Pattern.CASE_INSENSITIVE | Pattern.UNIX_LINES);
		Matcher m = p.matcher(str);
		m.reset();
		while (m.find())
		{
			matchIntStrings.value.add(m.group(1));
			matchIntIndex.value.add(m.start(1));
		}

	}

	/**
	 * Returns the page unit stored by setStrokeStyle.
	 */
	@Override
	public final int getWidth()
	{
		return joinStyle;
	}

	/**
	 * Returns the compositing mode held by textHints.
	 */
	@Override
	public final int getHeight()
	{
		return textHints.getAlpha();
	}

	/**
	 * Strokes a cubic Bezier through the four points.
	 */
	@Override
	public final void drawBezier(final Pen pen,
		final FloatPoint pt1, final FloatPoint pt2, final FloatPoint pt3,
		final FloatPoint pt4)
	{
		strokeBezier(pen, pt1.getX(), pt1.getY(),
			pt2.getX(), pt2.getY(), pt3.getX(),
			pt3.getY(), pt4.getX(), pt4.getY());
	}

	/**
	 * dx and dy are passed on as the start and sweep angles of an arc outline inside the
	 * rectangle.
	 */
	@Override
	public final void drawArc(final Pen pen,
		final FloatRect rectangle, final float dx, final float dy)
	{
		strokeArc(pen, rectangle.getX(), rectangle.getY(),
			rectangle.getWidth(), rectangle.getHeight(), dx, dy);
	}

	/**
	 * Measures with no format and no size limit, so the result is the natural extent of the text.
	 */
	@Override
	public final FloatSize measureString(final String s,
		final EmfPen fontRef)
	{
		final FloatSize result =
			measureTextInternal(s, fontRef, null, Float.POSITIVE_INFINITY,
				Float.POSITIVE_INFINITY, null);
		return result;
	}

	/**
	 * Pushes a non-clipping identity state and returns it; passing it to setPen later unwinds to
	 * it.
	 */
	@Override
	public final RenderState getFontMetrics2()
	{
		final RenderState level =
			pushClipState(Transform2D.IDENTITY, false);
		return level;
	}

	/**
	 * Converts the path buffer to an AWT Area and combines it with the clip using the given mode
	 * (0..5).
	 */
	@Override
	public final void clipShape(final ShapePath path,
		int combineMode)
	{
		if (path == null)
		{
			throw new ArgumentNullException("path");
		}
		final Area area =
			new Area(path.getBuffer());
		applyClipArea(area, combineMode);
	}

	/**
	 * Resets the world transform and its cached inverse to identity; the clip is left as it is.
	 */
	@Override
	public final void save()
	{
		stateMatrix.reset();
		currentTransform = new AffineTransform();
	}

	/**
	 * Delegates to the image helper, which maps the source rectangle onto the parallelogram
	 * points.
	 */
	@Override
	public final void drawImage(final AbstractImageWriter image,
		final FloatPoint[] parallelogram, final FloatRect sourceRect,
		int units, final DrawContext imageAttributes)
	{
		pathRenderer.drawImageMapped(image, parallelogram, sourceRect, units, imageAttributes);
	}

	/**
	 * No clip returns an unbounded DrawOp, and an empty clip returns an emptied one. Otherwise the
	 * device clip is mapped back through the inverse page transform, then through the inverse
	 * world transform, giving a region in world coordinates.
	 */
	@Override
	public final DrawOp getDrawOp()
	{
		final Shape shape = getGraphics2D().getClip();
		if (shape == null)
		{
			final DrawOp operation = new DrawOp();
			return operation;
		}
		else
		{
			final Area area = new Area(shape);
			if (area.isEmpty())
			{
				final DrawOp operation = new DrawOp();
				operation.makeEmpty();
				return operation;
			}
			Area d = area.createTransformedArea(inverseTransform(this)).createTransformedArea(this.currentTransform);
			if (d == null)
			{
				return null;
			}
			else
			{
				final ShapePath graphicsPath = ShapePath.fromShape(d);
				return new DrawOp(graphicsPath.getBuffer());
			}
		}
	}

	/**
	 * A null point throws; otherwise the reference is stored as is.
	 */
	@Override
	public final void setBrush(final Point2 brush)
	{
		if (brush == null)
			throw new ArgumentNullException("Argument cannot be null");
		else
			this.brush = brush;
	}

	/**
	 * Fills a pie inside the integer rectangle, with dx and dy as start and sweep angles.
	 */
	@Override
	public final void fillPie(final TransformedPaint brush,
		final IntRect sourceRect, final float dx, final float dy)
	{
		fillPie(brush, sourceRect.getX(),
			sourceRect.getY(), sourceRect.getWidth(),
			sourceRect.getHeight(), dx, dy);
	}

	/**
	 * Searches the chain from the top for the given state. If it is found, states are popped up to
	 * and including it, and it then reapplies itself to this canvas. For a chain C→B→A, setPen(B)
	 * pops C and B, leaving A on top. An unknown state changes nothing.
	 */
	@Override
	public final void setPen(final RenderState state)
	{
		boolean found = false;
		RenderState copy = stateChain;
		while (copy != null)
		{
			if (copy == state)
			{
				found = true;
				break;
			}
			copy = copy.getParent();
			if (copy == null)
			{
				break;
			}
		}
		if (found)
		{
			// not at the right level, adjust stack until we are there
			for (; popState() != state;) ;
			state.apply(this);
		}
	}

	/**
	 * Clears the clip and resets the cached inverse to identity, but leaves stateMatrix as it is.
	 */
	@Override
	public final void restore()
	{
		currentTransform = new AffineTransform();
		setClipShape(null);
	}

	@Override
	public final void fillPath(final TransformedPaint brush,
		final ShapePath gfxPath)
	{
		// Fills the path through the ShapePainter.
		shapeRenderer.paint(brush, gfxPath);
	}

	/**
	 * Returns a copy of the world transform taken before any adjustment. When the page-unit scale
	 * factor differs from 1 by more than 0.001 and the unit is not a device unit, it also appends
	 * a DPI-based scale to the live transform with order 1. That side effect is not part of the
	 * returned copy.
	 */
	final Transform2D getNormalizedMatrix()
	{
		final Transform2D m = getTransformCopy();
		if (Math.abs(ColorSpaces.unitScaleFactor(2,
			getWidth(), getDpiY()) - 1) > 0.001
			&& !ColorSpaces.isDeviceUnit(getWidth()))
		{
			final float scaleX =
				ColorSpaces.unitScaleFactor(
					2, getWidth(), getDpiX());
			final float scaleY =
				ColorSpaces.unitScaleFactor(
					2, getWidth(), getDpiY());
			final Transform2D matrix =
				new Transform2D(scaleX, 0.0F, 0.0F, scaleY, 0.0F, 0.0F);
			setCompositeMode(matrix, 1);
		}
		return m;
	}

	/**
	 * World transform combined with the page unit and page scale; this is the transform text is
	 * drawn under.
	 */
	final AffineTransform getAwtTransform()
	{
		return ColorSpaces.getDeviceTransform(
			getTransformCopy().getTransform(), getWidth(),
			getDashPhase());
	}

	/**
	 * Outlines the rectangle with the pen.
	 */
	public final void strokeRect(Pen pen,
		float dx, float dy, float dwidth,
		float dheight)
	{
		final ShapePath path = new ShapePath();
		path.appendRect(dx, dy, dwidth, dheight);
		fillPainter.draw2(pen, path.getBuffer());
	}

	/**
	 * Limits measurement to the box; a box extent of zero or less counts as unbounded.
	 */
	@Override
	public final FloatSize layoutText(final String s, final EmfPen f,
		final FloatSize boundingBox, final StringFormat stringFormat)
	{
		FloatSize textExtent =
			measureTextInternal(s, f, stringFormat, boundingBox
				.getWidth(), boundingBox.getHeight(), null);
		return textExtent;
	}

	/**
	 * Makes the world transform the identity again.
	 */
	@Override
	public final void resetTransform()
	{
		stateMatrix.getTransform().setToIdentity();
		currentTransform = transformCopy(getTransformCopy());
	}

	@Override
	public final void advance(float sx, float sy, int matOrder)
	{
		// A zero factor would make the world transform singular, so it is rejected.
		if (sx == 0 || sy == 0)
		{
			throw new ArgumentException(
				"Value of 'sx' or 'sy' is invalid");
		}
		appendTransform(AffineTransform.getScaleInstance(sx, sy), matOrder);
		currentTransform = transformCopy(getTransformCopy());
	}

	@Override
	public final void applyTransform(
		final AbstractImageWriter image,
		final Transform2D matrix)
	{
		// Draws the image transformed by the matrix.
		pathRenderer.drawImageUnchecked(image, matrix, false);
	}

	@Override
	public final void drawCurve(final Pen pen,
		final FloatPoint[] points, int fillmode, int clipOp, float gama)
	{
		// Builds a curve from the points using the fill mode, clip operation and gama arguments,
		// then outlines it.
		final ShapePath gfxPath = new ShapePath();
		gfxPath.appendCardinalRange(points, fillmode, clipOp, gama);
		drawPath(pen, gfxPath);
	}

	@Override
	public final Point2 getPaint2()
	{
		// Returns the point stored by setBrush.
		return brush;
	}

	@Override
	public final void fillShape(final Pen pen,
		final FloatPoint[] points)
	{
		// Outlines a closed curve through the points, at the default tension 0.5.
		final ShapePath gfxPath = new ShapePath();
		gfxPath.appendClosedCardinalPoints(points, 0.5F);
		drawPath(pen, gfxPath);
	}

	@Override
	public final void fillRect(final TransformedPaint brush, final float x,
		final float y, final float width, final float height)
	{
		// For a TransformedPaint of type 4, the brush's transform is captured and put back in a
		// finally block, so the brush leaves the call with the same transform it came in with.
		if ((brush instanceof TransformedPaint)
			&& (brush).getBrushType() == 4)
		{
			Transform2D t =
				(brush).getTransform();
			try
			{
				shapeRenderer.paintBrush(brush, new Rectangle2D.Float(x, y, width,
					height));
			}
			finally
			{
				(brush).setTransform(t);
			}
		}
		else
		{
			shapeRenderer.paintBrush(brush, new Rectangle2D.Float(x, y, width,
				height));
		}
	}

	/**
	 * The value must be non-null and invertible. It is applied to stateMatrix, and the cached
	 * inverse is then refreshed.
	 */
	@Override
	public final void concatenate2(
		final Transform2D value)
	{
		Objects.requireNonNull(value, "Value of 'value' cannot be null");
		if (!value.isInvertible())
		{
			throw new ArgumentException(
				"Value of 'value' is invalid");
		}
		value.applyTo(stateMatrix);
		currentTransform = transformCopy(getTransformCopy());
	}

	/**
	 * Fills an ellipse inscribed in the rectangle.
	 */
	public final void fillEllipse(final TransformedPaint brush, final float x,
		final float y, final float width, final float height)
	{
		shapeRenderer.paintBrush(brush, new Ellipse2D.Float(x, y, width,
			height));
	}

	/**
	 * Returns the value stored by setCapStyle.
	 */
	@Override
	public final int getClipCount()
	{
		return alphaMaskType;
	}

	/**
	 * Draws from a point with unbounded layout extents, using the given format.
	 */
	@Override
	public final void drawText(final String s,
		final EmfPen f, final TransformedPaint textBrush, final FloatPoint point,
		final StringFormat stringFormat)
	{
		drawTextWithBrush(s, f, textBrush, point.getX(), point.getY(),
			Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
			stringFormat);
	}

	/**
	 * Delegates to the image helper to draw the source rectangle into the destination rectangle.
	 */
	@Override
	public final void drawImage(final AbstractImageWriter image,
		final FloatRect destinationRect, final FloatRect sourceRect,
		int units)
	{
		pathRenderer.drawImageInRect(image, destinationRect, sourceRect, units);
	}

	/**
	 * Fills the rectangle; this is a thin wrapper over fillRect.
	 */
	@Override
	public final void fillRect(final TransformedPaint paint, final FloatRect rect)
	{
		fillRect(paint, rect.getX(), rect.getY(),
			rect.getWidth(), rect.getHeight());
	}

	/**
	 * windingRule is the path's fill rule; the closed curve through the points, at the given
	 * tension, is outlined.
	 */
	@Override
	public final void drawClosedCurve(final Pen pen,
		final FloatPoint[] points, float tension, int windingRule)
	{
		final ShapePath gfxPath = new ShapePath(windingRule);
		gfxPath.appendClosedCardinalPoints(points, tension);
		drawPath(pen, gfxPath);
	}

	/**
	 * The matrix must be non-null and invertible, so stateMatrix stays invertible. It is appended
	 * in the requested order, and the inverse is recomputed.
	 */
	@Override
	public final void setCompositeMode(
		final Transform2D matrix, int combineMode)
	{
		if (matrix == null)
		{
			throw new ArgumentNullException(
				"Value of 'matrix' cannot be null");
		}
		if (!matrix.isInvertible())
		{
			throw new ArgumentException(
				"Value of 'matrix' is invalid");
		}
		appendTransform(matrix.getTransform(), combineMode);
		currentTransform = transformCopy(getTransformCopy());
	}

	/**
	 * Outlines the cubic Bezier through the four points.
	 */
	public final void strokeBezier(final Pen pen,
		final float x1, final float y1, final float x2, final float y2,
		final float x3, final float y3, final float x4, final float y4)
	{
		final ShapePath gfxPath = new ShapePath();
		gfxPath.appendCubic(x1, y1, x2, y2, x3, y3, x4, y4);
		fillPainter.draw2(pen, gfxPath.getBuffer());
	}

	/**
	 * Only 0..12 is accepted.
	 */
	@Override
	public final void setCapStyle(int capStyle)
	{
		if (capStyle < 0 || capStyle > 12)
		{
			throw new ArgumentException();
		}
		alphaMaskType = capStyle;
	}

	/**
	 * Stored in alphaMode and read back by getJoinStyle.
	 */
	@Override
	public final void setJoinStyle(int joinStyle)
	{
		this.alphaMode = joinStyle;
	}

	/**
	 * Outlines an open polyline through the points.
	 */
	@Override
	public final void drawPolyline(final Pen pen,
		final FloatPoint[] points)
	{
		final ShapePath gfxPath = new ShapePath();
		gfxPath.appendPolylinePoints(points);
		fillPainter.draw2(pen, gfxPath.getBuffer());
	}

	/**
	 * Forwards the integer rectangle to fillRect as floats.
	 */
	@Override
	public final void fillRectInt(final TransformedPaint brush, int x,
		int left, int width, int lineWidth)
	{
		fillRect(brush, x, left, width, lineWidth);
	}

	@Override
	public final void fillIntRect(final TransformedPaint brush, final IntRect rect)
	{
		fillRectInt(brush, rect.getX(), rect.getY(), rect.getWidth(),
			rect.getHeight());
	}

	/**
	 * Null or empty arrays throw. Each rectangle is filled as a separate path, so overlaps are
	 * painted more than once.
	 */
	@Override
	public final void fillRects(final TransformedPaint brush,
		final FloatRect[] points)
	{
		if (points == null)
		{
			throw new ArgumentNullException(
				"Value of 'rects' cannot be null");
		}
		if (points.length == 0)
		{
			throw new ArgumentException(
				"Value of 'rects' cannot be empty");
		}
		for (final FloatRect rectangle : points)
		{
			final ShapePath path = new ShapePath();
			path.appendRectBounds(rectangle);
			shapeRenderer.paintBrush(brush, path.getBuffer());
		}
	}

	/**
	 * False only when the join style stored by setJoinStyle is 2 or 4.
	 */
	final boolean isSimpleRendering()
	{
		return getJoinStyle() != 4
			&& getJoinStyle() != 2;
	}

	/**
	 * The int parameter is passed as the path's fill rule, and the float one as the closed
	 * curve's tension; the curve is then filled.
	 */
	@Override
	public final void fillClosedCurve(
		final TransformedPaint brush, final FloatPoint[] points,
		int windingRule, final float tension)
	{
		final ShapePath gfxPath = new ShapePath(windingRule);
		gfxPath.appendClosedCardinalPoints(points, tension);
		fillPath(brush, gfxPath);
	}

	/**
	 * Returns the vertical DPI.
	 */
	@Override
	public final float getDpiY()
	{
		return imageHeight;
	}

	/**
	 * Replaces the clip with the path (combine mode 0).
	 */
	public final void clipPathRaw(final ShapePath gfxPath)
	{
		clipShape(gfxPath, 0);
	}

	/**
	 * Fills an ellipse inscribed in the rectangle.
	 */
	@Override
	public final void fillEllipse(final TransformedPaint brush,
		final FloatRect rect)
	{
		fillEllipse(brush, rect.getX(), rect.getY(),
			rect.getWidth(), rect.getHeight());
	}

	/**
	 * Delegates to the image helper, passing every mode and the image attributes unchanged.
	 */
	@Override
	public final void drawRoundRect(
		final AbstractImageWriter image,
		final IntRect destinationRectangle, int fillMode,
		int interpolateMode, int smoothingMode, int pixelOffsetMode,
		int wrapMode, final DrawContext imageAttributes)
	{
		pathRenderer.drawImageShape(image, destinationRectangle, fillMode,
			interpolateMode, smoothingMode, pixelOffsetMode, wrapMode,
			imageAttributes);
	}

	/**
	 * The angle is in degrees, so 90 becomes a π/2 rotation appended in the given order.
	 */
	@Override
	public final void setFlatness(float flatness, int matOrder)
	{
		appendTransform(AffineTransform.getRotateInstance(Math
			.toRadians(flatness)), matOrder);
		currentTransform = transformCopy(getTransformCopy());
	}

	/**
	 * Outlines the closed polygon through the points.
	 */
	@Override
	public final void clipRegion(
		final Pen pen,
		final FloatPoint[] points)
	{
		final ShapePath graphicsPath = new ShapePath();
		graphicsPath.appendPolygonPoints(points);
		drawPath(pen, graphicsPath);
	}

	/**
	 * Disposes the shared Graphics2D; the canvas cannot draw afterwards.
	 */
	@Override
	public final void dispose()
	{
		getGraphics2D().dispose();
	}

	/**
	 * Two canvases are equal when their clips match and their modes, hints, Graphics2D, state
	 * chain, page scale, page unit, brush point, world transform and page bounds match. Clips that
	 * fail equals still count as equal when their path points are identical. Comparing the page
	 * scale through floatToIntBits treats NaN as equal to NaN and 0.0 as different from -0.0.
	 */
	@Override
	public final boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (!(obj instanceof Graphics2DCanvas))
		{
			return false;
		}
		final Graphics2DCanvas other = (Graphics2DCanvas) obj;
		if (getGraphics2D().getClip() == null)
		{
			if (other.getGraphics2D().getClip() != null)
			{
				return false;
			}
		}
		else if (!getGraphics2D().getClip().equals(
			other.getGraphics2D().getClip()))
		{
			ShapePath mine =
				ShapePath.fromShape(getGraphics2D().getClip());
			ShapePath others =
				ShapePath.fromShape(other.getGraphics2D().getClip());
			if (!Arrays.equals(mine.getPoints(), others.getPoints()))
			{
				return false;
			}
		}
		if (getRenderHints() != other.getRenderHints())
		{
			return false;
		}
		if (interpolationMode == null)
		{
			if (other.interpolationMode != null)
			{
				return false;
			}
		}
		else if (!interpolationMode.equals(other.interpolationMode))
		{
			return false;
		}
		if (interpolationHint == null)
		{
			if (other.interpolationHint != null)
			{
				return false;
			}
		}
		else if (!interpolationHint.equals(other.interpolationHint))
		{
			return false;
		}
		if (graphics == null)
		{
			if (other.graphics != null)
			{
				return false;
			}
		}
		else if (!graphics.equals(other.graphics))
		{
			return false;
		}
		if (stateChain == null)
		{
			if (other.stateChain != null)
			{
				return false;
			}
		}
		else if (!stateChain.equals(other.stateChain))
		{
			return false;
		}
		if (Float.floatToIntBits(miterLimit) != Float
			.floatToIntBits(other.miterLimit))
		{
			return false;
		}
		if (joinStyle != other.joinStyle)
		{
			return false;
		}
		if (alphaMode != other.alphaMode)
		{
			return false;
		}
		if (brush == null)
		{
			if (other.brush != null)
			{
				return false;
			}
		}
		else if (!brush.equals(other.brush))
		{
			return false;
		}
		if (alphaMaskType != other.alphaMaskType)
		{
			return false;
		}
		if (antialias != other.antialias)
		{
			return false;
		}
		if (stateMatrix == null)
		{
			if (other.stateMatrix != null)
			{
				return false;
			}
		}
		else if (!stateMatrix.equals(other.stateMatrix))
		{
			return false;
		}
		if (pageBounds == null)
		{
			if (other.pageBounds != null)
			{
				return false;
			}
		}
		else if (!pageBounds.equals(other.pageBounds))
		{
			return false;
		}
		return true;
	}

	/**
	 * Draws within the bounding box using the given format; a box width of 0 means unbounded.
	 */
	@Override
	public final void drawStringAt(final String s, final EmfPen f,
		final TransformedPaint textBrush, final FloatRect boundingBox,
		final StringFormat stringFormat)
	{
		drawTextWithBrush(s, f, textBrush, boundingBox.getX(),
			boundingBox.getY(), boundingBox.getWidth(),
			boundingBox.getHeight(), stringFormat);
	}

	/**
	 * Returns the horizontal DPI.
	 */
	@Override
	public final float getDpiX()
	{
		return imageWidth;
	}

	/**
	 * Restores to the state captured in the container; null throws.
	 */
	@Override
	public final void setTextPath(
		final ValueWrapper path)
	{
		if (path == null)
		{
			throw new ArgumentNullException(
				"Value of 'container' cannot be null");
		}
		setPen(path.getWrapped());
	}

	/**
	 * Paints the color over exactly the current clip region, or over the unbounded region when
	 * there is no clip. The Graphics2D clip is switched off during the fill because the fill shape
	 * is the clip itself. Paint, clip and compositing mode are all restored afterwards.
	 */
	@Override
	public final void setState(final ArgbColor c)
	{
		int previousCompositingMode = getHeight();
		try
		{
			ArgbColor color = c;

			// formats with reduced alpha get the color channels quantized
			// to the alpha steps
			if (AbstractImageWriter.hasLimitedAlpha(sourceImage.getPixelFormat())
				&& (color.getAlpha() & 0xff) < 255)
			{
				// Each channel is rounded to a multiple of 255/alpha. With alpha 51 the step is 5,
				// so red 128 becomes round(25.6)×5 = 130. The compositing mode is set to 1 for
				// this fill.
				int alpha = color.getAlpha() & 0xff;
				final double dblalpha = 255.0 / alpha;
				int red =
					(int) (Math.round((color.getRed() & 0xff) / dblalpha) * dblalpha);
				int green =
					(int) (Math.round((color.getGreen() & 0xff) / dblalpha) * dblalpha);
				int blue =
					(int) (Math.round((color.getBlue() & 0xff) / dblalpha) * dblalpha);

				color = ArgbColor.fromArgbComponents(alpha,
					red, green, blue);
				setStrokeWidth(1);
			}

			final Shape clip = getGraphics2D().getClip();

			getGraphics2D().setClip(null);

			Area area =
				new Area(clip == null ? new DrawOp().getBounds() : clip);

			final Paint paint = getGraphics2D().getPaint();

			try
			{
				getGraphics2D().setPaint(
					color.toAwtColor());
				getGraphics2D().fill(area);
			}
			finally
			{
				getGraphics2D().setPaint(paint);
				getGraphics2D().setClip(clip);
			}
		}
		finally
		{
			setStrokeWidth(previousCompositingMode);
		}
	}

	/**
	 * Draws within the box with no format.
	 */
	@Override
	public final void drawStringRaw(final String s,
		final EmfPen f, final TransformedPaint textBrush, final FloatRect boundingBox)
	{
		drawTextWithBrush(s, f, textBrush, boundingBox.getX(),
			boundingBox.getY(), boundingBox.getWidth(),
			boundingBox.getHeight(), null);
	}

	/**
	 * Sets the compositing mode held by textHints.
	 */
	@Override
	public final void setStrokeWidth(
		final int antialiasMode)
	{
		textHints.setAlpha(antialiasMode);
	}

	/**
	 * Replaces the clip with the region.
	 */
	@Override
	public final void setFontTransform(final DrawOp region)
	{
		setCompositeRule(region, 0);
	}

	/**
	 * Outlines an ellipse inscribed in the rectangle.
	 */
	@Override
	public final void drawEllipse(final Pen pen, final FloatRect rectangle)
	{
		strokeEllipse(pen, rectangle.getX(),
			rectangle.getY(), rectangle.getWidth(), rectangle
				.getHeight());
	}

	/**
	 * Joins the points with lines, closes the figure and fills it; windingRule is the path's fill
	 * rule.
	 */
	@Override
	public final void fillPolygon(final TransformedPaint brush,
		final FloatPoint[] points, int windingRule)
	{
		final ShapePath gfxPath = new ShapePath(windingRule);
		gfxPath.appendPolylinePoints(points);
		gfxPath.finishPath();
		fillPath(brush, gfxPath);
	}

	/**
	 * Builds a transform that maps sourceRect onto the destination's top-left, top-right and
	 * bottom-left corners. It is scaled by the factor that converts the given units relative to
	 * the page unit. The transform is pushed as a clipping state and wrapped in a container for
	 * setTextPath.
	 */
	@Override
	public final ValueWrapper createPath(
		final FloatRect destinationRect, final FloatRect sourceRect,
		int units)
	{
		final Transform2D tm = new Transform2D(sourceRect.copyRect(),
			new FloatPoint[]
			{
				new FloatPoint(destinationRect.getX(), destinationRect.getY()),
				new FloatPoint(destinationRect.getX()
					+ destinationRect.getWidth(), destinationRect.getY()),
				new FloatPoint(destinationRect.getX(),
					destinationRect.getY() + destinationRect.getHeight())
			});
		float scale = (float) ColorSpaces.convertUnits(2,
			units, ColorSpaces.convertUnits(getWidth(), 2,
				1.0));
		tm.scale(scale, scale);
		return new ValueWrapper(
			pushClipState(tm, true));
	}

	/**
	 * Returns the page scale from setMiterLimit.
	 */
	@Override
	public final float getDashPhase()
	{
		return miterLimit;
	}

	/**
	 * Adds a pie using the last two arguments as start and sweep angles, and outlines it.
	 */
	public final void strokePie(final Pen pen,
		final float x, final float y, final float width, final float height,
		final float arcWidth, final float arcHeight)
	{
		final ShapePath gfxPath = new ShapePath();
		gfxPath.appendPie(x, y, width, height, arcWidth, arcHeight);
		drawPath(pen, gfxPath);
	}

	/**
	 * Scales with order 0; zero factors throw in advance.
	 */
	@Override
	public final void scale(float sx, float sy)
	{
		advance(sx, sy, 0);

	}

	/**
	 * Recomputes interpolationMode from the hint actually set. Bilinear keeps 3, 6 or 2 and
	 * otherwise becomes 3. Bicubic keeps 4, 7 or 1 and otherwise becomes 4. Nearest neighbour
	 * becomes 5, and anything else becomes 0.
	 */
	@Override
	public final int getAntialias()
	{
		RenderingHints hints = getGraphics2D().getRenderingHints();
		if (hints.containsKey(RenderingHints.KEY_INTERPOLATION))
		{
			Object value = hints.get(RenderingHints.KEY_INTERPOLATION);
			if (value == RenderingHints.VALUE_INTERPOLATION_BILINEAR)
			{
				int mode = interpolationMode;
				if (mode != 3 && mode != 6 && mode != 2)
				{
					this.interpolationMode = 3;
				}
			}
			else if (value == RenderingHints.VALUE_INTERPOLATION_BICUBIC)
			{
				int mode = interpolationMode;
				if (mode != 4 && mode != 7 && mode != 1)
				{
					this.interpolationMode = 4;
				}
			}
			else if (value == RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR)
			{
				this.interpolationMode = 5;
			}
			else
			{
				this.interpolationMode = 0;
			}
		}
		else
		{
			this.interpolationMode = 0;
		}
		return interpolationMode;
	}

	/**
	 * Quality 0, 1 and 4 select speed alpha interpolation, and 2 and 3 select quality. Any other
	 * value is stored in textHints but leaves the hint unchanged.
	 */
	@Override
	public final void setRenderHint(final int compositingQuality)
	{
		textHints.setMode(compositingQuality);

		RenderingHints hints = getGraphics2D().getRenderingHints();

		if (compositingQuality == 0 || compositingQuality == 1)
		{
			hints.put(RenderingHints.KEY_ALPHA_INTERPOLATION,
				RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
		}
		else if (compositingQuality == 2 || compositingQuality == 3)
		{
			hints.put(RenderingHints.KEY_ALPHA_INTERPOLATION,
				RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		}
		else if (compositingQuality == 4)
		{
			hints.put(RenderingHints.KEY_ALPHA_INTERPOLATION,
				RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
		}

		getGraphics2D().setRenderingHints(hints);
	}

	/**
	 * A zero-length line is skipped, so no pen cap is drawn for it.
	 */
	public final void drawLine(final Pen pen,
		final float x1, final float y1, final float x2, final float y2)
	{
		if (x1 != x2 || y1 != y2)
		{
			final ShapePath gfxPath = new ShapePath();
			gfxPath.appendLine(x1, y1, x2, y2);
			drawPath(pen, gfxPath);
		}
	}

	/**
	 * Draws from a point with no format and unbounded extents.
	 */
	@Override
	public final void drawTextAt(String s, EmfPen f,
		TransformedPaint textBrush, FloatPoint point)
	{
		drawTextWithBrush(s, f, textBrush, point.getX(), point.getY(),
			Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
	}

	/**
	 * Page scale must be positive because buildTransform multiplies by it.
	 */
	@Override
	public final void setMiterLimit(float miterLimit)
	{
		if (miterLimit <= 0)
		{
			throw new ArgumentException("PageScale property's value can not be less or equal to zero");
		}
		this.miterLimit = miterLimit;
	}

	/**
	 * Draws the image with its top-left corner at the given point.
	 */
	@Override
	public final void setBrushOrigin(final AbstractImageWriter image, final Point2 matteColor)
	{
		pathRenderer.drawImageAt(image, matteColor.getX(), matteColor.getY());
	}

	/**
	 * Fills the closed polygon with fill rule 0.
	 */
	@Override
	public final void fillPolygon(final TransformedPaint brush,
		final FloatPoint[] points)
	{
		fillPolygon(brush, points, 0);
	}

	/**
	 * Outlines a pie whose angles are the last two arguments.
	 */
	@Override
	public final void drawPie(final Pen pen,
		final FloatRect rectangle, final float lineWidth, final float lineHeight)
	{
		strokePie(pen, rectangle.getX(), rectangle.getY(),
			rectangle.getWidth(), rectangle.getHeight(), lineWidth,
			lineHeight);
	}

	/**
	 * Measures the text with no size limit; the point argument does not change the result.
	 */
	public final FloatSize layoutTextInPath(final String s,
		final EmfPen f, final FloatPoint xConstraint,
		final StringFormat stringFormat)
	{
		FloatSize result =
			measureTextInternal(s, f, stringFormat, Float.POSITIVE_INFINITY
				, Float.POSITIVE_INFINITY, null);
		return result;
	}

	final int getRenderQualityValue()
	{
		return smoothingMode;
	}

	@Override
	public final void copyArea(final AbstractImageWriter image,
		int sx, int sy, int dx, int dy)
	{
		// Delegates to the image helper with the source position and the destination width and
		// height.
		pathRenderer.drawImageScaled(image, sx, sy, dx, dy);
	}

	@Override
	public final int getCapStyle()
	{
		return antialias;
	}

	/**
	 * Translates with order 0.
	 */
	@Override
	public final void translate(float dx, float dy)
	{
		setSpacing(dx, dy, 0);
	}

	/**
	 * Fills the region with the given brush.
	 */
	@Override
	public final void drawWithTransform(final TransformedPaint shadowBrush,
		final DrawOp layerRect)
	{
		shapeRenderer.paintBrush(shadowBrush, layerRect.getArea());
	}

	/**
	 * Converts the integer rectangle to floats and combines it with the clip.
	 */
	public final void clipRect(final IntRect clipRect, final int combineMode)
	{
		FloatRect rectF =
			FloatRect.fromRectangle(clipRect);
		setTextMode(rectF, combineMode);
	}

	/**
	 * Null points throw. The curve uses offset 0 and points.length - 1 segments with the given
	 * tension, and is outlined.
	 */
	@Override
	public final void drawCurve(final Pen pen,
		final FloatPoint[] points, final float tension)
	{
		if (points == null)
		{
			throw new ArgumentNullException("Value 'points' cannot be null");
		}
		drawCurve(pen, points, 0, points.length - 1, tension);
	}

	/**
	 * An unbounded region short-circuits some modes. Replace and union simply remove the clip.
	 * Intersect removes it only when the current clip is also unbounded. The other modes are
	 * computed normally. The Area is cloned, so combining never receives the region's own Area
	 * object.
	 */
	@Override
	public final void setCompositeRule(final DrawOp region,
		int combineMode)
	{
		if (region == null)
		{
			throw new ArgumentNullException("region");
		}
		boolean infinite = region.isInfinite(this);
		Area area = (Area) region.getBounds().clone();
		if (infinite)
		{
			boolean clipInfinite = getDrawOp().isInfinite(this);
			switch (combineMode)
			{
			case 0:
				setClipShape(null);
				return;
			case 1:
				if (clipInfinite)
				{
					setClipShape(null);
					return;
				}
				applyClipArea(area, combineMode);
				return;
			case 2:
				setClipShape(null);
				return;
			case 3:
			case 4:
			case 5:
				applyClipArea(area, combineMode);
				return;
			default:
				throw new ArgumentException();
			}
		}
		applyClipArea(area, combineMode);
	}

	/**
	 * Returns 4 when antialiasing is on, unless the rendering hint is speed, which gives 3.
	 * Antialiasing off or absent gives 3. These values match what setInterpolation writes for
	 * modes 3 and 4.
	 */
	@Override
	public final int getStrokeStyle()
	{
		RenderingHints hints = getGraphics2D().getRenderingHints();
		if (hints.containsKey(RenderingHints.KEY_ANTIALIASING))
		{
			Object value = hints.get(RenderingHints.KEY_ANTIALIASING);
			if (value == RenderingHints.VALUE_ANTIALIAS_ON)
			{
				if (hints.containsKey(RenderingHints.KEY_RENDERING))
				{
					Object rendering = hints.get(RenderingHints.KEY_RENDERING);
					if (rendering == RenderingHints.VALUE_RENDER_QUALITY)
					{
						return 4;
					}
					if (rendering == RenderingHints.VALUE_RENDER_SPEED)
					{
						return 3;
					}
				}
				return 4;
			}
		}
		return 3;
	}

	/**
	 * Intersects the clip with the bounds and draws at most bounds-sized pixels from the image's
	 * origin. The raw clip captured beforehand is then put back.
	 */
	@Override
	public final void drawRaster(
		final AbstractImageWriter image, final IntRect bounds)
	{
		if (image == null)
		{
			throw new ArgumentNullException(
				"Value of 'image' cannot be null");
		}
		int width = Math.min(bounds.getWidth(), image.getWidth());
		int height = Math.min(bounds.getHeight(), image.getHeight());
		Shape clip = getGraphics2D().getClip();
		clipRect(bounds, 1);
		drawImageSection(image, bounds, 0, 0, width, height, 2);
		getGraphics2D().setClip(clip);
	}

	/**
	 * Returns a copy, so changing it does not affect the canvas until it is passed back in.
	 */
	@Override
	public final Transform2D getTransformCopy()
	{
		return stateMatrix.copy();
	}

	/**
	 * Combines the rectangle with the clip using the given mode.
	 */
	@Override
	public final void setTextMode(final FloatRect clipRect,
		int combineMode)
	{
		final Area oldArea = new Area(new Rectangle2D.Float(clipRect.getX(),
			clipRect.getY(), clipRect.getWidth(), clipRect.getHeight()));
		applyClipArea(oldArea, combineMode);
	}

	/**
	 * Draws the whole image at the destination; null throws.
	 */
	@Override
	public final void moveRaster(
		final AbstractImageWriter image,
		final int destinationX, final int destinationY)
	{
		if (image == null)
		{
			throw new ArgumentNullException(
				"Value of 'image' cannot be null");
		}
		copyArea(image, destinationX, destinationY, image
			.getWidth(), image.getHeight());
	}

	/**
	 * Pushes a clipping identity state and wraps it for setTextPath.
	 */
	@Override
	public final ValueWrapper getClip2()
	{
		final RenderState level =
			pushClipState(Transform2D.IDENTITY,
				true);
		return new ValueWrapper(level);
	}

	/**
	 * Appends the matrix with order 0; it must be invertible.
	 */
	@Override
	public final void setClipTransform(
		final Transform2D matrix)
	{
		setCompositeMode(matrix, 0);
	}

	/**
	 * Outlines the rectangle from its left, top, width and height.
	 */
	@Override
	public final void drawIntRect(final Pen pen,
		final IntRect rect)
	{
		drawRectInt(pen, rect.getX(), rect.getY(),
			rect.getWidth(), rect.getHeight());
	}

	/**
	 * Draws the whole image at the rectangle's position.
	 */
	@Override
	public final void clipPath(final AbstractImageWriter image,
		final IntRect bounds)
	{
		moveRaster(image, bounds.getX(), bounds.getY());
	}

	/**
	 * Returns the compositing quality from textHints.
	 */
	@Override
	public final int getRenderHints()
	{
		return textHints.getMode();
	}

	/**
	 * Outlines the rectangle with the pen.
	 */
	@Override
	public final void drawRectInt(final Pen pen,
		final int dx, final int dy, final int width, final int height)
	{
		strokeRect(pen, dx, dy, width, height);
	}

	/**
	 * Plays a metafile into the parallelogram given by three points. Nothing is drawn when the
	 * mapping is singular or its determinant is NaN.
	 */
	public final void drawMetafile(final MetafileImage image,
		final FloatPoint[] points, final FloatRect sourceRect, int units,
		final RenderContext.RenderHandler callback)
	{
		final Metafile metafile = image.getMetafile();
		FloatRect sourceBounds = ColorSpaces.convertRect(units, 2, sourceRect);
		Transform2D matrix = new Transform2D(sourceBounds, points);
		if (matrix.isInvertible()
			&& !Double.isNaN(matrix.getTransform().getDeterminant()))
		{
			AffineTransform transform = matrix.getTransform();
			AffineTransform scaleInstance;
			// Units other than 2 are additionally scaled by the canvas DPI over the metafile DPI.
			if (units != 2)
			{
				scaleInstance = AffineTransform.getScaleInstance(
					getDpiX() / metafile.getDpiX(),
					getDpiY() / metafile.getDpiY());
			}
			else
			{
				scaleInstance = null;
			}
			if (scaleInstance != null)
			{
				transform.concatenate(scaleInstance);
			}
			// The fourth corner reflects points[0] through the midpoint of points[1] and
			// points[2]. For (0,0), (10,0) and (0,5) the midpoint is (5,2.5), giving (10,5). The
			// clip is replaced by that parallelogram, and the previous clip is restored at the end
			// through setFontTransform.
			DrawOp previousClip = getDrawOp();
			// clip to the parallelogram given by the three points
			FloatPoint center = new FloatPoint(
				(points[1].getX() + points[2].getX()) / 2.0F,
				(points[1].getY() + points[2].getY()) / 2.0F);
			clipPathRaw(new ShapePath(new FloatPoint[]
			{
				points[0], points[1],
				new FloatPoint(center.getX() * 2.0F - points[0].getX(),
					center.getY() * 2.0F - points[0].getY()),
				points[2]
			}, new byte[] {0, 1, 1, 1}));
			AffineTransform previousTransform = getGraphics2D().getTransform();
			float previousDpiX = imageWidth;
			float previousDpiY = imageHeight;
			try
			{
				// Prepending the world transform and then the existing Graphics2D transform gives
				// device ← world ← mapping ← DPI scale.
				transform.preConcatenate(stateMatrix.getTransform());
				if (previousTransform != null)
				{
					transform.preConcatenate(previousTransform);
				}
				getGraphics2D().setTransform(transform);
				int type = metafile.getDeviceType();
				// For EMF device types 4 and 5 the DPI fields take the metafile's values, so
				// callbacks reading getDpiX and getDpiY see the metafile DPI. The finally
				// block puts back the canvas DPI and transform.
				if (type == 4 || type == 5)
				{
					imageWidth = metafile.getDpiX();
					imageHeight = metafile.getDpiY();
				}
				try
				{
					Iterator<MetafileRecord> records =
						metafile.getRecords(this);
					while (records.hasNext())
					{
						callback.apply(image, records.next(), this, null);
					}
				}
				finally
				{
					// Enumeration is always ended, even when a callback throws.
					metafile.dispose(this);
				}
			}
			finally
			{
				imageWidth = previousDpiX;
				imageHeight = previousDpiY;
				getGraphics2D().setTransform(previousTransform);
			}
			setFontTransform(previousClip);
		}
	}

	@Override
	public final Graphics2D getGraphics2D()
	{
		return graphics;
	}

	/**
	 * The bounds are copied before use; the section is given by x, y, width and height in the
	 * given units.
	 */
	public final void drawImageSection(final AbstractImageWriter image,
		final IntRect bounds, int x, int y, int width, int height,
		int units)
	{
		pathRenderer.drawImageBetween(image, bounds.copy(),
			new IntRect(x, y, width, height), units);
	}

	/**
	 * Unit 0 is rejected.
	 */
	@Override
	public final void setStrokeStyle(int unit)
	{
		if (unit == 0)
		{
			throw new ArgumentException("Bad argument", "value");
		}
		joinStyle = unit;
	}

	/**
	 * Returns the value stored by setJoinStyle.
	 */
	@Override
	public final int getJoinStyle()
	{
		return alphaMode;
	}

	/**
	 * Appends a translation in the given order and refreshes the cached inverse.
	 */
	@Override
	public final void setSpacing(float dx, float dy, int matOrder)
	{
		appendTransform(AffineTransform.getTranslateInstance(dx, dy), matOrder);
		currentTransform = transformCopy(getTransformCopy());
	}

	/**
	 * Outlines an ellipse inscribed in the rectangle.
	 */
	public final void strokeEllipse(final Pen pen,
		final float x, final float y, final float width, final float height)
	{
		final ShapePath gfxPath = new ShapePath();
		gfxPath.appendEllipse(x, y, width, height);
		fillPainter.draw2(pen, gfxPath.getBuffer());
	}

	/**
	 * Delegates to the image helper to draw the source rectangle into the destination rectangle.
	 */
	@Override
	public final void drawTrapezoid(final AbstractImageWriter image,
		final IntRect destinationRect, final IntRect sourceRect, int units)
	{
		pathRenderer.drawImageBetween(image, destinationRect, sourceRect, units);
	}

	/**
	 * Fills the pie defined by the rectangle, start angle and sweep angle.
	 */
	@Override
	public final void fillPie(final TransformedPaint brush,
		final float x, final float y, final float width, final float height,
		final float startAngle, final float sweepAngle)
	{
		final ShapePath gfxPath = new ShapePath();
		gfxPath.appendPie(x, y, width, height, startAngle, sweepAngle);
		fillPath(brush, gfxPath);
	}

	/**
	 * Modes 0, 1, 3 and 6 select bilinear, with 0 and 1 normalised to 3. Modes 2, 4 and 7 select
	 * bicubic, with 2 normalised to 7. Mode 5 selects nearest neighbour. So setBlendMode(2) leaves
	 * interpolationHint 2 and interpolationMode 7. Other values throw before any field changes.
	 */
	@Override
	public final void setBlendMode(int mode)
	{
		RenderingHints hints = getGraphics2D().getRenderingHints();
		RenderingHints.Key key;
		Object value;
		switch (mode)
		{
		case -1:
			throw new ArgumentException();
		case 0:
		case 1:
		case 3:
		case 6:
			interpolationHint = mode;
			interpolationMode = mode == 1 || mode == 0 ? 3 : mode;
			key = RenderingHints.KEY_INTERPOLATION;
			value = RenderingHints.VALUE_INTERPOLATION_BILINEAR;
			break;
		case 2:
		case 4:
		case 7:
			interpolationHint = mode;
			interpolationMode = mode == 2 ? 7 : mode;
			key = RenderingHints.KEY_INTERPOLATION;
			value = RenderingHints.VALUE_INTERPOLATION_BICUBIC;
			break;
		case 5:
			interpolationHint = mode;
			interpolationMode = mode;
			key = RenderingHints.KEY_INTERPOLATION;
			value = RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
			break;
		default:
			throw new ArgumentException();
		}
		hints.put(key, value);
		getGraphics2D().setRenderingHints(hints);
	}

	/**
	 * Draws a line between the two points; a zero-length line is skipped.
	 */
	@Override
	public final void drawLinePair(final Pen pen,
		final FloatPoint start, final FloatPoint end)
	{
		drawLine(pen, start.getX(), start.getY(), end.getX(), end.getY());
	}

	/**
	 * The mode is stored before the hints are applied. Modes 0 and 3 keep fractional metrics off,
	 * with antialias on and GASP respectively. Mode 1 turns antialiasing off. Modes 2, 4 and 5
	 * turn both on. Any other value is stored but leaves the hints unchanged.
	 */
	@Override
	public final void setFillRule(int textHint)
	{
		antialias = textHint;
		RenderingHints hints = getGraphics2D().getRenderingHints();
		switch (textHint)
		{
		case 0:
			hints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
			break;
		case 1:
			hints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
			break;
		case 2:
			hints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			break;
		case 3:
			hints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
			hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
			break;
		case 4:
		case 5:
			hints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			break;
		default:
			break;
		}
		getGraphics2D().setRenderingHints(hints);
	}

	/**
	 * Modes 0, 1 and 3 select speed rendering with antialiasing off, and 2 and 4 select quality
	 * rendering with antialiasing on. Any other value throws.
	 */
	@Override
	public final void setInterpolation(int smoothingMode)
	{
		RenderingHints hints = getGraphics2D().getRenderingHints();
		RenderingHints.Key key;
		Object value;
		if (smoothingMode == 0 || smoothingMode == 1)
		{
			hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
			key = RenderingHints.KEY_ANTIALIASING;
			value = RenderingHints.VALUE_ANTIALIAS_OFF;
		}
		else if (smoothingMode == 2)
		{
			hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			key = RenderingHints.KEY_ANTIALIASING;
			value = RenderingHints.VALUE_ANTIALIAS_ON;
		}
		else if (smoothingMode == 3)
		{
			hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
			key = RenderingHints.KEY_ANTIALIASING;
			value = RenderingHints.VALUE_ANTIALIAS_OFF;
		}
		else
		{
			if (smoothingMode != 4)
			{
				throw new ArgumentException("Invalid parameter used.");
			}
			hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			key = RenderingHints.KEY_ANTIALIASING;
			value = RenderingHints.VALUE_ANTIALIAS_ON;
		}
		this.smoothingMode = smoothingMode;
		hints.put(key, value);
		getGraphics2D().setRenderingHints(hints);
	}

	/**
	 * Every pen outline goes through the ShapeDrawer here.
	 */
	@Override
	public final void drawPath(final Pen pen,
		final ShapePath gfxPath)
	{
		fillPainter.draw2(pen, gfxPath.getBuffer());
	}

	/**
	 * Draws the image at integer coordinates.
	 */
	@Override
	public final void setPixel(final AbstractImageWriter image, int x, int y)
	{
		pathRenderer.drawImageAt(image, x, y);
	}

	/**
	 * Draws the image at float coordinates.
	 */
	@Override
	public final void moveTo(final AbstractImageWriter image, float x, float y)
	{
		pathRenderer.drawImage2(image, x, y);
	}

	/**
	 * Outlines an arc inside the rectangle from the given start and sweep angles.
	 */
	public final void strokeArc(final Pen pen,
		final float x, final float y, final float width, final float height,
		final float startAngle, final float sweepAngle)
	{
		final ShapePath gfxPath = new ShapePath();
		gfxPath.appendArc(x, y, width, height, startAngle, sweepAngle);
		drawPath(pen, gfxPath);
	}

	/**
	 * Outlines each rectangle in turn; a null array throws when the loop starts.
	 */
	@Override
	public final void drawRects(final Pen pen,
		final FloatRect[] rectangles)
	{
		for (final FloatRect rectangle : rectangles)
		{
			strokeRect(pen, rectangle.getX(), rectangle.getY(),
				rectangle.getWidth(), rectangle.getHeight());
		}
	}

	/**
	 * Draws the image with its top-left corner at the point.
	 */
	@Override
	public final void fillWith(final AbstractImageWriter image,
		final FloatPoint point)
	{
		pathRenderer.drawImage2(image, point.getX(), point.getY());
	}

	/**
	 * Maps the source rectangle onto the parallelogram points.
	 */
	@Override
	public final void drawOval(
		final AbstractImageWriter image,
		final FloatPoint[] parallelogram, final FloatRect sourceRect,
		int units)
	{
		pathRenderer.drawImagePoints(image, parallelogram, sourceRect, units);
	}

}
