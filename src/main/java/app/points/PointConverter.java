/*
 * Turns integer or float mutable points, or an ObjectArray holding either, into new FloatPoint
 * arrays. convertArray detects the element type and hands off to convertPoints or convertSources.
 * Both follow the same steps: check offset and count, allocate the result, and copy coordinates
 * as-is or relative to the previous point. When closing is requested, they also add a copy of the
 * first point at the end.
 */
package app.points;

import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.canvas.FloatPoint;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutablePointF;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutablePointI;
import app.arrays.TypeUtil;

public class PointConverter
{
	public static FloatPoint[] convertPoints(MutablePointI[] points, int offset, int count, boolean isrelative, boolean isclosed)
	{
		FloatPoint[] array;

		// Offset must index an existing element, so an empty points array always fails here.
		if (offset < 0 || offset > points.length - 1)
		{
			throw new ArgumentOutOfRangeException("offset");
		}

		// With four points, offset 1 and count 3 pass, while count 4 throws.
		if (offset + count > points.length)
		{
			throw new ArgumentOutOfRangeException("count");
		}

		// One extra slot is reserved when closing, to hold the copy of the first point.
		array = (FloatPoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(FloatPoint.class), count + (isclosed ? 1 : 0)));

		if (isrelative)
		{
			// Each point is shifted by the coordinates saved in the prior step, starting at 0,0;
			// with offset 0, points (1,1),(2,3) become (1,1),(3,4).
			float x = 0, y = 0;

			for (int i = 0; i < count; i++)
			{
				array[i] = new FloatPoint(points[offset + i].getX() + x, points[offset + i].getY() + y);

				x = points[offset + i].getX();
				y = points[offset + i].getY();
			}
		}
		else
		{
			for (int i = 0; i < count; i++)
			{
				array[i] = new FloatPoint(points[offset + i].getX(), points[offset + i].getY());
			}
		}

		if (isclosed)
		{
			array[0].copyTo(array[array.length - 1]);
		}

		return array;
	}

	public static FloatPoint convertPoint(MutablePointF point)
	{
		return new FloatPoint(point.getX(), point.getY());
	}

	public static FloatPoint[] convertArray(ObjectArray pointsArray, boolean isrelative, boolean isclosed)
	{
		// The int point type is tried first, and only a null result falls through to the float
		// type; null for both ends in an ArgumentException naming the two supported types.
		MutablePointI[] ipoints = TypeUtil.applyStyleName(ObjectArray.getArray(pointsArray), MutablePointI[].class);

		if (ipoints != null)
		{
			return convertPoints(ipoints, 0, pointsArray.getLength(), isrelative, isclosed);
		}

		MutablePointF[] fpoints = TypeUtil.applyStyleName(ObjectArray.getArray(pointsArray), MutablePointF[].class);

		if (fpoints == null)
		{
			throw new ArgumentException(StringUtils2.formatInvariant("Support only {0} or {1} arrays.", TypeUtil.typeOf(MutablePointI.class).getName(), TypeUtil.typeOf(MutablePointF.class).getName()), "pointsArray");
		}

		return convertSources(fpoints, 0, pointsArray.getLength(), isrelative, isclosed);
	}

	public static FloatPoint[] convertSources(MutablePointF[] points, int offset, int count, boolean isrelative, boolean isclosed)
	{
		FloatPoint[] array;

		if (offset < 0 || offset > points.length - 1)
		{
			throw new ArgumentOutOfRangeException("offset");
		}

		if (offset + count > points.length)
		{
			throw new ArgumentOutOfRangeException("count");
		}

		array = (FloatPoint[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(FloatPoint.class), count + (isclosed ? 1 : 0)));

		if (isrelative)
		{
			float x = 0, y = 0;

			for (int i = 0; i < count; i++)
			{
				array[i] = new FloatPoint(points[offset + i].getX() + x, points[offset + i].getY() + y);

				x = points[offset + i].getX();
				y = points[offset + i].getY();
			}
		}
		else
		{
			for (int i = 0; i < count; i++)
			{
				array[i] = new FloatPoint(points[offset + i].getX(), points[offset + i].getY());
			}
		}

		if (isclosed)
		{
			array[0].copyTo(array[array.length - 1]);
		}

		return array;
	}
}
