/*
 * Renders a scene node tree onto a recording canvas by acting as its visitor. Geometry callbacks
 * for point paths, path groups and bezier patches go to a GeometryLayer, whose model is later
 * filled and stroked. Text, images and glyph-group styles are drawn straight onto the canvas.
 * Before a group, shape or text is drawn, pushStates saves the canvas transform and clip on two
 * stacks and applies the source's own, and popStates later restores them, so every push needs its
 * matching pop. Brushes and decoded pictures are collected and released only once renderNode ends,
 * and renderScaled wraps renderNode in a transform that fits a content size into a target
 * rectangle.
 */
package imaging.graphics.render;

import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Area2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectChain;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PathJoiner;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Pen;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RecordingCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ScaleSettings;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TabbedStringFormat;
import app.file.ByteSink;
import brush.gradient.GradientBrushes;
import app.raster.ProfileCache;
import app.canvas.FloatSize;
import app.collection.circular.ArrayStack;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import app.render.geometry.GeometryFactory;
import font.task.FontCache;
import app.geometry.ModelConverter;
import app.chart.layout.BezierPatch;
import app.chart.layout.EditableImage;
import app.chart.layout.ElementVisitor;
import app.chart.layout.GlyphGroup;
import app.chart.layout.ImageSource;
import app.chart.layout.ImageUtils2;
import app.chart.layout.PathGroup;
import app.chart.layout.PointPath;
import app.chart.layout.SceneNode;
import app.chart.layout.ShapeElement;
import app.chart.layout.TextNode;
import app.graphics.bezier.TypeMappers;
import image.bitmap.meta.NormalizedRect;
import app.render.metafile.BufferedLayer;
import app.render.metafile.GeometryLayer;
import drawing.paint.ArgbColor;
import drawing.paint.Paint2;
import drawing.paint.SolidBrush;
import drawing.paint.StyledBase;
import app.arrays.Disposable;
import app.array2.MathOps;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;
import canvas.model.Units;
import app.shape.style.TransformedShape;
import imaging.tiff.value.NamedShape;

public class GraphicsNodeRenderer extends ElementVisitor {
	/**
	 * A single shared format, used both for filled text in drawString and for the text figure
	 * added to the outline path.
	 */
	private static final TabbedStringFormat defaultOptions = new TabbedStringFormat();

	private final RecordingCanvas graphics;
	/**
	 * Holds saved canvas transforms; pushed by pushStates and popped by popStates, both only when
	 * ImageUtils2.hasContent holds for the source.
	 */
	private final ArrayStack<Matrix> transformStack;
	/**
	 * Holds saved clip areas; pushed and popped only when ImageUtils2.hasShapeEffects holds for
	 * the source.
	 */
	private final ArrayStack<Area2> clipStack;
	/**
	 * Collects geometry from the forwarded visit calls; visitGlyphGroupEnd fills and strokes its
	 * model.
	 */
	private final GeometryLayer layer;
	/**
	 * Brushes and pictures handed to the canvas are kept here and disposed in renderNode after
	 * recording ends, not when each draw returns.
	 */
	private final ResizableList<Disposable> disposables;

	public GraphicsNodeRenderer(final RecordingCanvas surface) {
		if (surface == null) {
			throw new ArgumentNullException("Specified com.aspose.imaging.Graphics instance is null.");
		} else {
			graphics = surface;
			// createTransform and pushStates read this transform and its elements without a null
			// check, so a canvas without one gets an identity matrix here.
			if (surface.getEffect() == null) {
				surface.setEffect(new Matrix());
			}

			transformStack = new ArrayStack<>();
			clipStack = new ArrayStack<>();
			layer = new GeometryLayer();
			disposables = new ResizableList<>();
		}
	}

