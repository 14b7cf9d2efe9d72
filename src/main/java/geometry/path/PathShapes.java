/*
 * Builds closed outlines as lists of cubic Bezier segments, each eight floats: start point, two
 * control points, end point. The circle is written as quadratic segments and passed one by one
 * through quadToCubic, while the ellipse is written directly in cubic form. In both, each segment
 * starts where the previous one ended, and the last returns to the first start.
 */
package geometry.path;

import app.collections2.ResizableList;
import app.arrays2.ArrayUtils;

public abstract class PathShapes {

    /**
     * Approximates a circle of radius A centred at (B, C) with eight quadratic arcs,
     * each converted to a cubic segment.
     */
    public static ResizableList<float[]> hexagonPath(float A, float B, float C) {
        // With A=1 at the origin the end points run (1,0), (0.707,-0.707), (0,-1), (-1,0), (0,1)
        // and back to (1,0), stepping 45 degrees; each control point lies 0.41421357, the tangent
        // of 22.5 degrees, along the tangent from its segment's start.
        var polygon = new ResizableList<float[]>();
        polygon.add(quadToCubic(new float[] {
            B + A, C,
            B + A, C + A * -0.41421357F, B + A * 0.70710677F, C + A * -0.70710677F
        }));

        polygon.add(quadToCubic(new float[] {
            B + A * 0.70710677F, C + A * -0.70710677F, B + A * 0.41421357F, C + A * -1,
            B, C + A * -1
        }));

        polygon.add(quadToCubic(new float[] {
            B, C + A * -1, B + A * -0.41421357F, C + A * -1,
            B + A * -0.70710677F, C + A * -0.70710677F
        }));

        polygon.add(quadToCubic(new float[] {
            B + A * -0.70710677F, C + A * -0.70710677F, B + A * -1, C + A * -0.41421357F,
            B + A * -1, C
        }));

        polygon.add(quadToCubic(new float[] {
            B + A * -1, C, B + A * -1,
            C + A * 0.41421357F, B + A * -0.70710677F, C + A * 0.70710677F
        }));

        polygon.add(quadToCubic(new float[] {
            B + A * -0.70710677F, C + A * 0.70710677F, B + A * -0.41421357F,
            C + A, B, C + A
        }));

        polygon.add(quadToCubic(new float[] {
            B, C + A, B + A * 0.41421357F, C + A,
            B + A * 0.70710677F, C + A * 0.70710677F
        }));

        // finish path
        polygon.add(quadToCubic(new float[] {
            B + A * 0.70710677F, C + A * 0.70710677F, B + A, C + A * 0.41421357F,
            B + A, C
        }));

        return polygon;

    }

    /**
     * Approximates the ellipse inside the box (xZero, yZero, width, height)
     * with four cubic Bezier segments.
     */
    public static ResizableList<float[]> ellipsePath(float xZero, float yZero, float width, float height) {
        // Example: box (0, 0, 10, 20) gives radii 5 and 10, centre (5, 10), xMagic about 2.76 and
        // yMagic about 5.52, so the first segment runs from the left point (0, 10) through (0,
        // 4.48) and (2.24, 0) to the top point (5, 0).
        float xRadius = width / 2;
        float xCenter = xZero + xRadius;
        float yRadius = height / 2;
        float yCenter = yZero + yRadius;
        // Fraction of each radius at which the control points sit along the tangents, the usual
        // value for fitting a quarter ellipse with one cubic.
        float magic = 0.5522848F;
        float xMagic = xRadius * magic;
        float yMagic = yRadius * magic;
        float xEnd = xCenter + xRadius;
        float yEnd = yCenter + yRadius;

        ResizableList<float[]> polygon = new ResizableList<float[]>();
        polygon.append(new float[] {
            xCenter - xRadius, yCenter, xCenter - xRadius, yCenter - yMagic, xCenter - xMagic, yCenter - yRadius, xCenter, yCenter - yRadius
        });
        polygon.append(new float[] {
            xCenter, yCenter - yRadius, xCenter + xMagic, yCenter - yRadius, xEnd, yCenter - yMagic, xEnd, yCenter,
        });
        polygon.append(new float[] {
            xEnd, yCenter, xEnd, yCenter + yMagic, xCenter + xMagic, yEnd, xCenter, yEnd,
        });
        polygon.append(new float[] {
            xCenter, yEnd, xCenter - xMagic, yEnd, xCenter - xRadius, yCenter + yMagic, xCenter - xRadius, yCenter,
        });
        return polygon;
    }

    public static float[] quadToCubic(float[] quad) {
        // Only a six-float quadratic is converted; any other length returns
        // ArrayUtils.EMPTY_FLOATS. Example: (0,0, 3,3, 6,0) becomes (0,0, 2,2, 4,2, 6,0).
        if (quad.length != 6)
            return ArrayUtils.EMPTY_FLOATS;

        // Degree elevation: the cubic control points lie 2/3 of the way from each end toward the quadratic control point.
        return new float[] {
            quad[0], quad[1], quad[0] * 0.33333334F + quad[2] * 0.6666667F, quad[1] * 0.33333334F + quad[3] * 0.6666667F,
            quad[2] * 0.6666667F + quad[4] * 0.33333334F, quad[3] * 0.6666667F + quad[5] * 0.33333334F, quad[4], quad[5],
        };
    }
}
