/*
 * Static helpers for geometry: rounding sizes up to a multiple of four, converting angles,
 * measuring Euclidean distance, and finding bounding rectangles of point arrays, point sequences
 * and rectangle unions. The bounds methods each scan every point once, tracking running minimum
 * and maximum coordinates, and return an empty rectangle when given no points.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.array2.MathOps;
import app.collections2.ResizableList;
import psd.error.ArgumentNullException;

public final class GeometryUtils
{
	/**
	 * Aligns a number to a multiple of four by rounding up
	 * 
	 * @param paddingSize Number to align
	 * @return Number aligned to a multiple of four
	 */
	public static long alignToFour(long paddingSize)
	{
		// Round up to a multiple of 4
		long roundedLen = 4 - (paddingSize % 4);
		// Example: 5 gives 4 - 1 = 3, so 8 is returned; 8 gives 4 - 0 = 4, meaning it is already
		// aligned, so it stays 8.
		if (roundedLen != 4)
			paddingSize += roundedLen;

		return paddingSize;
	}
	
	public static double degreesToRadians(double degrees)
	{
		// The factor is π/180.
		return degrees * 0.017453292519943295;
	}
	
	public static double distance(MutablePoint a, MutablePoint b)
	{
		// Euclidean distance; for (0,0) and (3,4) it is sqrt(9 + 16) = 5.
		return MathOps.sqrt(MathOps.pow(a.getX() - b.getX(), 2) +  MathOps.pow(a.getY() - b.getY(), 2));
	}

	/**
	 * The square of the distance; for (0,0) and (3,4) it is 25.
	 */
	public static double squaredDistance(MutablePoint a, MutablePoint b)
	{
		double dx = a.getX() - b.getX();
		double dy = a.getY() - b.getY();
		return dx * dx + dy * dy;
	}
	
	/**
	 * Returns a rect2 of the bounds of a sequence 
	 * 
	 * @param pointSequence Sequence of points
	 * @return Rect2 of bounds
	 */
	public static Rect2 boundsOfSequence(ResizableList<Point2[]> pointSequence)
	{
		if ((pointSequence == null) || (pointSequence.isEmpty()))
			return Rect2.empty();
		
		// Seeded from the first point of the first array; the one-element arrays act as mutable
		// holders that BoundsCalculator updates while visiting each item.
		int[] minX = new int[] { pointSequence.get(0)[0].getX() };
		int[] minY = new int[] { pointSequence.get(0)[0].getY() };
		int[] maxX = new int[] { minX[0] };
		int[] maxY = new int[] { minY[0] };
		
		pointSequence.forEachItem(new BoundsCalculator(minX, maxX, minY, maxY));
			
		// Width and height are max minus min, so a single point yields a zero-size rectangle at
		// that point.
		return new Rect2(minX[0], minY[0], maxX[0] - minX[0], maxY[0] - minY[0]);
	}
	
	/**
	 * Returns rectangle of bounds for points
	 * @param points Points
	 * @return RectangleF of bounds
	 */
	public static RectangleF boundsOfPoints(MutablePoint[] points)
	{
		if (points == null)
			throw new ArgumentNullException("points");
		
		// Check for zero points
		if (points.length == 0)
			return RectangleF.empty();
		
		float minX, minY, maxX, maxY;
		minX = minY = Float.MAX_VALUE;
		// Negative MAX_VALUE is needed because Float.MIN_VALUE is the smallest positive float;
		// with these seeds the first point always replaces all four bounds.
		maxX = maxY = -Float.MAX_VALUE;
		
		for (MutablePoint point : points)
		{
			if (point.getX() < minX)
				minX = point.getX();
			if (point.getX() > maxX)
				maxX = point.getX();
			if (point.getY() > maxY)
				maxY = point.getY();
			if (point.getY() < minY)
				minY = point.getY();
		}
		
		// For points (1,5) and (3,2) this gives left 1, top 2, right 3, bottom 5.
		return RectangleF.fromLTRB(minX, minY, maxX, maxY);
	}
	
	public static double radiansToDegrees(double radians)
	{
		return radians * 57.29577951308232;
	}
	
	public static RectangleF unionOfRects(RectangleF[] rectangles)
	{
		if (rectangles == null)
			throw new ArgumentNullException("rectangles");
		
		// total only changes through copyTo, so it stays empty when the array is empty or every
		// rectangle in it is empty.
		RectangleF total = RectangleF.empty();
		
		for (RectangleF rectangle : rectangles)
		{
			if (!rectangle.isEmpty())
			{
				// The first non-empty rectangle is copied in as is; each later one is merged with
				// the running union.
				if (!total.isEmpty())
					rectangle = RectangleF.union(rectangle, total);
				
				rectangle.copyTo(total);
			}
		}
		
		return total;
	}
	
	/**
	 * Returns rectangle of bounds for points
	 * @param points Points
	 * @return Rect2 of bounds
	 */
	public static Rect2 boundsOfPoint2s(Point2[] points)
	{
		if (points == null)
			throw new ArgumentNullException("points");
		
		// Check for zero points
		if (points.length == 0)
			return Rect2.empty();
		
		int minX, minY, maxX, maxY;
		minX = minY = Integer.MAX_VALUE;
		// Seeds at the int extremes so the first point always replaces all four bounds.
		maxX = maxY = Integer.MIN_VALUE;
		
		for (Point2 point : points)
		{
			if (point.getX() < minX)
				minX = point.getX();
			if (point.getX() > maxX)
				maxX = point.getX();
			if (point.getY() > maxY)
				maxY = point.getY();
			if (point.getY() < minY)
				minY = point.getY();
		}
		
		return Rect2.fromCorners(minX, minY, maxX, maxY);
	}
}
