/*
 * Collects x,y pairs into a flat point path and converts elliptical arcs into cubic Bezier
 * segments. An instance stores coordinates under consecutive integer keys and drops a point equal
 * to the last one. toPath copies the stored values into a float array for a PointPath. The static
 * appendArcCurves does not touch instance state. It maps the arc into unit-circle space, finds the center
 * and splits the sweep into one to four equal pieces. Their control points are mapped back through
 * a matrix.
 */
package app.css;

import app.array2.MathOps;
import app.canvas.FloatPoint;
import app.canvas.FloatSize;
import app.chart.layout.BezierPatch;
import app.chart.layout.PathGroup;
import app.chart.layout.PointPath;
import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import drawing.paint.Matrix;

class PathBuilder
{
	/**
	 * Count of stored floats, twice the point count, and the next free key in values.
	 */
	private int valueCount;
	
	/**
	 * Even keys hold x and odd keys hold y.
	 */
	private final HashDictionary<Integer, Float> values;
	
	private PathBuilder() {
		this.values = new HashDictionary<Integer, Float>();
	}
	
	PathBuilder(final byte b) {
		this();
	}
	
	/*
	 * Appends an elliptical arc from start to end to the group as cubic Bezier segments.
	 * Degenerate arcs (coinciding points or invalid radii) are added as straight lines.
	 */
	static void appendArcCurves(final FloatPoint start, final FloatPoint end, final FloatSize radii, final float rotation, final boolean largeArc, final boolean sweep, final PathGroup pathGroup) {
		// segmentCount is -1 when the endpoints coincide and 0 for a straight line to end.
		// Otherwise it holds the number of cubic segments.
		final int[] segmentCount = { 0 };
		final float startX = start.x();
		final float startY = start.y();
		final float radiusX = radii.getWidth();
		final float radiusY = radii.getHeight();
		final float endX = end.x();
		final float endY = end.y();
		segmentCount[0] = -1;
		// Half the chord vector: start (0,0) and end (4,0) give halfDx 2 and a squared length of
		// 4.
		final float halfDx = (endX - startX) / 2.0f;
		final float halfDy = (endY - startY) / 2.0f;
		final float halfDistanceSquared = halfDx * halfDx + halfDy * halfDy;
		ResizableList<FloatPoint> controlPoints;
		if (!(halfDistanceSquared < 1.0E-12f)) {
			final float[] rx = { radiusX };
			final float[] ry = { radiusY };
			// A radius whose square is not above 1e-12 times the half-chord squared makes the arc
			// a straight line.
			final int invalidRadii = validateRadius(halfDistanceSquared, 1.0E-12f, rx) && validateRadius(halfDistanceSquared, 1.0E-12f, ry) ? 0 : 1;
			float rxValue = rx[0];
			float ryValue = ry[0];
			if (invalidRadii != 0) {
				segmentCount[0] = 0;
				controlPoints = null;
			}
			else if (rxValue != 0.0f && ryValue != 0.0f) {
				// The half chord is rotated by minus the rotation (degrees to radians) and divided
				// by the radii, so the ellipse becomes a unit circle. A squared length above 1
				// means the chord is longer than the diameter.
				final double angle = -rotation * 0.017453292f;
				final float cos = (float)MathOps.cos(angle);
				final float sin = (float)MathOps.sin(angle);
				float unitX = (halfDx * cos - halfDy * sin) / rxValue;
				float unitY = (halfDx * sin + halfDy * cos) / ryValue;
				final float unitLengthSquared = unitX * unitX + unitY * unitY;
				int radiiScaled;
				float centerOffsetX;
				float centerOffsetY;
				if (unitLengthSquared > 1.0f) {
					// radii too small to reach the end point: scale them up
					final float scale = (float)MathOps.sqrt(unitLengthSquared);
					rxValue *= scale;
					ryValue *= scale;
					unitX /= scale;
					unitY /= scale;
					radiiScaled = 1;
					centerOffsetX = 0.0f;
					centerOffsetY = 0.0f;
				}
				else {
					// Gives the center's distance from the chord midpoint in unit space. Whether
					// largeArc and sweep differ picks which of the two possible centers is used.
					float factor = (float)MathOps.sqrt((1.0f - unitLengthSquared) / unitLengthSquared);
					if (largeArc != sweep) {
						centerOffsetX = -factor * unitY;
					}
					else {
						centerOffsetX = factor * unitY;
						factor = -factor;
					}
					centerOffsetY = factor * unitX;
					radiiScaled = 0;
				}
				// Start and end relative to the center in unit space, where both lie on the unit
				// circle.
				final FloatPoint startVector = new FloatPoint(-unitX - centerOffsetX, -unitY - centerOffsetY);
				final FloatPoint endVector = new FloatPoint(unitX - centerOffsetX, unitY - centerOffsetY);
				// Maps unit-circle coordinates back by scaling with the radii, rotating and
				// translating to the chord midpoint. shiftBy then moves the translation by the
				// center offset passed through the linear part.
				final Matrix matrix = new Matrix(cos * rxValue, -sin * rxValue, sin * ryValue, cos * ryValue, (endX + startX) / 2.0f, (startY + endY) / 2.0f);
				if (radiiScaled == 0) {
					matrix.shiftBy(matrix.getA() * centerOffsetX + matrix.getC() * centerOffsetY, matrix.getB() * centerOffsetX + matrix.getD() * centerOffsetY, 1);
				}
				final float[] stepCos = { 0.0f };
				final float[] stepSin = { 0.0f };
				// For unit vectors, the dot and cross products give the cosine and sine of the
				// angle from start to end.
				stepCos[0] = startVector.x() * endVector.x() + startVector.y() * endVector.y();
				stepSin[0] = startVector.x() * endVector.y() - startVector.y() * endVector.x();
				int index;
				computeStep: {
					int count;
					// A small arc within 90 degrees is one segment and keeps the full angle as its
					// step. A large arc within 90 degrees uses 4 segments; otherwise a small arc
					// uses 2 and a large one 3. index starts at 1 because the final segment is
					// emitted after the loop.
					if (stepCos[0] >= 0.0f) {
						if (!largeArc) {
							index = 1;
							segmentCount[0] = 1;
							break computeStep;
						}
						count = 4;
						index = 1;
					}
					else {
						index = 1;
						count = largeArc ? 3 : 2;
					}
					segmentCount[0] = count;
					// The signed angle is forced positive for sweep and negative otherwise by
					// adding or subtracting 2π. A half circle with count 2 gives a step of 90
					// degrees.
					float sweepAngle = (float)MathOps.atan2(stepSin[0], stepCos[0]);
					if (sweep) {
						if (sweepAngle < 0.0f) {
							sweepAngle += 6.2831855f;
						}
					}
					else if (sweepAngle > 0.0f) {
						sweepAngle -= 6.2831855f;
					}
					final double step = sweepAngle / segmentCount[0];
					stepCos[0] = (float)MathOps.cos(step);
					stepSin[0] = (float)MathOps.sin(step);
				}
				final float cosStep = stepCos[0];
				final float sinStep = stepSin[0];
				final float halfCos = (cosStep + 1.0f) / 2.0f;
				// length of the Bezier control handles for one segment
				float handle;
				// Computes 4/3·tan(step/4) via half-angle identities: halfCos is cos²(step/2) and
				// rest is sin²(step/2). A 90-degree step gives about 0.5523, and near-zero values
				// collapse to 0.
				if (!(halfCos < 0.0f)) {
					final float rest = 1.0f - halfCos;
					if (!(rest <= 0.0f)) {
						final float sqrtRest = (float)MathOps.sqrt(rest);
						final float numerator = (1.0f - (float)MathOps.sqrt(halfCos)) * 4.0f;
						if (!(numerator / 3.0f <= 1.0E-6f * sqrtRest)) {
							handle = numerator / sqrtRest / 3.0f;
						}
						else {
							handle = 0.0f;
						}
					}
					else {
						handle = 0.0f;
					}
				}
				else {
					handle = 0.0f;
				}
				// The magnitude is unsigned, so the sign is taken from the sweep direction.
				if (!sweep) {
					handle = -handle;
				}
				final float negHandle = -handle;
				// The tangent offset at point p is p turned 90 degrees and scaled by handle.
				float previousOffsetX = startVector.y() * negHandle;
				float previousOffsetY = startVector.x() * handle;
				controlPoints = new ResizableList<FloatPoint>();
				// Each pass rotates startVector by one step and emits two control points and the
				// new point, all transformed. The emitted points are the old point plus its
				// tangent, the new point minus its tangent, and the new point.
				while (index < segmentCount[0]) {
					final FloatPoint point = new FloatPoint(startVector.x() * cosStep - startVector.y() * sinStep, startVector.x() * sinStep + startVector.y() * cosStep);
					final float offsetX = point.y() * negHandle;
					final float offsetY = point.x() * handle;
					controlPoints.add(matrix.transformPoint(new FloatPoint(startVector.x() + previousOffsetX, startVector.y() + previousOffsetY)));
					controlPoints.add(matrix.transformPoint(new FloatPoint(point.x() - offsetX, point.y() - offsetY)));
					controlPoints.add(matrix.transformPoint(point));
					point.copyTo(startVector);
					++index;
					previousOffsetX = offsetX;
					previousOffsetY = offsetY;
				}
				final float endOffsetX = negHandle * endVector.y();
				final float endOffsetY = handle * endVector.x();
				controlPoints.add(matrix.transformPoint(new FloatPoint(startVector.x() + previousOffsetX, startVector.y() + previousOffsetY)));
				controlPoints.add(matrix.transformPoint(new FloatPoint(endVector.x() - endOffsetX, endVector.y() - endOffsetY)));
				// The last point is the exact end coordinate, not a transformed one, so the path
				// ends on end.
				controlPoints.add(new FloatPoint(endX, endY));
			}
			else {
				segmentCount[0] = 0;
				controlPoints = null;
			}
		}
		else {
			controlPoints = null;
		}
		final int count = segmentCount[0];
		PointPath line;
		if (count == -1) {
			// Coincident endpoints add a zero-length line at start.
			line = new PointPath(start, start);
		}
		else {
			final FloatPoint first = start;
			if (count != 0) {
				// Control points come in triples. Each patch begins at the previous triple's last
				// point, or at start for the first.
				for (int i = 0; i < controlPoints.size(); i += 3) {
					pathGroup.addSegment(new BezierPatch(i == 0 ? first : controlPoints.get(i - 1), controlPoints.get(i), controlPoints.get(i + 1), controlPoints.get(i + 2)));
				}
				return;
			}
			line = new PointPath(start, end);
		}
		pathGroup.addSegment(line);
	}
	
