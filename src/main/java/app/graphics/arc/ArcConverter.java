/*
 * Computes the start and end points of an elliptical arc inscribed in a rectangle and returns them
 * through index 0 of two caller-supplied arrays; angles are given in degrees.
 */
package app.graphics.arc;

import app.numeric.MathUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.array2.MathOps;

public final class ArcConverter
{
    public static void appendArc(Rect2 rect, float angle, float arclen, Point2[] startingPoints, Point2[] cur_pos)
    {
        // Any whole-turn sweep, including 0, puts both points at the rectangle position; this
        // branch copies into existing elements, so index 0 of each array must already be non-null.
        if (arclen % 360 == 0)
        {
            Point2 p = rect.getPosition();
            p.copyInto(startingPoints[0]);
            p.copyInto(cur_pos[0]);
        }
        else
        {
            // radii of the ellipse
            double rx = (rect.getWidth() / 2.0);
            double ry = (rect.getHeight() / 2.0);
            double theta = (angle * Math.PI / 180);
            double dtheta = ((angle + arclen) * Math.PI / 180);
            // center
            double x = rx + rect.getX();
            double y = ry + rect.getY();
            // starting point
            startingPoints[0] = new Point2(MathUtil.toInt(x + rx * MathOps.cos(theta)), MathUtil.toInt(y + ry * MathOps.sin(theta)));
            // ending point
            cur_pos[0] = new Point2(MathUtil.toInt(x + rx * MathOps.cos(dtheta)), MathUtil.toInt(y + ry * MathOps.sin(dtheta)));
        }
    }
}
