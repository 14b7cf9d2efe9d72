package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

/**
 * Points List element.
 */
public final class ShapePointList extends ShapeElementBase
{	/**
	 * Initializes a new instance of the <see cref="ShapePointList"/> class.
	 * @param parent The parent.
	 */
	public ShapePointList(Entity parent)
	{	super(parent);
	}
	/**
	 * Points.
	 */
	private MutablePoint[] points;

	/**
	 * Gets the points.
	 * @return The points.
	 */
	public MutablePoint[] getPoints()
	{	return points;
	}

	/**
	 * Sets the points.
	 * @param value The points.
	 */
	public void setPoints(MutablePoint[] value)
	{	points = value;
	}
}
