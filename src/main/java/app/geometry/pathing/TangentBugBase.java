/*
 * Builds and finishes tangent-bug path states. A state is created by flattening the planner shape,
 * and the lowest point where that shape crosses x = 0 sets the threshold radius and the step
 * length. As points arrive, updatePosition keeps the last control point and closes the state once
 * a point leaves the threshold circle. computeTangentAngle finds where a segment meets that circle
 * and records the hit in lastPoint. finishState then prepends a move that may be pulled toward
 * lastPoint or toward the first output item.
 */
package app.geometry.pathing;

import app.canvas.FloatPoint;
import app.geom.path.FillStrokePath;
import app.geom.path.ShapePath;
import app.geometry.field.StrokeTransformer;
import app.graphics.outline.PathFeeder;
import app.graphics.outline.StrokeScale;
import app.path.model.PathItem;
import app.shape.Box;
import imaging.geometry.CurveUtil;
import imaging.geometry.LineSegment;
import imaging.geometry.PointPair;

import java.util.Iterator;
import java.util.List;

abstract class TangentBugBase<TCtx extends PathState> extends AbstractPathProcessor<TCtx> {

	protected final FillStrokePath config;

	protected TangentBugBase(StrokeScale scale, FillStrokePath config) {
		super(scale);
		this.config = config;
	}

	// Updates the control position and marks the state closed once (x, y) lies farther than the threshold from the state's position.
	protected static void updatePosition(PathState state, float x, float y) {
		state.controlX = x;
		state.controlY = y;
		// A zero threshold, as when the planner shape never crosses below y = 0, disables closing,
		// and the closed flag is never cleared here.
		if (!state.closed && state.threshold != 0
			&& CurveUtil.distanceBetween(state.x, state.y, x, y) > state.threshold) {
			state.closed = true;
		}
	}

	// Intersects the segment from (x, y) to (x2, y2) with the threshold circle around the state's position,
	// stores the hit point and returns the angle between the directions to (x2, y2) and to the hit point.
	protected static float computeTangentAngle(PathState state, float x, float y, float x2, float y2) {
		PointPair pair = new PointPair(new FloatPoint(x, y), new FloatPoint(x2, y2));
		LineSegment segment = new LineSegment(x, y, x2, y2);
		double px = state.x;
		double py = state.y;
		double threshold = state.threshold;
		// A vertical line has no slope form, so the circle is solved for y with x fixed at x2: y²
		// − 2·py·y + (py² + (x2 − px)² − r²) = 0; with centre (0, 0), r = 5 and segment (0,
		// −10)–(0, 10) this is y² − 25 = 0, roots ±5.
		if (pair.isVertical()) {
			double lineX = x2;
			double[] intersections = CurveUtil.solveQuadratic(
				1,
				-2 * py,
				py * py + lineX * lineX - 2 * lineX * px + px * px - threshold * threshold
			);
			// A null result means the line misses the circle, reported as angle 0 with lastPoint
			// left unchanged.
			if (intersections == null) {
				return 0;
			} else {
				float ix = (float) lineX;
				float iy = (float) intersections[0];
				// The first root counts only if it lies on the segment within 0.01; otherwise the
				// second root is tried, and a segment ending inside the circle yields 0.
				if (segment.isOnSegment(new FloatPoint(ix, iy), 0.01f)) {
					state.lastPoint = new FloatPoint(ix, iy);
					float v1x = (float) (lineX - px);
					float v1y = (float) (y2 - py);
					float v2x = (float) (lineX - px);
					float v2y = (float) (intersections[0] - py);
					return CurveUtil.angleDifference(v1x, v1y, v2x, v2y);
				} else {
					if (intersections.length < 2) {
						return 0;
					} else {
						iy = (float) intersections[1];
						if (segment.isOnSegment(new FloatPoint(ix, iy), 0.01f)) {
							state.lastPoint = new FloatPoint(ix, iy);
							float v1x = (float) (lineX - px);
							float v1y = (float) (y2 - py);
							float v2x = (float) (lineX - px);
							float v2y = (float) (intersections[1] - py);
							return CurveUtil.angleDifference(v1x, v1y, v2x, v2y);
						} else {
							return 0;
						}
					}
				}
			}
		} else {
			// Otherwise the line is written as y = m·x + c with m = −A/B and c = −C/B, and
			// substituting into (x − px)² + (y − py)² = r² gives (1 + m²)x² + (2m(c − py) − 2px)x
			// + px² + (c − py)² − r² = 0, solved for x.
			double lineA = -pair.lineA / pair.lineB;
			double bySubtract = -pair.lineC / pair.lineB - py;
			double[] intersections = CurveUtil.solveQuadratic(
				1 + lineA * lineA,
				2 * lineA * bySubtract - 2 * px,
				px * px + bySubtract * bySubtract - threshold * threshold
			);
			if (intersections == null) {
				return 0;
			} else {
				double lineX = intersections[0];
				float ix = (float) lineX;
				double lineY = pair.yAt(ix);
				float iy = (float) lineY;
				if (segment.isOnSegment(new FloatPoint(ix, iy), 0.01f)) {
					state.lastPoint = new FloatPoint(ix, iy);
					float v1x = (float) (x2 - px);
					float v1y = (float) (y2 - py);
					float v2x = (float) (lineX - px);
					float v2y = (float) (lineY - py);
					return CurveUtil.angleDifference(v1x, v1y, v2x, v2y);
				} else {
					if (intersections.length < 2) {
						return 0;
					} else {
						lineX = intersections[1];
						ix = (float) lineX;
						lineY = pair.yAt(ix);
						iy = (float) lineY;
						if (segment.isOnSegment(new FloatPoint(ix, iy), 0.01f)) {
							state.lastPoint = new FloatPoint(ix, iy);
							float v1x = (float) (x2 - px);
							float v1y = (float) (y2 - py);
							float v2x = (float) (lineX - px);
							float v2y = (float) (lineY - py);
							return CurveUtil.angleDifference(v1x, v1y, v2x, v2y);
						} else {
							return 0;
						}
					}
				}
			}
		}
	}