	private static ScaleSettings wrapNode(final Paint2 paint) {
		// For StyledBase paints the result is cast to TransformedShape, so createBrush must return
		// that type for them; other paints get the brush as created.
		ScaleSettings td = GradientBrushes.createBrush(paint);
		if (TypeUtil.isInstance(paint, StyledBase.class)) {
			((TransformedShape) td).setTransform(ModelConverter.toMatrix(((StyledBase)paint).getParameters()));
		}
		return td;
	}

	// Restores the clip and transform saved by pushStates.
	private void popStates(final ImageSource source) {
		// Restores in reverse of pushStates, clip first and then transform, under the same two
		// tests, which keeps both stacks balanced.
		if (ImageUtils2.hasShapeEffects(source)) {
			graphics.setPattern(clipStack.pop());
		}

		if (ImageUtils2.hasContent(source)) {
			graphics.setEffect(transformStack.pop());
		}
	}

	private void drawImage(final EditableImage editable) {
		// The picture is decoded from the element's pixel bytes starting at offset 0, marked dirty
		// and given the bit depth of the canvas source.
		ImageState state = new ImageState();
		state.setDirty(true);
		state.setDepth(graphics.getSource().getPixelFormat());
		Image2 picture = Image2.loadWithOffset(new ByteSink(editable.getPixelData()), 0L, state);
		// The picture is not disposed here; renderNode releases it with the other collected
		// objects.
		disposables.add5(picture);
		NormalizedRect bounds = editable.getBlend();
		PathJoiner joiner;
		// A mask pair becomes a PathJoiner built from its two colors; without a mask the draw call
		// gets null.
		if (editable.getMask() != null) {
			joiner = new PathJoiner();
			joiner.join(ModelConverter.toColor(editable.getMask().getLowColor()), ModelConverter.toColor(editable.getMask().getHighColor()));
		} else {
			joiner = null;
		}

		RectangleF destRect = RectangleF.fromRectangle(picture.getBounds3());
		RectangleF srcRect = ModelConverter.toSegment(editable.createBounds());
		// Three corners of the element bounds, top-left, top-right and bottom-left; bounds at
		// (10,20) sized 100x50 give (10,20), (110,20) and (10,70).
		MutablePoint[] points = new MutablePoint[] { srcRect.getLocation(), new MutablePoint(srcRect.getLeft() + srcRect.getWidth(), srcRect.getTop()), new MutablePoint(srcRect.getLeft(), srcRect.getTop() + srcRect.getHeight())};
		// A non-empty blend rectangle, offset by the location of the picture bounds, replaces
		// destRect in place; otherwise the full picture bounds are used.
		if (!NormalizedRect.isNullOrEmpty(bounds)) {
			ModelConverter.toSegment(bounds.cropRect(GeometryFactory.createPoint(destRect))).copyTo(destRect);
		}
		graphics.drawImageGrid(picture, points, destRect, 2, joiner);
	}

	private static Matrix createTransform(final RecordingCanvas surface, final float x, final float y) {
		// Keeps the linear part of the current transform, converts only its offset into output
		// units, then translates by the converted (x, y).
		Matrix transform = surface.getEffect();
		MutablePoint point = convertUnits(new MutablePoint(transform.getOffsetX(), transform.getOffsetY()), surface);

		float[] elements = transform.getElements();
		Matrix result = new Matrix(elements[0], elements[1], elements[2], elements[3], point.getX(), point.getY());
		point = convertUnits(new MutablePoint(x, y), surface);
		result.translate(point.getX(), point.getY(), 0);
		return result;
	}

