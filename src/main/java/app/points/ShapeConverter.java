/*
 * Builds FloatRect arrays from mutable or plain rectangles, or from an ObjectArray holding either.
 * Each rectangle's left, top and far corner are passed to FloatRect.fromCorners. shapesFromArray
 * checks for the mutable type first and routes it to copyShapes, and otherwise to
 * shapesFromSources.
 */
package app.points;

import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.canvas.FloatRect;
import psd.error.ArgumentException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutableRectangle;
import app.arrays.TypeUtil;

public class ShapeConverter
{
	public static FloatRect[] copyShapes(MutableRectangle[] shapes)
	{
		FloatRect[] array = (FloatRect[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(FloatRect.class), shapes.length));

		for (int i = 0; i < shapes.length; i++)
		{
			// The far corner comes from getRight and getBottom here, but from getMaxX and getMaxY
			// for plain rectangles.
			FloatRect.fromCorners(shapes[i].getX(), shapes[i].getY(), shapes[i].getRight(), shapes[i].getBottom()).copyInto(array[i]);
		}

		return array;
	}

	public static FloatRect convertShape(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect rect)
	{
		return FloatRect.fromCorners(rect.getX(), rect.getY(), rect.getMaxX(), rect.getMaxY());
	}

	public static FloatRect[] shapesFromArray(ObjectArray pointsArray)
	{
		MutableRectangle[] irectangles = TypeUtil.applyStyleName(ObjectArray.getArray(pointsArray), MutableRectangle[].class);

		if (irectangles != null)
		{
			return copyShapes(irectangles);
		}

		BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect[] frectangles = TypeUtil.applyStyleName(ObjectArray.getArray(pointsArray), BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect[].class);

		// Any other element type gets an ArgumentException that names both supported types and the
		// pointsArray argument.
		if (frectangles == null)
		{
			throw new ArgumentException(StringUtils2.formatInvariant("Support only {0} or {1} arrays.", TypeUtil.typeOf(MutableRectangle.class).getName(), TypeUtil.typeOf(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect.class).getName()), "pointsArray");
		}

		return shapesFromSources(frectangles);
	}

	public static FloatRect[] shapesFromSources(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect[] rects)
	{
		// An empty input yields an empty result without entering the loop.
		FloatRect[] array = (FloatRect[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(FloatRect.class), rects.length));

		for (int i = 0; i < rects.length; i++)
		{
			FloatRect.fromCorners(rects[i].getX(), rects[i].getY(), rects[i].getMaxX(), rects[i].getMaxY()).copyInto(array[i]);
		}

		return array;
	}
}
