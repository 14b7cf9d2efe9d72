/*
 * Receives path segments and records, for each subpath, its start point with the direction leaving
 * it, and the latest segment's end point with its arrival direction, as MarginData built through
 * lineBuilder. finish() closes a subpath: it passes the start data to the arrow head's drawEnd and
 * the previous subpath's end data to drawStart, both into capSink. On the first subpath it may
 * also serialize leftEdge into outlineSink. done() handles the final end and may serialize
 * rightEdge into innerSink. Callers must send moveTo before segments and call finish() once per
 * subpath before done().
 */
package app.graphics.outline;

import app.geom.path.ShapePath;
import app.path.model.PathItemBuilder;
import app.path.model.PathItemList;
import app.path.model.PathResult;
import app.shape.MarginData;
import app.shape.CurveDirections;
import app.render.arrow.ArrowHeadShape;
import app.geometry.field.VectorField;
import app.geometry.field.StrokeTransformer;
import app.canvas.Pen;
import app.shape.EndpointFinder;
import app.shape.ReversedEndpointFinder;
import imaging.geometry.CurveUtil;
import imaging.geometry.LineSegment.Side;
import serial.factory.SerializerFactory;
import serial.factory.ValueSerializerSpec;
import app.render.head.ArrowHeadFactory;
import render.stroke.DashSink;

public class PathOutliner implements DashSink {
	private MarginData rightEdge;
	private float savedY;
	private MarginData startSegment;
	private PathSink innerSink;
	private PathSink outlineSink;
	/**
	 * Null when ArrowHeadFactory yields no head for the pen; every cap emit checks it first.
	 */
	private final ArrowHeadShape pieceConsumer;
	/**
	 * Derived from the first segment's direction, stays null until a segment arrives, and is
	 * passed unchanged to every emit.
	 */
	public Side pathHandle;
	/**
	 * Counts finish() calls; zero selects first-subpath handling in both finish() and done().
	 */
	private int segmentCount;
	private float curY;
	private float savedX;
	private boolean innerMode;
	private float startY;
	private float startX;
	/**
	 * Pen dash style; nonzero forces both cap heads and, in inner mode, alone decides differsFrom.
	 */
	private int innerLimit;
	private CurveDirections flattener;
	private MarginData prevSegment;
	private VectorField lineBuilder;
	private float curX;
	private PathSink capSink;
	/**
	 * Pen end cap code, tested by done() and emitPrevious.
	 */
	private final int innerFlags;
	/**
	 * Pen start cap code, tested by finish() and emitCurrent.
	 */
	private final int outerFlags;
	private MarginData curSegment;
	private MarginData leftEdge;
	private final ShapeState strokeState;

	/**
	 * Reads cap codes and dash style from the scale's pen, then builds leftEdge and rightEdge from
	 * the result's stored points or, when those are null, by scanning the item list forward and
	 * backward.
	 */
	public PathOutliner(final ShapeState state, ShapePath path, boolean inner, PathResult result, PathSink sink1, PathSink sink2,
		PathSink sink3) {
		this.segmentCount = 0;
		this.pathHandle = null;
		this.flattener = new CurveDirections();
		this.strokeState = state;
		Pen pen = this.strokeState.getScale().getTarget();
		this.outerFlags = pen.getStartCap();
		this.innerFlags = pen.getEndCap();
		this.innerLimit = this.strokeState.getScale().getTarget().getDashStyle();
		this.innerMode = inner;
		this.outlineSink = sink1;
		this.innerSink = sink2;
		this.capSink = sink3;
		PathItemList items = result.getItems();
		// too few items: rebuild them from the path
		if (items.size() <= 1) {
			items = PathItemBuilder.buildItems(path);
		}
		VectorField field1 = StrokeTransformer.createWithWidth(this.strokeState.getScale(), path);
		if (result.getStartPoint() != null) {
			leftEdge = MarginData.create(field1, result.getEndPoint(), result.getStartPoint());
		} else {
			leftEdge = new EndpointFinder(field1).buildMargin(items);
		}
		VectorField field2 = StrokeTransformer.createStroked(this.strokeState.getScale(), path);
		if (result.getLeftControl() != null) {
			rightEdge = MarginData.create(field2, result.getRightControl(), result.getLeftControl());
		} else {
			rightEdge = new ReversedEndpointFinder(field2).buildMargin(items);
		}
		this.lineBuilder = StrokeTransformer.createSimple(this.strokeState.getScale(), path);
		// Built last because the head needs lineBuilder.
		this.pieceConsumer = ArrowHeadFactory.createHead(pen, this.lineBuilder);
	}

