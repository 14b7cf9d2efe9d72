/*
 * Builds a rotation about origin towards target. It returns the identity when target lies straight
 * to the right of origin or when either distance is not positive; the other point serves only in
 * that distance check.
 */
package app.geometry;

import app.render.geometry.CoordinateConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.array2.MathOps;
import app.geom.path.Transform2D;

public final class ArcBuilder {
    public static Transform2D buildArc(MutablePoint origin, MutablePoint target, MutablePoint other) {
        var rotationAngle = 0.0;
        var transform = new Transform2D();
        if (!(origin.getX() < target.getX()) || origin.getY() != target.getY()) {
            double distance = GeometryUtils.squaredDistance(origin, target);
            double otherDistance = GeometryUtils.squaredDistance(origin, other);
            if (distance > 0.0 && otherDistance > 0.0) {
                // The divisor is the square root of GeometryUtils.squaredDistance. The angle
                // becomes π minus itself when target is left of origin, so origin (0,0) and target
                // (-1,0) give asin(0) = 0, then π, a 180 degree turn.
                rotationAngle = MathOps.asin((target.getY() - origin.getY()) / Math.sqrt(distance));
                if(target.getX() < origin.getX()) {
                    rotationAngle = 3.141592653589793 - rotationAngle;
                }
                transform.rotateAround(((float)GeometryUtils.radiansToDegrees(rotationAngle)), CoordinateConverter.convert(origin));
            }
        }

        return transform;
    }
}
