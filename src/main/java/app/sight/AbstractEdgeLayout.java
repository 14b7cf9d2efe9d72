/*
 * Supplies the helpers shared by edge layouts: a line intersection that finds join corners, and a
 * test for which side of a segment is anchored.
 */
package app.sight;

import app.canvas.FloatPoint;
import imaging.geometry.LineSegment;
import render.stroke.CubicSolver;

/**
 * Base for edge layouts: shared line intersection and side checks.
 */
abstract class AbstractEdgeLayout implements SightVisitor {

    // Intersects the two offset edge lines meeting at (width, height).
    protected static FloatPoint computeIntersection(
            float width, float height, float startX, float startY, float endX, float endY,
            float candX1, float candY1, float candX2, float candY2) {
        float[] result = new float[2];

        // The first line runs backwards from pivot+cand1 along (startX, startY); the second runs
        // from pivot+cand2 along (endX, endY). For example, pivot (0,0), cand1 (0,1), start (1,0),
        // cand2 (1,0) and end (0,1) give the lines y=1 and x=1, which meet at (1,1).
        CubicSolver.intersectLines(
                width - startX + candX1,
                height - startY + candY1,
                width + candX1,
                height + candY1,
                width + candX2,
                height + candY2,
                width + endX + candX2,
                height + endY + candY2,
                result,
                0);

        float x = result[0];
        float y = result[1];
        return new FloatPoint(x, y);
    }

    protected static boolean isAnchoredSide(LineSegment.Side side, boolean isBehindStartSide) {
        // Yields false whenever the side is not the one expected for the flag, including any value
        // other than LEFT and RIGHT.
        return (isBehindStartSide && side == LineSegment.Side.LEFT)
                || (!isBehindStartSide && side == LineSegment.Side.RIGHT);
    }
}
