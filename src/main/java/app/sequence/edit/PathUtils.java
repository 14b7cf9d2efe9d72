/*
 * Static helpers for turning drawing effects into flat point lists and single-byte charset codes
 * into text codecs. buildGlyphs checks each effect for a Bezier path, a point array or a shape
 * value, in that order. Bezier paths first go through flattenCurves, which samples every cubic
 * segment into straight-line points. The results are then converted into segment points and joined
 * in effect order.
 */
package app.sequence.edit;

import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Effect;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectChain;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import app.model.factory.ValueFactory;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import css.values.ComponentLookup;
import app.graphics.bezier.SegmentConverter;
import app.encoding.TextCodec;
import app.array2.MathOps;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import imaging.tiff.value.BezierPath;
import imaging.tiff.value.CubicShape;
import imaging.tiff.value.PointArray;
import imaging.tiff.value.ShapeValue;

public final class PathUtils {
	/**
	 * An effect with none of the three components adds nothing. An empty chain yields an empty
	 * array.
	 */
	public static Point2[] buildGlyphs(EffectChain chain) {
		ResizableList segmentList = new ResizableList();
		Effect[] effects = chain.getEffects();

		for (int index = 0; index < effects.length; index++) {
			Point2[] points;
			Effect effect = effects[index];
			BezierPath path = ComponentLookup
					.getComponent(effect, BezierPath.class);
			if (path != null) {
				MutablePoint[] flattenedPoints = flattenCurves(path.getPoints());
				points = SegmentConverter.toSegments(flattenedPoints);
			} else {
				PointArray array = ComponentLookup
						.getComponent(effect, PointArray.class);
				if (array != null) {
					points = SegmentConverter.toSegments(array.getPoints());
				} else {
					// The four shape corners are passed in origin, x-axis, extent, y-axis order,
					// which sets the order of the resulting segments.
					CubicShape shapeValue = ComponentLookup
							.getComponent(effect, ShapeValue.class);
					if (shapeValue != null) {
						MutablePoint[] pts = new MutablePoint[] {
								shapeValue.getOrigin(), shapeValue.getXAxis(),
								shapeValue.getExtent(), shapeValue.getYAxis() };
						points = SegmentConverter.toSegments(pts);
					} else
						points = new Point2[0];
				}
			}
			segmentList.addRange(points);
		}

		return (Point2[]) segmentList.toArray(new Point2[0]);
	}

	/**
	 * Straight-line (Euclidean) distance. It is used to measure the control polygon's length in
	 * flattenCurves.
	 */
	private static double distance(MutablePoint a, MutablePoint b) {
		double dx = b.getX() - a.getX();
		double dy = b.getY() - a.getY();
		return MathOps.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Codes not listed throw ArgumentOutOfRangeException instead of falling back. Some codes share
	 * a codec: -70 and -78 give the same one, and so do 0 and 1.
	 */
	public static TextCodec charsetForByte(byte charset) {
		switch (charset) {
		case -128: // Code page 932 Japanese Shift-JIS
			return ValueFactory.forIndex(932);
		case -127: // Code page 949 Korean Hangul
			return ValueFactory.forIndex(949);
		case -126: // Code page 1361 Korean Johab
			return ValueFactory.forIndex(1361);
		case -122: // Code page 936 Simplified Chinese GBK
			return ValueFactory.forIndex(936);
		case -120: // Code page 950 Traditional Chinese Big5
			return ValueFactory.forIndex(950);
		case -94: // Code page 1254 Turkish
			return ValueFactory.forIndex(1254);
		case -93: // Code page 1258 Vietnamese
			return ValueFactory.forIndex(1258);
		case -70:
		case -78: // Code page 1256 Arabic
			return ValueFactory.forIndex(1256);
		case -95: // Code page 1253 Greek
			return ValueFactory.forIndex(1253);
		case -79: // Code page 1255 Hebrew
			return ValueFactory.forIndex(1255);
		case -18: // Code page 1250 Windows Eastern European
			return ValueFactory.forIndex(1250);
		case -52: // Code page 1251 Windows Russian
			return ValueFactory.forIndex(1251);
		case -34: // Code page 874 Thai
			return ValueFactory.forIndex(874);
		case 0:
		case 1:
			return ValueFactory.forIndex(1250);
		case 2:
			return ValueFactory.forName("iso-8859-1");
		case -1: // Code page 437 MS-DOS Latin US
			return ValueFactory.forIndex(437);
		case 77: // Mac Roman
			return ValueFactory.forName("macintosh");
		default:
			throw new ArgumentOutOfRangeException("charset", Byte
					.valueOf(charset), null);
		}
	}

	// Samples each cubic Bezier segment into points; a shorter control polygon gets a coarser step.
	public static MutablePoint[] flattenCurves(MutablePoint[] points) {
		// Needs 3n+1 points for n curves: 7 points give 2 curves. An empty array fails because -1
		// % 3 is -1. A single point passes and returns an empty array.
		if ((points.length - 1) % 3 != 0) {
			throw new ArgumentException(StringUtils2.concat(
					"The number of points is not correct, count= ",
					NumberOps.toRadixString(points.length),
					" The count MUST be one more than three times the number of curves to be drawn, because"
							+ " each Bezier curve requires two control points and an endpoint, and"
							+ " the initial curve requires an additional starting point."));
		}

		int num = (points.length - 1) / 3;
		ResizableList list = new ResizableList();
		int i = 0;
		int num4 = 0;

		MutablePoint startPoint = points[0].copy();

		while (num4 < num) {
			double t;
			double t2, t3;
			double one, oneSquared, oneCubed;
			double delta;
			double startX, startY;

			// Copies the points so the input array is never modified. startPoint is also a copy,
			// so end.copyTo overwrites only local state.
			MutablePoint control1 = points[++i].copy();
			MutablePoint control2 = points[++i].copy();
			MutablePoint end = points[++i].copy();

			double afv = distance(startPoint, control1)
					+ distance(control1, control2) + distance(control2, end);

			// A control polygon shorter than 100 units is sampled every 0.1 of t, and a longer one
			// every 0.01, giving roughly 10 times as many points.
			if (afv < 100) {
				delta = 0.1;
			} else {
				delta = 0.01;
			}

			t = 0.0;

			// Bounding at 1 + delta / 2 instead of 1 lets the sample near t = 1 through even when the
			// repeatedly summed t lands slightly off 1.
			double top = 1 + delta / 2;

			while (t < top) {
				MutablePoint newPoint = new MutablePoint();
				t2 = (t) * (t); // Time ^ 2
				t3 = (t2) * (t); // Time ^ 3
				one = 1.00 - t;
				oneSquared = one * one;
				oneCubed = oneSquared * one;

				// Cubic Bernstein weights. At t = 0.5 they are 0.125, 0.375, 0.375 and 0.125, for
				// start, control1, control2 and end.
				startX = oneCubed * startPoint.getX();
				startX += 3 * oneSquared * t * control1.getX();
				startX += 3 * one * t2 * control2.getX();
				startX += t3 * end.getX();
				newPoint.setX((float) startX);

				startY = oneCubed * startPoint.getY();
				startY += 3 * oneSquared * t * control1.getY();
				startY += 3 * one * t2 * control2.getY();
				startY += t3 * end.getY();
				newPoint.setY((float) startY);

				list.add5(newPoint);

				t += delta;
			}

			// The next curve starts where this one ended. Each joint is therefore emitted twice:
			// near t = 1 of one curve and at t = 0 of the next.
			end.copyTo(startPoint);
			num4++;
		}

		return (MutablePoint[]) list.toArray(new MutablePoint[0]);
	}
}
