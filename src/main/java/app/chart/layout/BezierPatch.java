/*
 * Scene node holding one cubic Bezier curve as four control points in a CubicSegment, plus a
 * colour that defaults to black. applyStyle moves all four points through a Matrix, computeBounds
 * samples the curve to get its axis-aligned box, and accept hands the node to a visitor only while
 * it is visible.
 */
package app.chart.layout;

import static app.arrays.TypeUtil.typeOf;
import static app.array2.ObjectArray.createVector;
import static app.array2.ObjectArray.getArray;
import static app.array2.MathOps.sqrt;

import app.collections2.ResizableList;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import app.canvas.FloatPoint;

public class BezierPatch extends SceneNode 
	implements DataHolder, StyleApplier
{	 
	public BezierPatch()
	{
	}

	public BezierPatch(final ArgbColor colorSpace)
	{
		this.colorSpace = colorSpace;
	}

	public BezierPatch(final CubicSegment leftUpRight)
	{
		leftUpRight.assign(corners);
	}

	public BezierPatch(final CubicSegment leftUpRight, 
		final ArgbColor colorSpace)
	{
		this(leftUpRight);
		this.colorSpace = colorSpace;
	}

	public BezierPatch(final FloatPoint leftUp, final FloatPoint up, 
		final FloatPoint rightUp)
	{
		corners = new CubicSegment(leftUp, up, rightUp);
	}

	public BezierPatch(final FloatPoint leftUp, final FloatPoint up, 
		final FloatPoint rightUp, final FloatPoint right)
	{
		corners = new CubicSegment();
		corners.copyLeftHandleTo(leftUp);
		corners.copyAnchorTo(up);
		corners.copyRightHandleTo(rightUp);
		corners.copyRightAnchorTo(right);
	}

    /**
     * Euclidean distance, used only to estimate curve length when choosing the sampling step.
     */
    private static double distance(final FloatPoint p1, final FloatPoint p2)
    {
        double xd = p2.getX()-p1.getX(), yd = p2.getY()- p1.getY();
        return sqrt(xd * xd + yd * yd);
    }

	@Override public void applyStyle(final Matrix transform)
	{
		// The four points are copied out in order, transformed together in one call and stored
		// back, so the curve itself moves.
		final FloatPoint[] segments = (FloatPoint[]) getArray(
			createVector(typeOf(FloatPoint.class), 4));
		corners.getLeftHandle().copyTo(segments[0]);
		corners.getAnchor().copyTo(segments[1]);
        corners.getRightHandle().copyTo(segments[2]);
        corners.getRightAnchor().copyTo(segments[3]);
		transform.transform(segments);
		corners.copyLeftHandleTo(segments[0]);
		corners.copyAnchorTo(segments[1]);
        corners.copyRightHandleTo(segments[2]);
        corners.copyRightAnchorTo(segments[3]);
	}

	@Override public void accept(final ElementVisitor visitor)
	{
		// Hidden patches are skipped entirely rather than visited.
		if (isVisible())
		{
			visitor.visitBezierPatch(this);
		}
	}

	public void copyCornersInto(final CubicSegment corners)
	{
		corners.assign(this.corners);
	}

    @Override public void transformPoints(final FloatPoint[] leftUp, 
		final FloatPoint[] rightBottom, final Matrix m)
    {
		FloatPoint[] segments = new FloatPoint[] {
			this.corners.getLeftHandle(),
			this.corners.getAnchor(),
			this.corners.getRightHandle(),
			this.corners.getRightAnchor()};

		final ResizableList<FloatPoint> points =
			new ResizableList<FloatPoint>();
        double step;

        // With four control points and a loop bound of 1, this body runs exactly once and reads
        // segments[0] to segments[3].
        for (int tag = 0; tag < 1; tag++)
        {
            FloatPoint seg = segments[tag];
            FloatPoint seg2 = segments[tag + 1];
            FloatPoint seg3 = segments[tag + 2];
            FloatPoint rt = segments[tag + 3];
			FloatPoint pnt = seg.duplicate();
            // The length of the control polygon is an upper bound on the curve's length; under 100
            // units about 11 samples are taken, otherwise about 101.
            double gap = distance(pnt, seg2) + 
                distance(seg2, seg3) + distance(seg3, rt);

            if (gap < 100)
            {
                step = 0.1;
            }
            else 
            {
                step=0.01;
            }

            // sample points along the cubic curve
            for (int i = 0, n = (int) Math.round(1 / step); i <= n; i++)
            {
                final double t = (double) i / n;
                final FloatPoint point = new FloatPoint();
                final double t2 = t*t;
                final double t3 = t*t*t;
                final double s = 1-t;
                final double s2 = s*s;
                final double s3 = s2*s;
                // These are the cubic Bernstein weights s³, 3s²t, 3st² and t³; at t = 0.5 they are
                // 0.125, 0.375, 0.375 and 0.125, so the point leans toward the two middle control
                // points.
                final double b1 = s2*3*t;
                final double b2 = s*3*t2;
                point.setX((float)(seg.getX()*s3 + seg2.getX()*b1
                    + seg3.getX()*b2 + rt.getX()*t3));
                point.setY((float)(s3*seg.getY() + b1*seg2.getY()
                    + b2*seg3.getY() + t3*rt.getY()));
                points.addItem(point);
            }

			rt.copyTo(pnt);
        }

        float y0 = 0, x0 = 0, x1 = 0, y1 = 0;
        boolean init = true;

		// t = 0 is always sampled, so the list is never empty and its first point seeds both
		// corners.
		for (FloatPoint pt : points.toArray(new FloatPoint[0]))
        {
            if (init)
            {
                x1 = pt.getX();
				y1 = pt.getY();
                x0 = pt.getX();
                y0 = pt.getY();
                init = false;
            }
            else
            {
                if (pt.getX() > x1)
                {
                    x1 = pt.getX();
                }

                if (pt.getY() > y1)
                {
                    y1 = pt.getY();
                }

                if (pt.getX() <x0)
                {
                    x0 = pt.getX();
                }

                if (pt.getY() < y0)
                {
                    y0 = pt.getY();
                }
            }
        }

		// The box covers sampled points only, so it can fall slightly inside a true extreme that
		// lies between samples; the caller must supply non-null first elements in both arrays.
		leftUp[0].setX(x0);
		leftUp[0].setY(y0);
		rightBottom[0].setX(x1);
		rightBottom[0].setY(y1);
    }

	public ArgbColor getColorSpace()
	{
		return colorSpace;
	}

	public CubicSegment getCorners()
	{
		return corners;
	}

	@Override public SceneNode getData()
	{
		CubicSegment sg = new CubicSegment();
		// Each point is rebuilt from its coordinates, so sg shares no FloatPoint objects with this
		// patch.
		sg.copyLeftHandleTo(new FloatPoint(
			corners.getLeftHandle().getX(), corners.getLeftHandle().getY()));
		sg.copyRightAnchorTo(new FloatPoint(
			corners.getRightAnchor().getX(), corners.getRightAnchor().getY()));
		sg.copyAnchorTo(new FloatPoint(
			corners.getAnchor().getX(), corners.getAnchor().getY()));
		sg.copyRightHandleTo(new FloatPoint(
			corners.getRightHandle().getX(), corners.getRightHandle().getY()));
		final BezierPatch z = new BezierPatch(sg, this.colorSpace);
		sg.assign(z.corners);
		return z;
	}

    private ArgbColor colorSpace = ArgbColor.BLACK;
    /**
     * getCorners returns this object itself, so changes the caller makes to it reach this patch.
     */
    private CubicSegment corners = new CubicSegment();
}