	// Converts the point from the canvas unit and applies the canvas scale.
	private static MutablePoint convertUnits(final MutablePoint point, final RecordingCanvas surface) {
		// Every case except 0 and 3 overwrites the passed point before scaling it, so callers pass
		// a fresh point. Cases 0 and 3 just multiply by opacity: with opacity 2, (5, 3) becomes
		// (10, 6). Since renderNode sets quality 3 and opacity 1, points pass through unchanged
		// while it runs.
		switch(surface.getQuality()) {
		case 0:
		case 3:
			return new MutablePoint(point.getX() * surface.getOpacity(), point.getY() * surface.getOpacity());
		case 1:
			// Case 1 uses the canvas DPI unless both axes are at least 300, in which case a fixed
			// 100 is used; 200 by 400 DPI takes the first branch.
			if (!(RecordingCanvas.getDpiX() >= 300.0F && RecordingCanvas.getDpiY() >= 300.0F)) {
				point.setX((float)Units.pixelsToPointsAt(point.getX(), RecordingCanvas.getDpiX()));
				point.setY((float)Units.pixelsToPointsAt(point.getY(), RecordingCanvas.getDpiY()));
				return new MutablePoint(point.getX() * surface.getOpacity(), point.getY() * surface.getOpacity());
			}

			point.setX((float)Units.pixelsToPointsAt(point.getX(), 100.0D));
			point.setY((float)Units.pixelsToPointsAt(point.getY(), 100.0D));
			return new MutablePoint(point.getX() * surface.getOpacity(), point.getY() * surface.getOpacity());
		case 2:
			point.setX((float)Units.pixelsToPointsAt(point.getX(), RecordingCanvas.getDpiX()));
			point.setY((float)Units.pixelsToPointsAt(point.getY(), RecordingCanvas.getDpiY()));
			return new MutablePoint(point.getX() * surface.getOpacity(), point.getY() * surface.getOpacity());
		case 4:
			point.setX((float)Units.inchesToPoints(point.getX()));
			point.setY((float)Units.inchesToPoints(point.getY()));
			return new MutablePoint(point.getX() * surface.getOpacity(), point.getY() * surface.getOpacity());
		case 5:
			point.setX((float)Units.pixelsToPointsAt(point.getX(), 300.0D));
			point.setY((float)Units.pixelsToPointsAt(point.getY(), 300.0D));
			return new MutablePoint(point.getX() * surface.getOpacity(), point.getY() * surface.getOpacity());
		case 6:
			point.setX((float)Units.cmToPoints(point.getX()));
			point.setY((float)Units.cmToPoints(point.getY()));
			return new MutablePoint(point.getX() * surface.getOpacity(), point.getY() * surface.getOpacity());
		default:
			throw new InvalidOperationException("Unknown graphics unit.");
		}
	}

	// Saves the current transform and clip, then applies those of the source.
	private void pushStates(final ImageSource source) {
		if (ImageUtils2.hasContent(source)) {
			Matrix matrix1 = graphics.getEffect();
			// The six components go into a new Matrix, so the stack keeps its own value before
			// applyEffect changes the canvas transform.
			Matrix matrix = new Matrix(matrix1.getM11(), matrix1.getM12(), matrix1.getM21(), matrix1.getM22(), matrix1.getOffsetX(), matrix1.getOffsetY());
			this.transformStack.push(matrix);
			matrix = ModelConverter.toMatrix(source.getImage());
			graphics.applyEffect(matrix, 0);
		}

		if (ImageUtils2.hasShapeEffects(source)) {
			// The clip is copied before the source shape, collected by a BufferedLayer visitor, is
			// set as the clip or added to the existing one.
			Area2 clip = graphics.getPattern();
			clipStack.push(clip == null ? null : clip.copy());
			BufferedLayer buffered = new BufferedLayer();
			source.getShape().accept(buffered);
			if (graphics.getPattern() == null) {
				graphics.setPattern(buffered.getHolder());
			} else {
				graphics.getPattern().addArea(buffered.getHolder());
			}
		}
	}

	@Override
	public void visitPointPath(final PointPath file) {
		layer.visitPointPath(file);
		return;
	}

	@Override
	public void visitGlyphGroup(final GlyphGroup reference) {
		// The matching pop happens in visitGlyphGroupEnd, so the traversal must call that method
		// after this one for the same group.
		pushStates(reference);
		layer.visitGlyphGroup(reference);
		return;
	}