	// Offsets along the line from start to end by value, removing the current path item when value reaches the distance between them.
	private static FloatPoint clipPath(float value, FloatPoint start, FloatPoint end, Iterator<PathItem> iterator) {
		FloatPoint newEnd = CurveUtil.offsetCurvePoint(new PointPair(start, end), start, end, value);
		// The item is dropped only when the clip covers the whole distance to its end point; the
		// iterator must already have returned that item, and a null iterator never removes
		// anything.
		if (value > 0 && value >= CurveUtil.pointDistance(start, end) && iterator != null) {
			iterator.remove();
		}

		return newEnd;
	}

	@Override
	protected final void setStartPoint(PathStateBase state, float x, float y) {
		updatePosition((PathState) state, x, y);
	}

	protected abstract ShapePath getPlanner();

	@Override
	protected final void handleLine(PathStateBase state) {
		// Do nothing
	}

	@Override
	protected final void handleCurve(PathStateBase state) {
		// Do nothing
	}

	// Flattens the planner's shape, finds its lowest crossing of the line x = 0 and derives threshold and length from it.
	protected PathState buildPath() {
		PathState state = createState2();
		state.path = (ShapePath) getPlanner().copy();
		state.path.flattenPath();

		PathBuilder builder = new PathBuilder();
		// Feeding the flattened shape through a PathBuilder yields one list of line segments per
		// subpath, with a matching list of closed flags.
		PathFeeder.feedShape(state.path, builder);
		builder.done();
		state.segments = builder.getPathSegments();
		state.closedFlags = builder.getClosedFlags();

		// startX holds the lowest y at which the shape crosses x = 0, the line through (0, 0) and
		// (0, 1); it starts at 0 and only lower crossings replace it, so a shape that never
		// crosses below 0 leaves it at 0.
		float startX = 0;
		PointPair pair = new PointPair(new FloatPoint(0, 0), new FloatPoint(0, 1));
		for (int i = 0, size = state.segments.size(); i < size; i++) {
			List<LineSegment> segments = state.segments.get(i);
			for (LineSegment seg : segments) {
				FloatPoint point = pair.intersectWith(new PointPair(seg.getStart(), seg.getEnd()));
				if (point != null && CurveUtil.isFinitePoint(point) && point.getY() < startX && seg.isOnSegment(point, 0.01f)) {
					startX = point.getY();
					state.closed2 = state.closedFlags.get(i);
				}
			}
			// The gap from the end of the previous subpath to the start of this one belongs to no
			// segment list, so it is tested separately, and a hit on it clears closed2.
			if (i > 0) {
				List<LineSegment> lastSegments = state.segments.get(i - 1);
				if (lastSegments.isEmpty() || segments.isEmpty()) {
					continue;
				}
				LineSegment last = lastSegments.get(lastSegments.size() - 1);
				LineSegment first = segments.get(0);
				LineSegment s = new LineSegment(last.getEnd(), first.getStart());
				FloatPoint point = pair.intersectWith(new PointPair(s.getStart(), s.getEnd()));
				if (point != null && CurveUtil.isFinitePoint(point) && point.getY() < startX && s.isOnSegment(point, 0.01f)) {
					startX = point.getY();
					state.closed2 = false;
				}
			}
		}

		// Example: a lowest crossing at y = −3, with a pen width of 1 and radius 2, stores
		// startX −3 and threshold 6.
		startX = Math.abs(startX);
		state.startX = -startX;
		float radius = getRadius();
		state.threshold = startX * this.state.getWidth() * radius;
		// Doubles the radius when the max speed reaches the threshold value
		state.length = (getMaxSpeed() >= context.getThreshold()) ? radius * 2 : radius;

		return state;
	}

