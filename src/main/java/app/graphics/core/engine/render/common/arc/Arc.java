/*
 * An elliptical arc about (centerX, centerY) whose axes are turned by rotation. The start and end
 * angles, in radians, are the directions from the center to the arc's ends measured against the
 * first axis, so the arc runs through the points at those directions on the ellipse, from start
 * to end. ArcOutline walks it through getPathIterator.
 */
package app.graphics.core.engine.render.common.arc;

import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.PathIterator;

final class Arc {
    private final Arc2D.Double arc;
    private final AffineTransform placement;

    Arc(double centerX, double centerY, double radiusX, double radiusY, double rotation, double startAngle, double endAngle, boolean closed) {
        double start = toParameter(startAngle, radiusX, radiusY);
        double end = toParameter(endAngle, radiusX, radiusY);
        // Arc2D measures its angles in degrees with y pointing up, so both angle and sweep are
        // negated to run from start to end with y pointing down, as the directions are measured.
        this.arc = new Arc2D.Double(-radiusX, -radiusY, 2.0d * radiusX, 2.0d * radiusY, -Math.toDegrees(start), -Math.toDegrees(end - start), closed ? Arc2D.CHORD : Arc2D.OPEN);
        this.placement = AffineTransform.getTranslateInstance(centerX, centerY);
        this.placement.rotate(rotation);
    }

    /**
     * The ellipse parameter of the point in the given direction, kept within a quarter turn of
     * the direction so the order and sweep of the two ends are preserved. On a circle, or a flat
     * ellipse, the direction is used as it is.
     */
    private static double toParameter(double angle, double radiusX, double radiusY) {
        if (radiusX <= 0.0d || radiusY <= 0.0d || radiusX == radiusY) {
            return angle;
        }
        double parameter = Math.atan2(Math.sin(angle) / radiusY, Math.cos(angle) / radiusX);
        double offset = Math.IEEEremainder(parameter - angle, 2.0d * Math.PI);
        return angle + offset;
    }

    PathIterator getPathIterator(AffineTransform transform) {
        AffineTransform full = new AffineTransform(this.placement);
        if (transform != null) {
            full.preConcatenate(transform);
        }
        return this.arc.getPathIterator(full);
    }
}
