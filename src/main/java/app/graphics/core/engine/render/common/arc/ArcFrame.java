/*
 * Fits an ellipse to the ConicCoefficients built from a tolerance and a transform, and keeps its
 * rotation and semi-axis lengths for ArcOutline to use.
 */
package app.graphics.core.engine.render.common.arc;

import imaging.geometry.ConicCoefficients;

import java.awt.geom.AffineTransform;

public class ArcFrame {
    public final double radiusX;
    public final double radiusY;
    public final double startAngle;

    // Derives the ellipse's rotation and radii from the conic coefficients.
    public ArcFrame(float bezierFlatnessToler, AffineTransform frameTransform) {
        ConicCoefficients coeffs = ConicCoefficients.fromTransform(bezierFlatnessToler, frameTransform);
        // The tilt is half of atan2(B, C - A); it is passed through reverseAngle and then taken
        // from a quarter turn.
        startAngle = 1.5707963267948966 - reverseAngle(Math.atan2(coeffs.coefB, coeffs.coefC - coeffs.coefA) / 2.0);
        double startCos = Math.cos(startAngle);
        double startSin = Math.sin(startAngle);
        double a = ((double) coeffs.coefC) * startCos * startCos + ((double) coeffs.coefB) * startCos * startSin + ((double) coeffs.coefA) * startSin * startSin;
        double c = ((double) coeffs.coefC) * startSin * startSin - ((double) coeffs.coefB) * startCos * startSin + ((double) coeffs.coefA) * startCos * startCos;
        // f is 4·D·a·c, so radiusX reduces to sqrt(D / c) and radiusY to sqrt(D / a); D = 4, a =
        // 4, c = 1 gives 2 and 1.
        double f = ((double) -coeffs.coefD) * (-4.0d) * a * c;
        radiusX = Math.sqrt(f / (4.0d * a * c * c));
        radiusY = Math.sqrt(f / (4.0d * a * a * c));
    }

    /**
     * Lifts a negative angle by one turn, then returns what is left of a full turn: -π/2 gives
     * π/2, and 0 gives 2π.
     */
    public double reverseAngle(double radians) {
        if (radians < 0.0d) {
            radians += 6.283185307179586d;
        }
        return 6.283185307179586d - radians;
    }
}
