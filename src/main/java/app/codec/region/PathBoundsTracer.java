/*
 * Computes an axis-aligned bounding box while a visitor walks drawing records. Each visit method
 * turns its geometry into points, maps them through the current graphics state's transform, and
 * widens the four running min/max fields. Stroked shapes are padded by half the pen width.
 * Rectangles add two corners, text adds the four corners of its measured extent, and arcs add
 * their end points plus the ellipse axis extremes picked by their quadrants. Records with no
 * scannable geometry throw InvalidOperationException instead of being skipped. Read getBounds
 * after all records are visited; if no point was added, it still receives the starting sentinel
 * values.
 */
package app.codec.region;

import app.array2.MathOps;
import app.array2.ObjectArray;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.arrays.TypeUtil;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import drawing.paint.Paint2;
import drawing.paint.StrokeStyle;
import psd.error.InvalidOperationException;

final class PathBoundsTracer extends BaseEmitter {
	private AbstractMetafileCanvas context;
	/**
	 * The min fields start at the largest float and the max fields at the most negative, so the
	 * first updateBounds call replaces all four outright.
	 */
	private float minX = Float.MAX_VALUE;
	private float minY = Float.MAX_VALUE;
	private float maxX = -Float.MAX_VALUE;
	private float maxY = -Float.MAX_VALUE;
	
	PathBoundsTracer(AbstractMetafileCanvas ctx) {
		this.context = ctx;
	}
	
	private static void throwMetafileUnsupported() {
		throw new InvalidOperationException("Metafile size scanning is expected to be used for WMF only.");
	}
	
	/**
	 * Sorts a center-relative vector into quadrants 1 to 4, each with one half-open edge, so every
	 * vector gets exactly one quadrant: (5, 0) is 1, (0, 5) is 2, and the zero vector falls
	 * through to 4.
	 */
	private static int quadrantOf(FloatPoint vector) {
		if (vector.getX() > 0 && vector.getY() >= 0) 
			return 1;
		else 
		if (vector.getX() <= 0 && vector.getY() > 0) 
			return 2;
		else 
		if (vector.getX() < 0 && vector.getY() <= 0) 
			return 3;
		else
			return 4;
	}
	