	/**
	 * Draws the end of the previous subpath (prevSegment) when dash style is nonzero or the end
	 * cap code is 16.
	 */
	private void emitPrevious() {
		if (this.pieceConsumer != null && this.prevSegment != null) {
			if (this.innerLimit != 0 || this.innerFlags == 16) {
				this.pieceConsumer.drawStart(this.capSink, this.prevSegment, this.pathHandle);
			}
		}
	}

	/**
	 * Uses exact float equality, so a leftEdge start off by any amount from the subpath start
	 * gives false unless the cap bits are set.
	 */
	private boolean needsStartUpdate() {
		// 0xf0: anchor cap bits
		return ((this.outerFlags & 0xf0) != 0) || (this.leftEdge != null && this.leftEdge.from.getX() == this.startX
			&& this.leftEdge.from.getY() == this.startY);
	}

	private void emitCurrent() {
		if (this.pieceConsumer != null && this.startSegment != null) {
			if (this.innerLimit != 0 || this.outerFlags == 16) {
				this.pieceConsumer.drawEnd(this.capSink, this.startSegment, this.pathHandle);
			}
		}
	}

	/**
	 * In inner mode only dash style matters; otherwise cap code 16 always draws, and else the
	 * margin must exist and start away from (x, y). Example: margin.from (0,0) and point (0,0)
	 * gives false; (0,0) against (1,0) gives true.
	 */
	private boolean differsFrom(int flags, MarginData margin, float x, float y) {
		if (this.innerMode) {
			return this.innerLimit != 0;
		} else if (flags == 16) {
			return true;
		} else if (margin != null) {
			if ((margin.from.getX() != x || margin.from.getY() != y)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The true flag asks for the start-side serializer; done() passes false for the end side.
	 */
	private void emitStart() {
		ValueSerializerSpec ser = SerializerFactory.createSerializer(this.strokeState, this.innerMode, true);
		if (ser != null) {
			if (this.leftEdge != null) {
				ser.deserialize(this.outlineSink, this.leftEdge, this.pathHandle);
			}
		}
	}

	@Override
	public void lineTo2(final float x, final float y) {
		// A point within 1e-7 of the current point is ignored, so no zero-length direction is
		// recorded and the current point stays.
		if (CurveUtil.isCloseEnough(curX, curY, x, y, 1e-7f)) {
			// bail out early
			return;
		}
		// Indices 0 and 1 give the direction leaving the start; 2 and 3 the direction arriving at
		// the end.
		final float[] data2 = this.flattener.lineDirection(curX, curY, x, y);
		if (this.pathHandle == null) {
			this.pathHandle = this.lineBuilder.getForward(data2[0], data2[1]).toCurve(curX, curY, data2[0], data2[1]);
		}
		if (this.startSegment == null) {
			// if this is the first segment
			this.startSegment = MarginData.createFromFloats(this.lineBuilder, startX, startY,
				data2[0], data2[1]);
		}
		// Overwritten by every segment, so after the last one it holds the subpath's end point and
		// arrival direction.
		this.curSegment = MarginData.createFromFloats(this.lineBuilder, x, y, data2[2], data2[3]);
		this.curX = x;
		this.curY = y;
	}

	/**
	 * Afterward prevSegment and savedX/savedY keep this subpath's end for the next finish() or for
	 * done().
	 */
	public void finish() {
		if (this.segmentCount == 0) {
			// first call
			if (this.needsStartUpdate()) {
				this.emitStart();
			}
			if (this.differsFrom(this.outerFlags, this.leftEdge, this.startX, this.startY)) {
				this.emitCurrent();
			}
		} else {
			// draw the current start segment, then the previous end segment
			this.emitCurrent();
			// Draws the end of the subpath finished last time, since prevSegment is only updated
			// below.
			this.emitPrevious();
		}
		this.prevSegment = curSegment;
		this.savedX = this.curX;
		this.savedY = this.curY;
		this.segmentCount++;
	}

	@Override
	public void moveTo(final float x, final float y) {
		// Clearing startSegment lets the next segment record a fresh start for this subpath.
		this.curX = this.startX = x;
		this.curY = this.startY = y;
		this.startSegment = null;
		this.curSegment = null;
	}

	/**
	 * Same bookkeeping as lineTo2 but with no length check; the control point only shapes the
	 * directions.
	 */
	@Override
	public void quadTo(final float x1, final float y1, final float x2, final float y2) {
		final float data[] = this.flattener.quadDirections(curX, curY, x1, y1, x2, y2);
		if (this.pathHandle == null) {
			this.pathHandle = this.lineBuilder.getForward(data[0], data[1]).toCurve(curX, curY, data[0], data[1]);
		}
		if (this.startSegment == null) {
			// if this is the first segment
			this.startSegment = MarginData.createFromFloats(this.lineBuilder, startX, startY, data[0], data[1]);
		}
		this.curSegment = MarginData.createFromFloats(this.lineBuilder, x2, y2, data[2], data[3]);
		this.curX = x2;
		this.curY = y2;
	}

	@Override
	public void curveTo2(final float x1, final float y1, final float x2, final float y2, final float x3, final float y3) {
		final float[] data = this.flattener.cubicDirections(curX, curY, x1, y1, x2, y2, x3, y3);
		if (this.pathHandle == null) {
			// set once, from the first segment
			this.pathHandle = this.lineBuilder.getForward(data[0], data[1]).toCurve(curX, curY, data[0], data[1]);
		}
		if (this.startSegment == null) {
			// if this is the first segment
			this.startSegment = MarginData.createFromFloats(this.lineBuilder, startX, startY,
				data[0], data[1]);
		}
		// The end point x3,y3 becomes the current point.
		this.curSegment = MarginData.createFromFloats(this.lineBuilder, x3, y3, data[2], data[3]);
		this.curX = x3;
		this.curY = y3;
	}

	/**
	 * Adds no segment, so no direction is recorded for the closing edge.
	 */
	@Override
	public void closePath2() {
	}

	/**
	 * With no finished subpath it may still emit leftEdge; rightEdge is serialized when the end
	 * cap has anchor bits or rightEdge starts exactly at the last finished end point.
	 */
	@Override
	public void done() {
		if (this.segmentCount == 0) {
			if (this.needsStartUpdate()) {
				this.emitStart();
			}
		}
		boolean outerReverse = (this.innerFlags & 0xf0) != 0;
		if (!outerReverse) {
			if (this.rightEdge != null
				&& (this.rightEdge.from.getX() == this.savedX && this.rightEdge.from.getY() == this.savedY)) {
				outerReverse = true;
			}
		}
		if (outerReverse) {
			final ValueSerializerSpec ser = SerializerFactory.createSerializer(this.strokeState, this.innerMode, false);
			if (ser != null && this.rightEdge != null) {
				ser.serialize(this.innerSink, this.rightEdge, this.pathHandle);
			}
		}
		// savedX/savedY come from the last finish(), so segments sent after it are not considered.
		if (this.differsFrom(this.innerFlags, this.rightEdge, this.savedX, this.savedY)) {
			emitPrevious();
		}
	}
}
