/*
 * Concrete tangent-bug planner that uses the configuration's fill path as its planner shape and a
 * plain PathState, sending every move point through processPoint.
 */
package app.geometry.pathing;

import app.geom.path.FillStrokePath;
import app.geom.path.ShapePath;
import app.geom.path.Transform2D;
import app.graphics.outline.StrokeScale;
import app.path.model.PathItem;
import imaging.geometry.CurveUtil;

public class TangentBugPlanner extends TangentBugBase<PathState> {

	public TangentBugPlanner(StrokeScale scale, FillStrokePath config) {
		super(scale, config);
	}

	@Override
	protected final void handleMove(PathStateBase state) {
		processPoint((PathState) state);
	}

	@Override
	protected final ShapePath getPlanner() {
		return config.getFillPath();
	}

	@Override
	protected final PathState createState2() {
		return new PathState();
	}

	protected final void processPoint(PathState state) {
		float[] p = state.coords;
		float x = p[0];
		float y = p[1];
		float x1 = state.controlX;
		float y1 = state.controlY;
		double len = CurveUtil.distanceBetween(state.x, state.y, x, y);
		// Points closer than config scale times the pen width change only the control point, and
		// a point exactly on the threshold circle replaces all earlier output with one line.
		if (!(len < config.getScale() * this.state.getWidth())) {
			float threshold = state.threshold;
			if (len == threshold) {
				state.output.clear();
				state.output.add(PathItem.lineTo(x, y));
				state.closed = true;
			} else if (len > threshold) {
				state.output.add(PathItem.lineTo(x, y));
				state.closed = true;
				if (state.x != x1 || state.y != y1) {
					// The tangent segment runs from the previous control point to this point; the
					// rotation changes the shared fill path, which buildPath reads for states
					// created later.
					float angleDiff = computeTangentAngle(state, x1, y1, x, y);
					if (angleDiff != 0) {
						Transform2D transform = new Transform2D();
						transform.rotate2((float) Math.toDegrees(angleDiff));
						config.getFillPath().transform(transform);
						state.lastSegment = config;
					}
				}
			}
		}
		// This runs last so that the next call sees this point as its control point.
		updatePosition(state, x, y);
	}

}
