/*
 * Keeps a colored polyline as a list of points owned by this node. Every constructor copies
 * incoming points, and getData makes a deep copy. applyStyle moves the points in place by a
 * matrix, while transformPoints only widens caller-supplied min/max accumulators without changing
 * the stored points.
 */
package app.chart.layout;

import app.array2.Disposable;
import app.array2.MathOps;
import app.canvas.FloatPoint;
import app.collections2.ResizableList;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import app.arrays.TypeCheck;
import image.png.util.Registered;

@Registered
public class PointPath extends SceneNode implements DataHolder, StyleApplier {
	private ArgbColor color = ArgbColor.BLACK;
	private ResizableList<FloatPoint> points = new ResizableList<>();

	public PointPath() {
	}

	public PointPath(ArgbColor color) {
		this.color = color;
	}

	public PointPath(FloatPoint start, FloatPoint end) {
		this.points.add5(start.duplicate());
		this.points.add5(end.duplicate());
	}

	// Coordinates are given as consecutive x, y pairs.
	public PointPath(float[] coordinates) {
		// An odd trailing value is dropped: five values give two points.
		int length = coordinates.length / 2;
		for (int i = 0; i < length; i++) {
			this.points.add5(new FloatPoint(coordinates[i << 1], coordinates[(i << 1) + 1]));
		}
	}

	public PointPath(FloatPoint[] points) {
		int length = points.length;
		for (int i = 0; i < length; i++) {
			this.points.add5(points[i].duplicate());
		}
	}

	public PointPath(FloatPoint[] points, ArgbColor color) {
		this(points);
		this.color = color;
	}

	@Override
	public void applyStyle(Matrix matrix) {
		int size = this.points.size();
		FloatPoint[] points = new FloatPoint[size];
		for (int i = 0; i < size; i++) {
			points[i] = this.points.get5(i);
		}
		// The points go through an array for the matrix call and are written back by index, so any
		// element the call replaces ends up in the list.
		matrix.transform(points);
		for (int j = 0; j < size; j++) {
			this.points.set2(j, points[j]);
		}
	}

	@Override
	public void accept(ElementVisitor visitor) {
		if (isVisible()) {
			visitor.visitPointPath(this);
		}
	}

	@Override
	public void transformPoints(FloatPoint[] min, FloatPoint[] max, Matrix matrix) {
		super.transformPoints(min, max, matrix);
		// A null matrix is replaced by a freshly constructed Matrix.
		if (matrix == null) {
			matrix = new Matrix();
		}
		ResizableList.ListEnumerator<FloatPoint> iterator = this.points.getEnumerator();
		try {
			while (iterator.hasNext()) {
				FloatPoint floatPoint = iterator.next();
				// Only the first element of each array is read and updated.
				min[0].setX(MathOps.minFloat(min[0].getX(), matrix.apply(floatPoint).getX()));
				min[0].setY(MathOps.minFloat(min[0].getY(), matrix.apply(floatPoint).getY()));
				max[0].setX(MathOps.maxFloat(max[0].getX(), matrix.apply(floatPoint).getX()));
				max[0].setY(MathOps.maxFloat(max[0].getY(), matrix.apply(floatPoint).getY()));
			}
		} finally {
			if (TypeCheck.isInstance(iterator, Disposable.class)) {
				iterator.dispose();
			}
		}
	}

	public ResizableList<FloatPoint> getPoints() {
		return this.points;
	}

	/**
	 * Returns the path color, not a transform.
	 */
	public ArgbColor getTransform2() {
		return this.color;
	}

	@Override
	public SceneNode getData() {
		PointPath pointPath = new PointPath(this.color);
		for (int i = 0; i < this.points.size(); i++) {
			FloatPoint floatPoint = this.points.get5(i);
			// Builds new points so the copy shares no point objects with this path.
			pointPath.points.add5(new FloatPoint(floatPoint.getX(), floatPoint.getY()));
		}
		return pointPath;
	}
}
