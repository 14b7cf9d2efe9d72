/*
 * Base for path gradients built either from a path or from a point list. The path constructor
 * leaves the points null and the point constructor leaves the path null, so only one of the two is
 * set. The start and end points are instances this object owns, and callers write to them by
 * copying.
 */
package app.shape.style;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import app.render.geometry.ArrayUtils;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import image.png.util.Registered;

@Registered
public abstract class PathGradientBase extends TransformedShape
{
	protected PathGradientBase(Path path)
	{
		if (path == null)
		{
				throw new ArgumentNullException("Gradient path can not be null");
			}
		this.path = path;
	}
	
	protected PathGradientBase(MutablePoint[] points)
	{
		if (points == null)
		{
				throw new ArgumentNullException("points");
			}
		if (points.length < 2)
		{
				throw new ArgumentException("The points array should contain at least 2 points.");
			}
		// The deep copy keeps later changes to the caller's points out of this object.
		this.points = ArrayUtils.deepCopy(points);

		// The start point is the mean of the points: each point adds 1/n of its coordinates, so
		// (0,0), (4,0) and (4,2) give about (2.67, 0.67).
		double center = 1.0 / this.points.length;
		double centerX = 0;
		double centerY = 0;
			for (int index = 0; index < this.points.length; index++)
			{
				centerX += center * this.points[index].getX();
				centerY += center * this.points[index].getY();
			}
		new MutablePoint((float)centerX, (float)centerY).copyTo(startPoint);
	}

	public final void mapStartPoint(MutablePoint value)
	{
		value.copyTo(startPoint);
	}
	
	public final void mapEndPoint(MutablePoint value)
	{
		value.copyTo(endPoint);
	}
	
	private Path path;
	public final Path getPath()
	{
		return path;
	}
	
	private MutablePoint[] points;
	public final MutablePoint[] getPoints()
	{
		return points;
	}
	
	private MutablePoint startPoint = new MutablePoint();
	public final MutablePoint getStartPoint()
	{
		return startPoint;
	}
	
	private MutablePoint endPoint = new MutablePoint();
	public final MutablePoint getEndPoint()
	{
		return endPoint;
	}
}
