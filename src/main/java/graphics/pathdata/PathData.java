/*
 * Holds path point data with no behavior of its own: a point count, an array of points and an
 * array of point types. These are set and read through plain accessors, and nothing checks that
 * the count matches either array's length.
 */
package graphics.pathdata;

import app.jpeg.segment.HuffmanTable;
import app.jpeg.segment.QuantTable;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;

public class PathData extends ImageState {
	/**
	 * Number of points.
	 */
	private int count;

	/**
	 * The points.
	 */
	private app.jpeg.segment.HuffmanTable[] points;

	/**
	 * The point types.
	 */
	private QuantTable[] types;

	/**
	 * Sets the value of member {@link #count}.
	 * 
	 * @param value
	 *            New value of member {@link #count}.
	 */
	public void setCount(int value) {
		this.count = value;
	}

	public HuffmanTable[] getPoints() {
		return points;
	}

	public QuantTable[] getTypes() {
		return types;
	}

	public int getCount() {
		return count;
	}

	public void setTypes(QuantTable[] value) {
		this.types = value;
	}

	public void setPoints(HuffmanTable[] value) {
		this.points = value;
	}
}