	protected abstract PathState createState2();

	protected final float getMaxSpeed() {
		return context.getOriginalValue() * config.getScale();
	}

	// Adds a move to the state's position at the front of the output, clipped by the flatness distance when avoiding.
	@Override
	protected final void finishState(PathStateBase state) {
		PathState pathState = (PathState) state;

		// Only the first output item is examined; its end point and the state position go to
		// IkSolver.solve, and the result is kept as currentPath.
		Iterator<PathItem> iterator = pathState.output.iterator();
		if (iterator.hasNext()) {
			PathItem item = iterator.next();
			FloatPoint point = item.endPoint();
			float[] arr = IkSolver.solve(pathState.x, pathState.y, point.getX(), point.getY());
			pathState.currentPath = new FloatPoint(arr[0], arr[1]);
		}

		FloatPoint point = new FloatPoint(pathState.x, pathState.y);

		float radius = getRadius();
		float fl = config.getFlatness() * this.state.getWidth() * radius;
		if (fl != 0 && isAvoiding(pathState)) {
			FloatPoint lastPoint = pathState.lastPoint;
			// With no recorded tangent hit, the move is pulled toward the first output item's end,
			// and that item is removed once the pull reaches it; with a hit, it is pulled toward
			// lastPoint and nothing is removed.
			if (lastPoint == null) {
				iterator = pathState.output.iterator();
				if (iterator.hasNext()) {
					PathItem item = iterator.next();
					point = clipPath(fl, point, item.endPoint(), iterator);
				}
			} else {
				point = clipPath(fl, point, lastPoint, null);
			}
		}

		// The move is added after any removal, so it always becomes the first item, and a removed
		// item is the original first one.
		pathState.output.addFirst(PathItem.moveTo(point.getX(), point.getY()));
	}

	protected boolean isAvoiding(PathState state) {
		return true;
	}

	protected float getRadius() {
		float radius = config.getScale();
		// A non-positive scale falls back to 1; for example, a scale of −2 gives radius 1.
		return (radius <= 0) ? 1 : radius;
	}

	@Override
	protected PathStateBase createState() {
		return buildPath();
	}

	// Maps point into the frame given by the direction from the state's position towards (x, y), scaled by the state's length.
	protected final FloatPoint computeOffsetPoint(PathState state, float x, float y, FloatPoint point) {
		float x2 = state.x;
		float y2 = state.y;
		// The transformed direction supplies a frame vector (w, h), and the point is rotated and
		// scaled by it: x' = x2 + px·w − py·h and y' = y2 + px·h + py·w, so w = 0, h = 1 maps
		// local (1, 0) one unit along +y.
		float[] arr = IkSolver.solve(x2, y2, x, y);
		Box box = StrokeTransformer.createTransformed(context).getForward(arr[0], arr[1]);
		float width = -box.left * state.length;
		float height = -box.top * state.length;
		return new FloatPoint(x2 + point.getX() * width - point.getY() * height, y2 + point.getX() * height + point.getY() * width);
	}

}
