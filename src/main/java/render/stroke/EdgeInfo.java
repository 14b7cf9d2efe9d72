/*
 * What every subpath state of one PathDasher shares: the edge (vector field) of the whole stroke,
 * the current point and the start of the subpath, the start and last directions, and scratch
 * buffers for curve flattening. The join code reads the same points under other names.
 */
package render.stroke;

import app.canvas.FloatPoint;
import app.geometry.field.VectorField;
import imaging.geometry.LineSegment;

public final class EdgeInfo {
	public VectorField vectorField;

	public final FloatPoint current = new FloatPoint();
	public final FloatPoint moveStart = new FloatPoint();
	/** Direction of the subpath's first segment and of the last one. */
	public final FloatPoint startDir = new FloatPoint();
	public final FloatPoint endDir = new FloatPoint();

	/** The current point and the subpath start, as the join code calls them. */
	public final FloatPoint start = current;
	public final FloatPoint end = moveStart;
	/** The start and last directions, as the join code calls them. */
	public final FloatPoint tangent1 = startDir;
	public final FloatPoint tangent2 = endDir;

	/** Side of the first join; null until one is computed. */
	public LineSegment.Side side;

	/** Scratch room for a segment and the piece split off it, and for its split values. */
	public final float[] coords = new float[16];
	public final CubicCurve curve = new CubicCurve();
	public final float[] outBuf = new float[16];
}
