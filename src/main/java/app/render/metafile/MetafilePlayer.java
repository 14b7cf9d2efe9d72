/*
 * Plays a scene tree of shapes, glyph groups, text and images onto a GraphicsContext. render fits
 * the scene into a target width and height, points the visitor at the context and walks the tree.
 * Each element's begin and end callbacks must pair up: saveStacks pushes the current matrix onto
 * penStack and the current clip onto brushStack, and restoreStacks pops them again. Path geometry
 * builds up in the GeometryLayer delegate across callbacks. Brushes and images used while the
 * context is recording are only disposed after render flushes it.
 */
package app.render.metafile;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Area2;
import com.product.imaging.core.drawing.Brush;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectChain;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import com.product.imaging.core.drawing.GraphicsContext;
import com.product.imaging.core.drawing.GraphicsPath;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import com.product.imaging.core.drawing.ImageAttributes;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Pen;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TabbedStringFormat;
import image.bitmap.meta.NormalizedRect;
import app.raster.ProfileCache;
import app.collections.ObjectStack;
import drawing.paint.ArgbColor;
import drawing.paint.SolidBrush;
import app.geometry.ModelConverter;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import font.task.FontCache;
import app.render.geometry.GeometryFactory;
import app.graphics.bezier.TypeMappers;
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
import brush.gradient.GradientBrushes;
import app.canvas.FloatSize;
import canvas.model.Units;
import app.arrays.Disposable;
import app.array2.MathOps;
import app.file.ByteSink;
import imaging.tiff.value.NamedShape;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class MetafilePlayer extends ElementVisitor {
	private static final TabbedStringFormat DEFAULT_PAINT = new TabbedStringFormat();
	/**
	 * Builds up path geometry between beginGlyphGroup and endGlyphGroup; endGlyphGroup then fills
	 * and strokes its result.
	 */
	private final GeometryLayer delegate = new GeometryLayer();
	/**
	 * Holds the saved matrices; each entry pairs with the clip saved in brushStack for the same
	 * element.
	 */
	private final ObjectStack penStack = new ObjectStack();
	private final ObjectStack brushStack = new ObjectStack();
	private GraphicsContext canvas;
	private ProfileCache scratchBuffer;
	private List<Disposable> disposables = new ArrayList<Disposable>();

	/**
	 * Converts the point from the context's unit code into points, changing the passed point in
	 * place, then returns a new point multiplied by the context scale. Codes 0 and 3 skip
	 * conversion, so with scale 2, (5, 7) becomes (10, 14).
	 */
	private static MutablePoint applyUnitScale(MutablePoint pointd, GraphicsContext context) {
		switch (context.getUnits()) {
		case 0:
		case 3:
			break;
		case 1:
			// If either DPI axis is below 300, the device DPI is used for both axes; otherwise a
			// fixed 100 is used.
			if (GraphicsContext.getDpiX() < 300.0F || GraphicsContext.getDpiY() < 300.0F) {
				pointd.setX((float) Units.pixelsToPointsAt(pointd.getX(), GraphicsContext.getDpiX()));
				pointd.setY((float) Units.pixelsToPointsAt(pointd.getY(), GraphicsContext.getDpiY()));
			} else {
				pointd.setX((float) Units.pixelsToPointsAt(pointd.getX(), 100D));
				pointd.setY((float) Units.pixelsToPointsAt(pointd.getY(), 100D));
			}

			break;
		case 2:
			pointd.setX((float) Units.pixelsToPointsAt(pointd.getX(), GraphicsContext.getDpiX()));
			pointd.setY((float) Units.pixelsToPointsAt(pointd.getY(), GraphicsContext.getDpiY()));
			break;
		case 4:
			pointd.setX((float) Units.inchesToPoints(pointd.getX()));
			pointd.setY((float) Units.inchesToPoints(pointd.getY()));
			break;
		case 5:
			pointd.setX((float) Units.pixelsToPointsAt(pointd.getX(), 300D));
			pointd.setY((float) Units.pixelsToPointsAt(pointd.getY(), 300D));
			break;
		case 6:
			pointd.setX((float) Units.cmToPoints(pointd.getX()));
			pointd.setY((float) Units.cmToPoints(pointd.getY()));
			break;
		default:
			throw new InvalidOperationException("Unknown graphics unit.");
		}

		return new MutablePoint(pointd.getX() * context.getScale(), pointd.getY() * context.getScale());
	}

	// Undoes what saveStacks pushed for the element: the clip first, then the matrix.
	private void restoreStacks(ImageSource aps) {
		if (ImageUtils2.hasShapeEffects(aps))
			this.canvas.setClip((Area2) this.brushStack.pop());

		if (ImageUtils2.hasContent(aps))
			this.canvas.setMatrix((Matrix) this.penStack.pop());

	}

	private void disposePending() {
		Iterator<Disposable> disposableIterator = this.disposables.iterator();

		while (disposableIterator.hasNext()) {
			Disposable disposable = disposableIterator.next();
			disposable.dispose();
		}

		this.disposables.clear();
	}

	/**
	 * Only elements that carry content change the matrix, and only those with shape effects change
	 * the clip, so restoreStacks must test the same two conditions to pop exactly what was pushed.
	 */
	private void saveStacks(ImageSource aps) {
		if (ImageUtils2.hasContent(aps)) {
			Matrix tempMatrix1 = this.canvas.getMatrix();
			// Copies the six elements, so later applyEffect calls on the context cannot change the
			// saved entry.
			Matrix tempMatrix2 = new Matrix(tempMatrix1.getM11(), tempMatrix1.getM12(), tempMatrix1.getM21(),
					tempMatrix1.getM22(), tempMatrix1.getOffsetX(), tempMatrix1.getOffsetY());
			this.penStack.push(tempMatrix2);
			Matrix tempMatrix = ModelConverter.toMatrix(aps.getImage());
			this.canvas.applyEffect(tempMatrix, 0);
		}

		if (ImageUtils2.hasShapeEffects(aps)) {
			this.brushStack.push(this.canvas.getFont() == null ? this.canvas.getClip() : this.canvas.getFont().getClip());
			PathJoiner pathBuilder = new PathJoiner();
			aps.getShape().accept(pathBuilder);
			if (this.canvas.getFont() == null)
				this.canvas.setClip(pathBuilder.getResult());
			else
				this.canvas.getFont().setClip(pathBuilder.getResult());
		}

	}

	/**
	 * Decodes the record's pixel data and draws it into the record's bounds. An optional mask sets
	 * a colour-key range.
	 */
	private void drawRecordCore(EditableImage imageRecord) {
		Image2 image2 = Image2.loadWithLength(new ByteSink(imageRecord.getPixelData()), 0L, new MetafileImage(this));

		try {
			NormalizedRect bounds = imageRecord.getOrigin();
			ImageAttributes path = null;
			if (imageRecord.getMask() != null) {
				path = new ImageAttributes();
				path.setColorKey(ModelConverter.toColor(imageRecord.getMask().getLowColor()),
						ModelConverter.toColor(imageRecord.getMask().getHighColor()));
			}

			RectangleF sourceRect = RectangleF.fromRectangle(image2.getBounds3());
			RectangleF swapPixelDepth = ModelConverter.toSegment(imageRecord.createBounds());
			// Destination corners in order: top-left, top-right, bottom-left.
			MutablePoint[] geom = new MutablePoint[] { swapPixelDepth.getLocation(),
					new MutablePoint(swapPixelDepth.getLeft() + swapPixelDepth.getWidth(), swapPixelDepth.getTop()),
					new MutablePoint(swapPixelDepth.getLeft(), swapPixelDepth.getTop() + swapPixelDepth.getHeight()) };
			// A non-empty origin is shifted by the decoded image's location and replaces the full
			// image bounds as the source area.
			sourceRect = !NormalizedRect.isNullOrEmpty(bounds)
					? ModelConverter.toSegment(bounds.offsetBy(GeometryFactory.createPoint(sourceRect)))
					: sourceRect;
			this.canvas.drawImageGrid(image2, geom, sourceRect, 2, path);
		} catch (Throwable e) {
			// A recording context may still need the image after this call, so its disposal waits
			// for disposePending.
			if (!this.canvas.isRecording())
				image2.close();
			else
				this.disposables.add(image2);

			throw e;
		}

		if (!this.canvas.isRecording())
			image2.close();
		else
			this.disposables.add(image2);

	}

	@Override
	public final void visitPointPath(PointPath path) {
		this.delegate.setClip(path);
	}

	@Override
	public final void beginGlyphGroup(GlyphGroup record) {
		this.saveStacks(record);
		this.delegate.saveAndApply(record);
	}

	@Override
	public final void beginPathGroup(PathGroup record) {
		this.delegate.setClipRegion(record);
	}

	@Override
	public final void visitImage(EditableImage record) {
		// If drawing throws a runtime exception, it tries once more with a copy of the record. A
		// second failure propagates.
		try {
			this.drawRecordCore(record);
		} catch (RuntimeException ex) {
			this.drawRecordCore(EditableImage.copyOf(record));
		}

	}

	@Override
	public final void endShape(ShapeElement aps) {
		this.restoreStacks(aps);
	}

	@Override
	public final void visitBezierPatch(BezierPatch record) {
		this.delegate.setPalette(record);
	}

	@Override
	public final void visitText(TextNode record) {
		// Text with an em size below 0.1 draws nothing and leaves the stacks untouched.
		if (record.getFont().getEmSize() < 0.1F)
			return;

		this.saveStacks(record);
		MutablePoint pointd = new MutablePoint(record.getAscent(), record.getWidth());
		// Bit 1 of the mode asks for a fill. A style of kind 0 is cast to SolidBrush and is
		// skipped when fully transparent.
		if ((record.getMode() & 1) == 1 && record.getStyle() != null && (record.getStyle().getKind() != 0
				|| ArgbColor.notEquals(((SolidBrush) record.getStyle()).getColor(), ArgbColor.TRANSPARENT))) {
			Brush brush = GradientBrushes.createBrush(record.getStyle());

			try {
				FontDescriptor font = new FontDescriptor(record.getFont().getFamily(), record.getFont().getEmSize(),
						TypeMappers.normalizeFlags(record.getFont().getCharSet()), 2);
				// Moves the origin left by 0.168 of the em size: 1.68 units for a 10-unit font.
				pointd.setX(pointd.getX() - record.getFont().getEmSize() * 0.168F);
				this.canvas.drawString(record.getText(), font, brush, pointd, DEFAULT_PAINT);
			} finally {
				if (!this.canvas.isRecording())
					brush.dispose();
				else
					this.disposables.add(brush);

			}
		}

		// Bit 2 asks for an outline. The text is turned into a path and stroked with the layout's
		// pen. Stroking also needs a visible brush and a spacing above 1.0E-4.
		if ((record.getMode() & 2) == 2 && record.getText() != null && record.getLayout() != null
				&& record.getLayout().getBounds() != null && (record.getLayout().getBounds().getKind() != 0
						|| ArgbColor.notEquals(((SolidBrush) record.getLayout().getBounds()).getColor(),
								ArgbColor.TRANSPARENT))
				&& record.getSpacing() > 1.0E-4F) {
			GraphicsPath path = new GraphicsPath();
			FontDescriptor font = new FontDescriptor(record.getFont().getFamily(), record.getFont().getEmSize(),
					TypeMappers.normalizeFlags(record.getFont().getCharSet()), 2);
			EffectChain collection = new EffectChain();
			FloatSize sizeDF = record.getFont().getSize(record.getText());
			SizeF sizeF = new SizeF(sizeDF.getWidth(), sizeDF.getHeight());
			collection.addEffect(new NamedShape(record.getText(), new RectangleF(pointd, sizeF), font, DEFAULT_PAINT));
			path.addFigure(collection);
			Pen pen = ModelConverter.toDescriptor(record.getLayout());
			this.canvas.strokePath(pen, path);
		}

		this.restoreStacks(record);
	}

	@Override
	public final void endPathGroup(PathGroup record) {
		this.delegate.setMatrix(record);
	}

	@Override
	public final void endGlyphGroup(GlyphGroup record) {
		// The path is filled before it is stroked, so the outline is drawn over the fill. The
		// final restoreStacks balances the saveStacks from beginGlyphGroup.
		this.delegate.drawPathRecord(record);

		if (record.getBounds() != null) {
			Brush img = GradientBrushes.createBrush(record.getBounds());

			try {
				this.canvas.fillPath(img, this.delegate.getEffect());
			} finally {
				if (img != null) {
					if (!this.canvas.isRecording())
						img.dispose();
					else
						this.disposables.add(img);

				}
			}
		}

		if (record.getEffect() != null) {
			Pen pen = ModelConverter.toDescriptor(record.getEffect());
			this.canvas.strokePath(pen, this.delegate.getEffect());
		}

		this.restoreStacks(record);
	}

	@Override
	public final void beginShape(ShapeElement aps) {
		this.saveStacks(aps);
	}

	// Plays the scene into the context scaled to the given width and height; returns the smaller of the two scale factors.
	public final float render(SceneNode apsl, SizeF param, GraphicsContext context, float x, float y, float width,
			float height) {
		// Example: width 200 and height 100 for a 400 by 100 scene, with unit code 3 and scale 1,
		// give scaleX 0.5 and scaleY 1. The matrix scales by both, and 0.5 is returned.
		if (apsl == null)
			throw new ArgumentNullException("aps");
		else if (width <= 0.0F)
			throw new ArgumentOutOfRangeException("width");
		else if (height <= 0.0F)
			throw new ArgumentOutOfRangeException("height");
		else {
			if (context.getMatrix() == null)
				context.setMatrix(new Matrix());

			Matrix transform = context.getMatrix();
			// The existing offset is converted from the context's units, because the context is
			// switched to unit code 3 with scale 1 below.
			MutablePoint point = applyUnitScale(new MutablePoint(transform.getOffsetX(), transform.getOffsetY()),
					context);
			float[] matrix = transform.getElements();
			transform = new Matrix(matrix[0], matrix[1], matrix[2], matrix[3], point.getX(), point.getY());
			point = applyUnitScale(new MutablePoint(0.0F, 0.0F), context);
			transform.translate(point.getX(), point.getY(), 0);
			point = applyUnitScale(new MutablePoint(width, height), context);
			float scaleX = point.getX() / param.getWidth();
			float scaleY = point.getY() / param.getHeight();
			float scaleFactor = MathOps.minFloat(scaleX, scaleY);
			transform.scale(scaleX, scaleY, 0);
			Matrix previousMatrix = context.getMatrix();
			context.setMatrix(transform);
			int previousUnits = context.getUnits();
			// Units, scale and matrix are saved here and put back after playback, even if
			// playback throws.
			context.setUnits(3);
			float previousScale = context.getScale();
			context.setScale(1.0F);
			this.canvas = context;
			if (context.getMatrix() == null)
				this.canvas.setMatrix(new Matrix());

			this.scratchBuffer = new ProfileCache();

			try {
				// The font cache is released before and after playback, so every render reloads
				// fonts.
				FontCache.releaseInstance();

				try {
					FontCache.getInstance().loadFonts(true);
					if (apsl.isVisible())
						apsl.accept(this);
				} finally {
					// Flushing first lets recorded commands finish using the deferred brushes and
					// images before disposePending frees them. Recording then starts again.
					if (context.isRecording()) {
						context.flush();
						this.disposePending();
						context.begin();
					}

					FontCache.releaseInstance();
				}
			} finally {
				this.scratchBuffer.dispose();
				context.setScale(previousScale);
				context.setUnits(previousUnits);
				context.setMatrix(previousMatrix);
			}

			return scaleFactor;
		}
	}
}