	@Override
	public void visitPathGroupStart(final PathGroup group) {
		layer.visitPathGroupStart(group);
		return;
	}

	@Override
	public void visitEditableImage(final EditableImage editable) {
		// A RuntimeException while drawing leads to one retry on a copy of the element; a failure
		// on the copy propagates.
		try {
			drawImage(editable);
		} catch (RuntimeException e) {
			drawImage(EditableImage.copyOf(editable));
		}
		return;
	}

	public final void renderNode(final SceneNode node) {
		if (node == null) {
			throw new ArgumentNullException("Specified node is null.");
		} else {
			// Quality and opacity are saved and set to 3 and 1 so convertUnits does not change
			// points during traversal; both are set back at the end.
			int order = graphics.getQuality();
			float opacity = graphics.getOpacity();
			graphics.setQuality(3);
			graphics.setOpacity(1.0F);
			graphics.begin();
			ProfileCache cache = new ProfileCache();
			try {
				// The font cache is released before fonts are loaded and released again in the
				// finally block, so each render starts and ends without a cached instance.
				FontCache.releaseInstance();
				try {
					FontCache.getInstance().loadFonts(true);

					// An invisible root is skipped, but recording still begins and ends and
					// disposables are still released.
					if(node.isVisible()) {
						node.accept(this);
					}
				} finally {
					// A recording still open after traversal is ended and a new one begun before
					// the font cache is released.
					if (graphics.isRecording()) {
						graphics.end();
						graphics.begin();
					}
					FontCache.releaseInstance();
				}
			} finally {
				cache.dispose();
			}

			graphics.end();
			// Each collected brush and picture is disposed only after the canvas recording is
			// finished by end.
			ResizableList.ListEnumerator<Disposable> enumerator = disposables.listEnumerator();

			try {
				while(enumerator.hasNext()) {
					Disposable element = enumerator.next();
					element.dispose();
				}
			} finally {
				if(TypeUtil.isInstanceOf(enumerator, Disposable.class)) {
					enumerator.dispose();
				}
			}

			// Clearing the list lets the same renderer be used for later renders without disposing
			// objects twice.
			disposables.clear();
			graphics.setOpacity(opacity);
			graphics.setQuality(order);
		}
	}

	@Override
	public void visitShapeElementEnd(final ShapeElement shape) {
		popStates(shape);
		return;
	}

	@Override
	public void visitBezierPatch(final BezierPatch node) {
		layer.visitBezierPatch(node);
		return;
	}

