/*
 * The mutable float point under the name most of the drawing code uses: a Point2F whose copies,
 * zero value and conversions are FloatPoints again, with the short x() and y() readers.
 */
package app.canvas;

import app.arrays.TypeUtil;

public class FloatPoint extends Point2F {

	static {
		TypeUtil.registerFactory(FloatPoint.class, new Factory());
	}

	public static FloatPoint ZERO = new FloatPoint();

	public FloatPoint() {
	}

	public FloatPoint(float x, float y) {
		super(x, y);
	}

	public static FloatPoint fromPoint(Point2 point) {
		return new FloatPoint(point.getX(), point.getY());
	}

	public static FloatPoint[] fromPoints(Point2[] points) {
		FloatPoint[] result = new FloatPoint[points.length];
		for (int i = 0; i < points.length; i++) {
			result[i] = fromPoint(points[i]);
		}
		return result;
	}

	public float x() {
		return getX();
	}

	public float y() {
		return getY();
	}

	/** Makes the zero points that fill new FloatPoint arrays. */
	private static final class Factory implements app.canvas.Factory<FloatPoint> {
		public final Object create() {
			return new FloatPoint();
		}
	}

	@Override
	public FloatPoint duplicate() {
		FloatPoint copy = new FloatPoint();
		copyTo(copy);
		return copy;
	}
}