	// true when the radius is significant compared to the distance; a significant negative radius is made positive
	private static boolean validateRadius(final float n, final float n2, final float[] radius) {
		boolean valid;
		if (radius[0] * radius[0] > n * 1.0E-12f) {
			valid = true;
		}
		else {
			valid = false;
		}
		if (valid && radius[0] < 0.0f) {
			radius[0] = -radius[0];
		}
		return valid;
	}
	
	public boolean addPoint(final float n, final float n2) {
		// Returns false without storing when the point equals the last one, so adding (1,2) twice
		// keeps one pair.
		if (this.valueCount != 0 && this.values.getItem(this.valueCount - 2).floatValue() == n && this.values.getItem(this.valueCount - 1).floatValue() == n2) {
			return false;
		}
		this.values.add(this.valueCount++, n);
		this.values.add(this.valueCount++, n2);
		return true;
	}
	
	public boolean hasAtLeastTwoPoints() {
		// Four floats are two points.
		return this.values.size() >= 4;
	}
	
	public boolean isEmpty() {
		return this.valueCount == 0;
	}
	
	/** True while points are pending, that is until clear. */
	public boolean hasPoints() {
		return this.valueCount != 0;
	}
	
	public float getLastY() {
		// Requires at least one stored point.
		return this.values.getItem(this.valueCount - 1);
	}
	
	public void clear() {
		this.values.clear();
		this.valueCount = 0;
	}
	
	public PointPath toPath() {
		// Values are copied in key order, giving x0, y0, x1, y1 and so on.
		final float[] array = new float[this.valueCount];
		for (int i = 0; i < this.valueCount; ++i) {
			array[i] = this.values.getItem(i);
		}
		return new PointPath(array);
	}
	
	public float getLastX() {
		return this.values.getItem(this.valueCount - 2);
	}
}