	@Override
	public void visitTextNode(final TextNode textNode) {
		// Fonts smaller than 0.1 draw nothing and also skip pushStates and popStates, which keeps
		// the stacks balanced.
		if (textNode.getFont().getSize() < 0.1F) {
			return;
		}

		pushStates(textNode);
		MutablePoint point = new MutablePoint(textNode.getAscent(), textNode.getWidth());
		// Mode bit 1 fills the text. It is drawn only if the style is not kind 0, or is a kind-0
		// style whose SolidBrush color is not transparent.
		if ((textNode.getMode() & 1) == 1 && textNode.getStyle() != null && (textNode.getStyle().getKind() != 0 || ArgbColor.notEquals(((SolidBrush)textNode.getStyle()).getColor(), ArgbColor.TRANSPARENT))) {
			ScaleSettings brush = wrapNode(textNode.getStyle());
			FontDescriptor font = new FontDescriptor(textNode.getFont().getFontName(), textNode.getFont().getSize(), TypeMappers.normalizeFlags(textNode.getFont().getFlags()), 2);
			// Shift the origin left by a fraction of the font size.
			point.setX(point.getX() - 0.168F * textNode.getFont().getSize());
			graphics.drawString(textNode.getText(), font, brush, point.copy(), defaultOptions);
			disposables.add5(brush);
		}
		// Mode bit 2 strokes an outline. It needs text, a layout paint that is not a transparent
		// kind-0 SolidBrush, and spacing above 1e-4.
		if ((textNode.getMode() & 2) == 2 && textNode.getText() != null && textNode.getLayout() != null && textNode.getLayout().getBrush() != null && (textNode.getLayout().getBrush().getKind() != 0 || ArgbColor.notEquals(((SolidBrush)textNode.getLayout().getBrush()).getColor(), ArgbColor.TRANSPARENT)) && textNode.getSpacing() > 1.0E-4F) {
			Path path = new Path();
			FontDescriptor font = new FontDescriptor(textNode.getFont().getFontName(), textNode.getFont().getSize(), TypeMappers.normalizeFlags(textNode.getFont().getFlags()), 2);
			EffectChain chain = new EffectChain();
			// The text is measured with the node's font, and the figure is laid out in a rectangle
			// of that size at the current point.
			FloatSize size = textNode.getFont().createOutline(textNode.getText()).copy();
			SizeF textSize = new SizeF(size.getWidth(), size.getHeight());
			chain.addEffect(new NamedShape(textNode.getText(), new RectangleF(point.copy(), textSize.copy()), font, defaultOptions));
			path.addFigure(chain);
			Pen pen = ModelConverter.toDescriptor(textNode.getLayout());
			graphics.strokePath(pen, path);
		}

		popStates(textNode);
		return;
	}

	@Override
	public void visitPathGroupEnd(final PathGroup group) {
		layer.visitPathGroupEnd(group);
		return;
	}

	@Override
	public void visitGlyphGroupEnd(final GlyphGroup group) {
		layer.visitGlyphGroupEnd(group);
		if (group.getPaint() != null) {
			ScaleSettings brush = wrapNode(group.getPaint());
			// The fill uses the model built by the layer.visitGlyphGroupEnd call above, so that
			// call must come first.
			graphics.fillPath(brush, layer.getModel());
			disposables.add5(brush);
		}

		if (group.getEffect() != null) {
			Pen pen = ModelConverter.toDescriptor(group.getEffect());
			graphics.strokePath(pen, layer.getModel());
		}

		// Restores the transform and clip pushed in visitGlyphGroup.
		popStates(group);
		return;
	}

	@Override
	public void visitShapeElement(final ShapeElement shape) {
		// Restores happen in visitShapeElementEnd, so a shape's start call must come before its
		// end visit.
		pushStates(shape);
		return;
	}

	public final float renderScaled(final SceneNode node, final SizeF size, final float x, final float y, final float width, final float height) {
		if (node == null) {
			throw new ArgumentNullException("Specified node is null.");
		} else if (width <= 0.0F) {
			throw new ArgumentOutOfRangeException(StringUtils2.formatInvariant("Specified width is out of range ({0}).", width));
		} else if (height <= 0.0F) {
			throw new ArgumentOutOfRangeException(StringUtils2.formatInvariant("Specified height is out of range ({0}).", height));
		} else {
			// Units are converted with the caller's quality and opacity, because renderNode has
			// not yet replaced them.
			Matrix transform = createTransform(graphics, x, y);
			MutablePoint scaled = convertUnits(new MutablePoint(width, height), graphics);
			// Uses the smaller ratio so the content keeps its aspect and fits inside; size 200x100
			// into 100x100 gives min(0.5, 1) = 0.5.
			float scaleFactor = MathOps.minFloat(scaled.getX() / size.getWidth(), scaled.getY() / size.getHeight());
			transform.scale(scaleFactor, scaleFactor, 0);
			Matrix saved = graphics.getEffect();
			graphics.setEffect(transform);
			this.renderNode(node);
			// The caller's transform is put back after rendering, and the factor is returned so
			// the caller can map further coordinates.
			graphics.setEffect(saved);
			return scaleFactor;
		}
	}
}