	/**
	 * The text box is the measured glyph size widened by the character spacing for every
	 * character. Its four corners are mapped by the transform that computeClipTransform returns
	 * and added with no pen padding.
	 */
	private void drawText(FloatPoint point, String text) {
		FloatPoint offset = point.duplicate();
		DeviceContext state = context.getGraphicsState();
		FloatSize glyphSize = state.measureText(text);
		// Example: a measured width of 40, spacing 2 and the text "abc" give an extent width of 40
		// + 2 * 3 = 46.
		FloatSize extent = new FloatSize(glyphSize.getWidth() + (state.getCharSpacing() * text.length()), glyphSize.getHeight());
		// The anchor goes in through a one-element array and is copied back out afterwards, so any
		// change the call makes to it carries into the corners below.
		FloatPoint[] pointArray = (FloatPoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(FloatPoint.class), 1));
		offset.copyTo(pointArray[0]);
		Matrix matrix = state.computeClipTransform(pointArray, extent, state.getFontMetricsObject());
		pointArray[0].copyTo(offset);
		FloatPoint[] d = (FloatPoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(FloatPoint.class), 4));
		d[0] = new FloatPoint(offset.getX(), offset.getY());
		d[1] = new FloatPoint(offset.getX() + extent.getWidth(), offset.getY());
		// The lower corners use the height scaled by signFloat of the anchor's y, so the box's
		// vertical direction depends on the anchor's y value.
		d[2] = new FloatPoint(offset.getX(), offset.getY() + (extent.getHeight() * MathOps.signFloat(offset.getY())));
		d[3] = new FloatPoint((offset.getX() + extent.getWidth()), offset.getY() + (extent.getHeight() * MathOps.signFloat(offset.getY())));
		// These corners use the text transform rather than the state matrix, which is why they
		// skip addPoints.
		matrix.transformPoints(d);
		for (int i = 0; i < d.length; i++) {
			updateBounds(d[i], 0);
		}
	}
	
	/**
	 * Transforms the caller's array through a copy of the state matrix, so the passed points are
	 * changed. Each point is then padded by size.
	 */
	private void addPoints(FloatPoint[] vectors, float size) {
		context.getGraphicsState().getMatrixCopy().transformPoints(vectors);
		for (int i = 0; i < vectors.length; i++) {
			updateBounds(vectors[i], size);
		}
	}
	
	/**
	 * Without a pen there is no stroke width to cover, so the padding is zero.
	 */
	private float halfPenWidth() {
		StrokeStyle pen = context.getGraphicsState().getPenObject();
		if (pen != null) {
			return pen.getWidth() / 2;
		} else 
			return 0;
	}
	
	private void addPolylines(FloatPoint[][] values, float offset) {
		for (int i = 0; i < values.length; i++) {
			addPoints(values[i], offset);
		}
	}

	// Adds the end points and the axis extremes of the ellipse passed on the way from the first quadrant to the second.
	private void addEllipseCorner(FloatRect bounds, FloatPoint point1, FloatPoint point2) {
		// Copies of the end points go through addPoints, which transforms them, so the originals
		// used below to pick quadrants stay untransformed.
		float offset = halfPenWidth();
		addPoints(new FloatPoint[] {point1.duplicate(), point2.duplicate()}, offset);
		FloatPoint boundsPoint1 = new FloatPoint(bounds.getX(), bounds.getY());
		FloatPoint boundsPoint2 = new FloatPoint(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight());
		// The center is the midpoint of the bounding rectangle's corners; for example, x 10 with
		// width 20 gives a center x of 20.
		FloatPoint centerPoint = new FloatPoint((boundsPoint1.getX() + boundsPoint2.getX()) / 2, (boundsPoint1.getY() + boundsPoint2.getY()) / 2);
		FloatPoint start = new FloatPoint(point1.getX() - centerPoint.getX(), point1.getY() - centerPoint.getY());
		FloatPoint finish = new FloatPoint(point2.getX() - centerPoint.getX(), point2.getY() - centerPoint.getY());
		FloatPoint topLeftPoint = boundsPoint1;
		FloatPoint lastExtreme;
		// Which axis extremes (edge midpoints of the bounding rectangle) are added depends only on
		// the start and finish quadrants. When both ends share a quadrant, comparing the two
		// points decides between adding no extremes and adding all four. Because quadrantOf only
		// returns 1 to 4, the default branches are never reached.
		int startQuadrant = quadrantOf(start);
		int finishQuadrant = quadrantOf(finish);
		switch (startQuadrant) {
		case 1:
			switch (finishQuadrant) {
			case 1:
				// Returning here adds only the two end points, and lastExtreme is never added.
				if (finish.getX() < start.getX() && finish.getY() < start.getY()) {
					return;
				}
				addPoint(new FloatPoint(boundsPoint2.getX(), centerPoint.getY()), offset);
				addPoint(new FloatPoint(centerPoint.getX(), boundsPoint2.getY()), offset);
				addPoint(new FloatPoint(topLeftPoint.getX(), centerPoint.getY()), offset);
				lastExtreme = new FloatPoint(centerPoint.getX(), topLeftPoint.getY());
				break;
			case 2:
				lastExtreme = new FloatPoint(centerPoint.getX(), topLeftPoint.getY());
				break;
			case 3:
				addPoint(new FloatPoint(topLeftPoint.getX(), centerPoint.getY()), offset);
				lastExtreme = new FloatPoint(centerPoint.getX(), topLeftPoint.getY());
				break;
			case 4:
				addPoint(new FloatPoint(centerPoint.getX(), boundsPoint2.getY()), offset);
				addPoint(new FloatPoint(topLeftPoint.getX(), centerPoint.getY()), offset);
				lastExtreme = new FloatPoint(centerPoint.getX(), topLeftPoint.getY());
				break;
			default:
				throw new InvalidOperationException("Unknown quarter.");
			}
			break;
		case 2:
			switch (finishQuadrant) {
			case 1:
				addPoint(new FloatPoint(boundsPoint2.getX(), centerPoint.getY()), offset);
				addPoint(new FloatPoint(centerPoint.getX(), boundsPoint2.getY()), offset);
				lastExtreme = new FloatPoint(topLeftPoint.getX(), centerPoint.getY());
				break;
			case 2:
				if (finish.getX() < start.getX() && finish.getY() > start.getY()) {
					return;
				}
				addPoint(new FloatPoint(centerPoint.getX(), topLeftPoint.getY()), offset);
				addPoint(new FloatPoint(boundsPoint2.getX(), centerPoint.getY()), offset);
				addPoint(new FloatPoint(centerPoint.getX(), boundsPoint2.getY()), offset);
				lastExtreme = new FloatPoint(topLeftPoint.getX(), centerPoint.getY());
				break;
			case 3:
				lastExtreme = new FloatPoint(topLeftPoint.getX(), centerPoint.getY());
				break;
			case 4:
				addPoint(new FloatPoint(centerPoint.getX(), boundsPoint2.getY()), offset);
				lastExtreme = new FloatPoint(topLeftPoint.getX(), centerPoint.getY());
				break;
			default:
				throw new InvalidOperationException("Unknown quarter.");
			}
			break;
		case 3:
			switch (finishQuadrant) {
			case 1:
				addPoint(new FloatPoint(boundsPoint2.getX(), centerPoint.getY()), offset);
				lastExtreme = new FloatPoint(centerPoint.getX(), boundsPoint2.getY());
				break;
			case 2:
				addPoint(new FloatPoint(centerPoint.getX(), topLeftPoint.getY()), offset);
				addPoint(new FloatPoint(boundsPoint2.getX(), centerPoint.getY()), offset);
				lastExtreme = new FloatPoint(centerPoint.getX(), boundsPoint2.getY());
				break;
			case 3:
				if (finish.getX() > start.getX() && finish.getY() > start.getY()) {
					return;
				}
				addPoint(new FloatPoint(topLeftPoint.getX(), centerPoint.getY()), offset);
				addPoint(new FloatPoint(centerPoint.getX(), topLeftPoint.getY()), offset);
				addPoint(new FloatPoint(boundsPoint2.getX(), centerPoint.getY()), offset);
				lastExtreme = new FloatPoint(centerPoint.getX(), boundsPoint2.getY());
				break;
			case 4:
				lastExtreme = new FloatPoint(centerPoint.getX(), boundsPoint2.getY());
				break;
			default:
				throw new InvalidOperationException("Unknown quarter.");
			}
			break;
		case 4:
			switch (finishQuadrant) {
			case 1:
				lastExtreme = new FloatPoint(boundsPoint2.getX(), centerPoint.getY());
				break;
			case 2:
				addPoint(new FloatPoint(centerPoint.getX(), topLeftPoint.getY()), offset);
				lastExtreme = new FloatPoint(boundsPoint2.getX(), centerPoint.getY());
				break;
			case 3:
				addPoint(new FloatPoint(topLeftPoint.getX(), centerPoint.getY()), offset);
				addPoint(new FloatPoint(centerPoint.getX(), topLeftPoint.getY()), offset);
				lastExtreme = new FloatPoint(boundsPoint2.getX(), centerPoint.getY());
				break;
			case 4:
				if (finish.getX() > start.getX() && finish.getY() < start.getY()) {
					return;
				}
				addPoint(new FloatPoint(centerPoint.getX(), boundsPoint2.getY()), offset);
				addPoint(new FloatPoint(topLeftPoint.getX(), centerPoint.getY()), offset);
				addPoint(new FloatPoint(centerPoint.getX(), topLeftPoint.getY()), offset);
				lastExtreme = new FloatPoint(boundsPoint2.getX(), centerPoint.getY());
				break;
			default:
				throw new InvalidOperationException("Unknown quarter.");
			}
			break;
		default:
			throw new InvalidOperationException("Unknown quarter.");
		}
		// Every path that reaches this line adds lastExtreme, so that extreme never needs an addPoint call
		// of its own in the branches above.
		addPoint(lastExtreme, offset);
	}
	
	/**
	 * The point is copied into a one-element array for transformPoints, and the result is written
	 * back into point, so the caller's object is overwritten. Every caller passes a new or
	 * duplicated point.
	 */
	private void addPoint(FloatPoint point, float offset) {
		FloatPoint[] pointArray = (FloatPoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(FloatPoint.class), 1));
		point.copyTo(pointArray[0]);
		context.getGraphicsState().getMatrixCopy().transformPoints(pointArray);
		pointArray[0].copyTo(point);
		updateBounds(point, offset);
	}
	
	/**
	 * Only the top-left and bottom-right corners are added, each padded by half the current pen
	 * width.
	 */
	private void addRectangle(FloatRect bounds) {
		float penOffset = halfPenWidth();
		addPoints(new FloatPoint[] {
				new FloatPoint(bounds.getX(), bounds.getY()),
				new FloatPoint(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight()),
		}, penOffset);
	}
	
	/**
	 * Widens the box by size on every side of the point. Example: point (10, 4) with size 1.5 can
	 * lower minX to 8.5 and raise maxY to 5.5.
	 */
	private void updateBounds(FloatPoint value, float size) {
		minX = MathOps.minFloat(minX, value.getX() - size);
		minY = MathOps.minFloat(minY, value.getY() - size);
		maxX = MathOps.maxFloat(maxX, value.getX() + size);
		maxY = MathOps.maxFloat(maxY, value.getY() + size);
	}

	@Override
	final void visitRoundRect(FloatRect rec, FloatSize siz) {
		addRectangle(rec.copyRect());
	}

	@Override
	final void visitTarget(FloatPoint p) {
		// Counts the segment from the canvas's current offset to the target point.
		float offset = halfPenWidth();
		addPoints(new FloatPoint[] { context.getOffset(), p }, offset);
	}

	@Override
	public final void visitFlag(boolean value) {
	}

	@Override
	final void visitInstruction(RegionMap target, StrokeStyle pen, Paint2 brush) {
		// Uses the region's template rectangle. The pen and brush arguments are ignored, because
		// padding comes from the state's pen.
		addRectangle(target.getTemplate());
	}

	@Override
	final void visitRecord(FloatRect rect) {
		addRectangle(rect.copyRect());
	}

	@Override
	final void visitPrologue() {
		// Records routed to throwMetafileUnsupported abort the whole scan.
		throwMetafileUnsupported();
	}

	@Override
	final void visitCallOwner(FloatRect rectangle) {
		addRectangle(rectangle.copyRect());
	}

	@Override
	final void visitOwnerMark(FloatRect bounds) {
		addRectangle(bounds.copyRect());
	}

	@Override
	final void visitFieldOwner(FloatRect bounds) {
		addRectangle(bounds.copyRect());
	}

	@Override
	final void visitNamedLabel(FloatPoint center, String text) {
		drawText(center, text);
	}

	@Override
	final void visitTypeName(FloatPoint center, String shortTypeName) {
		drawText(center, shortTypeName);
	}

	@Override
	final void visitOperand(FloatPoint center, ArgbColor color) {
		// Duplicated because addPoint writes the transformed point back into its argument.
		addPoint(center.duplicate(), halfPenWidth());
	}

	@Override
	final void visitConstant(FloatRect bounds, Matrix matrix, byte[] text) {
		throwMetafileUnsupported();
	}

	@Override
	final void visitData(FloatRect bounds, byte[] rawDescription) {
		addRectangle(bounds.copyRect());
	}

	@Override
	final void visitArgs(FloatPoint[] instructionParams) {
		addPoints(instructionParams, halfPenWidth());
	}

	@Override
	final void visitDefault() {
		throwMetafileUnsupported();
	}

	@Override
	final void visitLoop() {
		throwMetafileUnsupported();
	}

	@Override
	final void visitFinish() {
		throwMetafileUnsupported();
	}

	@Override
	final void visitSwitch() {
		throwMetafileUnsupported();
	}

	@Override
	final void visitNop() {
		throwMetafileUnsupported();
	}

	@Override
	final void visitLabels(FloatPoint[] labelParams) {
		addPoints(labelParams, halfPenWidth());
	}

	@Override
	final void visitHandler(FloatRect bounds, FloatPoint label, FloatPoint centerPoint) {
		// The label point is treated as the arc's start and centerPoint as its end when quadrants
		// are chosen.
		addEllipseCorner(bounds.copyRect(), label.duplicate(), centerPoint.duplicate());
	}

	@Override
	final void visitPop() {
		throwMetafileUnsupported();
	}

	@Override
	final void visitMarker() {
		throwMetafileUnsupported();
	}

	@Override
	final void visitReset() {
		throwMetafileUnsupported();
	}

	@Override
	final void visitJump() {
		// Nesting state adds no points, so the traced bounds stay as they are.
	}

	@Override
	final void visitEnd() {
	}

	@Override
	final void visitTable(FloatPoint[][] rawNodeTable) {
		// Each inner array is one polyline, and every point in it is padded by the same half pen
		// width.
		addPolylines(rawNodeTable, halfPenWidth());
	}

	@Override
	final void visitLabelTable(FloatPoint[][] params) {
		addPolylines(params, halfPenWidth());
	}

	@Override
	final void visitGuard(FloatRect bounds, FloatPoint topLeft, FloatPoint bottomRight) {
		// topLeft and bottomRight are used as the arc's start and end points, not as rectangle
		// corners.
		addEllipseCorner(bounds.copyRect(), topLeft.duplicate(), bottomRight.duplicate());
	}

	@Override
	final void visitRange(FloatRect bounds, FloatPoint point1, FloatPoint point2) {
		addEllipseCorner(bounds.copyRect(), point1.duplicate(), point2.duplicate());
	}
	
	@Override
	final void visitLabelList(FloatPoint[] labelParams) {
		addPoints(labelParams, halfPenWidth());
	}
	
	/**
	 * Builds a new rectangle from the current fields on each call. There is no reset, so later
	 * visits keep growing the same box.
	 */
	final FloatRect getBounds() {
		return FloatRect.fromCorners(minX, minY, maxX, maxY);
	}
	
}
