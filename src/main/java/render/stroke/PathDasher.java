/*
 * Implements a path sink that hands each incoming path command to the current state object,
 * switches state, and then repeats the command to rightSink. The state objects receive this
 * dasher, and the public add, emit and get methods give them per-subpath left and right item lists
 * to fill. Each Outline pairs one edge with one sight. emitSubpaths later replays every Outline's
 * lists into sink and clears them. finishLeft is a separate call that ends sink.
 */
package render.stroke;

import app.graphics.outline.PathFeeder;
import app.graphics.outline.StrokeScale;
import app.path.model.PathItemList;
import app.path.model.PathItem;
import app.render.stroke.CurveSegment;
import app.geometry.field.VectorField;
import app.geometry.field.StrokeTransformer;
import app.canvas.FloatPoint;
import app.canvas.Pen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PathDasher implements app.graphics.outline.PathSink {

	final private Pen style;

	final private float width;

	final private boolean openPath;
	final private app.graphics.outline.PathSink sink;
	final private DashSink rightSink;
	final private EdgeInfo segmentHolder;

	final private List<Outline> subpaths;
	final private boolean singleSubpath;

	final private app.render.stroke.SubTransformRecord moveState;
	final private app.render.stroke.CurveSegmentCore lineState;
	final private app.render.stroke.CurveSegmentTag curveState;
	private CurveSegment currentState;

	/**
	 * Pairs edges and sights by index into one Outline per subpath, and the assert requires both
	 * lists to be the same length. With exactly one subpath, the shared EdgeInfo reuses that edge;
	 * with any other count, including zero, it gets a transformed edge built from the scale.
	 */
	public PathDasher(StrokeScale scale, boolean open, app.graphics.outline.PathSink sink, DashSink right, List<VectorField> edges, List<app.sight.SightVisitor> sights) {
		this.style = scale.getTarget();
		// width holds the pen's width, and getWidth returns that value.
		width = scale.getTarget().getWidth();
		openPath = open;
		this.sink = sink;
		rightSink = right;
		segmentHolder = new EdgeInfo();

		int count = edges.size();
		subpaths = new ArrayList<Outline>(count);
		assert(count == sights.size());
		for(int i = 0; i < count; ++i) {
			VectorField edge = edges.get(i);
			app.sight.SightVisitor sight = sights.get(i);
			Outline subpath = new Outline(edge, sight);
			subpaths.add(subpath);
		}

		// just grab first edge in this case
		singleSubpath = subpaths.size() == 1;
		if(singleSubpath) {
			segmentHolder.vectorField = edges.get(0);
		} else {
			segmentHolder.vectorField = StrokeTransformer.createTransformed(scale);
		}

		// Each state object receives this dasher. currentState starts at moveState, so the first
		// command is handled as the start of a path.
		moveState = new app.render.stroke.SubTransformRecord(this);
		lineState = new app.render.stroke.CurveSegmentCore(this);
		curveState = new app.render.stroke.CurveSegmentTag(this);
		// SET TO INIT STATE
		currentState = moveState;
	}

	/**
	 * Sets the end point of the first item of the descending iteration.
	 * @param pathItems
	 * @param point
	 */
	private static void emitStart(PathItemList pathItems, FloatPoint point) {
		// The first item of the descending iteration is the list's last item. An empty list is
		// left unchanged.
		Iterator<PathItem> iterator = pathItems.descendingIterator();
		if(iterator.hasNext()) {
			PathItem node = iterator.next();
			node.setEnd(point);
		}
	}

	// Sets the start point of the first item, and of the second one too when the first is of type 2
	private static void emitEnd(PathItemList pathItems, FloatPoint point) {
		Iterator<PathItem> iterator = pathItems.iterator();
		if(iterator.hasNext()) {
			PathItem node = iterator.next();
			node.setPoint(point);
			// If the type-2 item is the only one in the list, only that item gets the point.
			if(node.getType() == 2 && iterator.hasNext()) {
				PathItem node2 = iterator.next();
				node2.setPoint(point);
			}
		}
	}

	public void addLeftStart(Outline subpath, FloatPoint point) {
		emitStart(subpath.left, point);
	}

	public void addRightEnd(Outline subpath, FloatPoint point) {
		emitEnd(subpath.right, point);
	}

	@Override
	public void lineTo2(float x1, float y1) {
		// Every forwarding method uses this order: the current state handles the command, then the
		// state switches, then rightSink sees the command. Line, quad and curve commands all lead
		// to curveState.
		currentState.lineTo2(x1, y1);
		currentState = curveState;
		rightSink.lineTo2(x1, y1);
	}

	/**
	 * isStarted chooses the right list when true and the left list when false. addQuad and addMove
	 * follow the same rule.
	 */
	public void addCurve(Outline subpath, float cx0, float cy0, float cx1, float cy1, float x1, float y1, boolean isStarted) {
		if(isStarted) {
			addRightCurve(subpath, cx0, cy0, cx1, cy1, x1, y1);
		} else {
			addLeftCurve(subpath, cx0, cy0, cx1, cy1, x1, y1);
		}
	}

	@Override
	public void moveTo(float x0, float y0) {
		currentState.moveTo(x0, y0);
		// After a move, the next segment goes to lineState. closePath2 and done both return to
		// moveState.
		currentState = lineState;
		rightSink.moveTo(x0, y0);
	}

	public void addLeftEnd(Outline subpath, FloatPoint point) {
		emitEnd(subpath.left, point);
	}

	@Override
	public void quadTo(float cx, float cy, float x1, float y1) {
		currentState.quadTo2(cx, cy, x1, y1);
		currentState = curveState;
		rightSink.quadTo2(cx, cy, x1, y1);
	}

	@Override
	public void curveTo2(float cx0, float cy0, float cx1, float cy1, float x1, float y1) {
		currentState.curveTo2(cx0, cy0, cx1, cy1, x1, y1);
		currentState = curveState;
		rightSink.curveTo2(cx0, cy0, cx1, cy1, x1, y1);
	}

	public void addLeftPoint(Outline subpath, float x, float y) {
		// This is the only method that appends a move item. addLeftMove and addRightMove append
		// line items.
		subpath.left.addLast(PathItem.moveTo(x, y));
	}

	public List<Outline> getSubpaths() {
		return subpaths;
	}

	public void finishLeft() {
		sink.done();
	}

	/**
	 * For each subpath, the left items are fed to sink first. For a closed path, the right items
	 * follow last to first, then closePath2. Both lists are cleared either way, so an open path's
	 * right items are dropped. rightSink.finish runs once after all subpaths; sink.done is left to
	 * finishLeft.
	 */
	public void emitSubpaths() {
		for(Outline x : subpaths) {
			PathFeeder.feedPieces(x.left, sink);
			x.left.clear();

			if(!openPath) {
				PathFeeder.feedReversed(x.right, sink);
			}
			x.right.clear();

			if(!openPath) {
				sink.closePath2();
			}
		}
		rightSink.finish();
	}

	public void addQuad(Outline subpath, float cx, float cy, float x, float y, boolean isStarted) {
		if(isStarted) {
			addRightQuad(subpath, cx, cy, x, y);
		} else {
			addLeftQuad(subpath, cx, cy, x, y);
		}
	}

	public void addLeftQuad(Outline subpath, float cx, float cy, float x, float y) {
		subpath.left.addLast(PathItem.quadTo(cx, cy, x, y));
	}

	public boolean isOpenPath() {
		return openPath;
	}

	public void addRightQuad(Outline subpath, float cx, float cy, float x, float y) {
		subpath.right.addLast(PathItem.quadTo(cx, cy, x, y));
	}

	public void addRightCurve(Outline subpath, float cx0, float cy0, float cx1, float cy1, float x1, float y1) {
		subpath.right.addLast(PathItem.cubicTo(cx0, cy0, cx1, cy1, x1, y1));
	}

	/**
	 * Add to the left path
	 */
	public void addLeftClose(Outline subpath) {
		subpath.left.addLast(PathItem.close());
	}

	public void addMove(Outline subpath, float x, float y, boolean isStarted) {
		if(isStarted) {
			addRightMove(subpath, x, y);
		} else {
			addLeftMove(subpath, x, y);
		}
	}

	public EdgeInfo getSegmentHolder() {
		return segmentHolder;
	}

	public void addLeftMove(Outline subpath, float x, float y) {
		subpath.left.addLast(PathItem.lineTo(x, y));
	}

	public float getWidth() {
		return width;
	}

	@Override
	public void closePath2() {
		currentState.closePath2();
		currentState = moveState;
		rightSink.closePath2();
	}

	@Override
	public void done() {
		// Returning to moveState lets the dasher take a new path after done.
		currentState.done();
		currentState = moveState;
		rightSink.done();
	}

	public void addLeftCurve(Outline subpath, float cx0, float cy0, float cx1,
			float cy1, float x1, float y1) {
		subpath.left.addLast(PathItem.cubicTo(cx0, cy0, cx1, cy1, x1, y1));
	}

	public void addRightMove(Outline subpath, float x, float y) {
		subpath.right.addLast(PathItem.lineTo(x, y));
	}

	public void addRightStart(Outline subpath, FloatPoint point) {
		emitStart(subpath.right, point);
	}

	public boolean isSingleSubpath() {
		return singleSubpath;
	}



}
