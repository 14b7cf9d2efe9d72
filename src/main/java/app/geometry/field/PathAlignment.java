/*
 * Builds two offset copies of a path segment, one on each side of it, from the offset vectors a
 * subclass returns from getForward for a direction: (left, top) offsets one side and (right,
 * bottom) the other. evaluateCopy fits a cubic to each side through offset end points and an
 * offset middle point. evaluatePoint builds a quadratic for each side by intersecting offset
 * tangents. Either method falls back to offsetLine, which shifts the chord's ends, when the
 * tangents give no usable curve.
 */
package app.geometry.field;

import app.shape.Box;
import app.shape.SegmentCopy;
import app.shape.SegmentType;
import render.stroke.CubicSolver;

import java.util.List;

/**
 *
 * offsets path segments to both sides
 * of the direction given by the field
 *
 */
public abstract class PathAlignment implements VectorField {

    @Override public boolean isSymmetric(){return false; }

    /**
     * Calls flip on the box getForward returns for the same direction, so that instance is changed
     * in place rather than copied.
     */
    @Override public Box getBackward(float x, float y){
        Box forward = getForward(x, y);
        forward.flip();
        return forward;
    }

    private static boolean LOCK = true;
    /**
     * Two points count as the same point when both their x values and their y values pass
     * CubicSolver.isClose within tolerance.
     */
    private static boolean withinTolerance(
            float x0, float y0,
            float x1, float y1,
            float tolerance
    ){
        assert LOCK || tolerance > 0;
        return CubicSolver.isClose(x0, x1, tolerance) && CubicSolver.isClose(y0, y1, tolerance);
    }

    /**
     * Comparisons with NaN are false, so NaN and both infinities give false.
     */
    private static boolean isFinite(float v){
        return Float.NEGATIVE_INFINITY < v && v < Float.POSITIVE_INFINITY;
    }

    /**
     * takes a line and offsets its edges
     * to fit this direction
     */
    private void offsetLine(
            float startX, float startY, float endX, float endY,
            float[] forward, float[] backward
    ){
        // The chord from start to end is the only direction used, so both ends shift by one
        // vector: (left, top) into forward and (right, bottom) into backward. Only indices 0 to 3
        // are written, as start x, start y, end x, end y, and longer arrays keep whatever else
        // they held.
        Box hull = getForward(
                endX - startX,
                endY - startY);

        forward[0] = startX + hull.left;
        forward[1] = startY + hull.top;
        forward[2] = endX + hull.left;
        forward[3] = endY + hull.top;

        backward[0] = startX + hull.right;
        backward[1] = startY + hull.bottom;
        backward[2] = endX + hull.right;
        backward[3] = endY + hull.bottom;
    }

    @Override
    public SegmentCopy evaluateCopy(float[] edge, int offset){
        // Eight floats are read from offset: start point, first control, second control, end
        // point; the startNormal and endNormal names hold the two controls.
        float startX = edge[offset], startY = edge[offset + 1];
        float startNormalX = edge[offset + 2], startNormalY = edge[offset + 3];
        final float endNormalX = edge[offset + 4], endNormalY = edge[offset + 5];
        final float endX = edge[offset + 6], endY = edge[offset + 7];

        float directionX0 = startNormalX - startX;
        float directionX1 = endX - endNormalX;
        float directionY0 = startNormalY - startY;
        float directionY1 = endY - endNormalY;

        float[] newLeft = new float[8];
        float[] newRight = new float[8];

        // a control point lying on its end point leaves no tangent there
        boolean leftCollapsed = withinTolerance(startX, startY, startNormalX, startNormalY, Math.ulp(startNormalY) * 6f);
        // Each tolerance is six ulps of one coordinate, so it grows with the size of the
        // coordinates.
        boolean rightCollapsed = withinTolerance(endNormalX, endNormalY, endX, endY, Math.ulp(endY) * 6f);

        if(leftCollapsed && rightCollapsed){
            offsetLine(startX, startY, endX, endY, newLeft, newRight);

            return new SegmentCopy(SegmentType.LINE, newLeft, newRight);

        }else if(leftCollapsed){
            // start tangent taken from the second control point
            directionX0 = endNormalX - startX;
            directionY0 = endNormalY - startY;

        }else if(rightCollapsed) {
            // end tangent taken from the first control point
            directionX1 = endX - startNormalX;
            directionY1 = endY - startNormalY;
        }

        // The squared dot product equals the product of the squared lengths only when the tangents
        // are parallel or opposite. For example, (1,0) and (2,0) give 2 squared, which is 4,
        // against 1 times 4. The same case makes the determinant in stable zero.
        float directionDot = (directionX0 * directionX1) + (directionY0 * directionY1);

        float directionDotSq = directionDot * directionDot;

        float directionMagSq
                =
                ((directionX0 * directionX0) + (directionY0 * directionY0))
            *    ((directionX1 * directionX1) + (directionY1 * directionY1));

        // parallel end tangents: degenerate to an offset line
        if(CubicSolver.isClose(directionDotSq, directionMagSq, Math.ulp(directionDotSq) * 4f)){
            offsetLine(startX, startY, endX, endY, newLeft, newRight);
            return new SegmentCopy( SegmentType.LINE, newLeft, newRight);

        }

        // The point at t = 1/2 is (start + 3 first control + 3 second control + end) / 8. For
        // example, start (0,0), controls (0,3) and (3,3) and end (3,0) give x = (0 + 9 + 3) / 8 =
        // 1.5 and y = 18 / 8 = 2.25.
        float controlLeftX = (endNormalX + startNormalX) * 3f;

        float controlLeftY = (endNormalY + startNormalY) * 3f;

        float controlLeftFactor = 1/8f;

        // point of the curve at t = 1/2
        float controlLeftCenterX = (startX + controlLeftX + endX) * controlLeftFactor;

        float centerY = (startY + controlLeftY + endY) * controlLeftFactor;

        // Each of the three points moves by the offset for its own local direction. The middle
        // direction is end + second control - start - first control, and the derivative at t = 1/2
        // is 3/4 of it.
        Box leftCenterControl = getForward(directionX0, directionY0);

        // tangent of the curve at t = 1/2
        Box center = getForward(endNormalX + endX - startX - startNormalX, endNormalY + endY - startY - startNormalY);
        Box rightCenterControl = getForward(directionX1, directionY1);

        float leftAnchorX = leftCenterControl.left + startX;
        float leftAnchorY = leftCenterControl.top + startY;

        float midAnchorX = center.left + controlLeftCenterX;
        float midAnchorY = center.top + centerY;

        float rightAnchorX = rightCenterControl.left + endX;
        float rightAnchorY = rightCenterControl.top + endY;

        // control point distances are chosen so the offset curve
        // passes through the offset midpoint
        float stable
                = 4f
                / (3 * (directionX0 * directionY1
                        - directionY0 * directionX1));

        // New controls are start anchor + a·d0 and end anchor + b·d1. Making their t = 1/2 point
        // equal the offset middle gives a·d0 + b·d1 = 4/3 (2 mid - start anchor - end anchor).
        // This is that difference, and Cramer's rule with determinant d0 × d1 (stable = 4 / (3
        // det)) gives a as leftX and b as leftY.
        float distanceLeftX = ((2f * midAnchorX) - leftAnchorX - rightAnchorX);

        float distanceLeftY = (2f * midAnchorY) - leftAnchorY - rightAnchorY;

        float leftX = stable * (
                directionY1 * distanceLeftX
                        - directionX1 * distanceLeftY);

        float leftY
                = stable * (
                directionX0 * distanceLeftY
                        - directionY0 * distanceLeftX);

        newLeft[0] = leftAnchorX;
        newLeft[1] = leftAnchorY;
        newLeft[2] = leftX * directionX0 + leftAnchorX;
        newLeft[3] = leftX * directionY0 + leftAnchorY;
        newLeft[4] = rightAnchorX + leftY * directionX1;
        newLeft[5] = rightAnchorY + leftY * directionY1;
        newLeft[6] = rightAnchorX;
        newLeft[7] = rightAnchorY;

        // The same fit is repeated for the (right, bottom) side, reusing stable and the tangents,
        // which do not depend on the side.
        float leftNormalAnchorX = leftCenterControl.right + startX;
        float leftNormalAnchorY = leftCenterControl.bottom + startY;

        float leftNormalCenterControlX = center.right + controlLeftCenterX;

        float leftNormalCenterControlY = center.bottom + centerY;

        float rightNormalAnchorX = endX + rightCenterControl.right;
        float rightNormalAnchorY = endY + rightCenterControl.bottom;

        distanceLeftX = ((2f * leftNormalCenterControlX) - leftNormalAnchorX - rightNormalAnchorX);

        distanceLeftY = (2f * leftNormalCenterControlY) - leftNormalAnchorY - rightNormalAnchorY;

        leftX
                = stable * (
                directionY1 * distanceLeftX
                        - directionX1 * distanceLeftY);

        leftY
                = stable * (
                directionX0 * distanceLeftY
                        - directionY0 * distanceLeftX);

        newRight[0] = leftNormalAnchorX;
        newRight[1] = leftNormalAnchorY;
        newRight[2] = leftX * directionX0 + leftNormalAnchorX;
        newRight[3] = leftX * directionY0 + leftNormalAnchorY;
        newRight[4] = rightNormalAnchorX + leftY * directionX1;
        newRight[5] = rightNormalAnchorY + leftY * directionY1;
        newRight[6] = rightNormalAnchorX;
        newRight[7] = rightNormalAnchorY;

        return new SegmentCopy( SegmentType.CURVE, newLeft, newRight);

    }

    @Override
    public SegmentCopy evaluatePoint(float[] edge, int offset){

        // Six floats are read: start, single control, end. d0 runs from start to control and d1
        // from control to end.
        float startX = edge[offset], startY = edge[offset + 1];
        float endX = edge[offset + 4], endY = edge[offset + 5];
        float directionX0 = edge[offset + 2] - startX;
        float directionY0 = edge[offset + 3] - startY;
        float directionX1 = endX - edge[offset + 2];
        float directionY1 = endY - edge[offset + 3];

        final Box left = getForward(directionX0, directionY0);
        final Box right = getForward(directionX1, directionY1);

        float[] newLeft = new float[6];
        float[] newRight = new float[6];
        // Only the end points of each side are set here; indices 2 and 3 come from the solve or
        // from the reflection below.
        newLeft[0] = startX + left.left;
        newLeft[1] = startY + left.top;

        newLeft[4] = endX + right.left;
        newLeft[5] = endY + right.top;

        newRight[0] = startX + left.right;
        newRight[1] = startY + left.bottom;
        newRight[4] = endX + right.right;
        newRight[5] = endY + right.bottom;

        // the control point is the intersection of the offset tangents
        float startNormalX = newLeft[0];
        float startNormalY = newLeft[1];
        float endNormalX = newLeft[4];
        float endNormalY = newLeft[5];

        // The lines run through the offset start along d0 and through the offset end back along
        // d1, and the result is read from newLeft at index 2.
        CubicSolver.solveControl(
                startNormalX,
                startNormalY,
                startNormalX + directionX0,
                startNormalY + directionY0,
                endNormalX,
                endNormalY,
                endNormalX - directionX1,
                endNormalY - directionY1,

                // control offset
                newLeft, 2);

        float controlX = newLeft[2];
        float controlY = newLeft[3];

        // A NaN or infinite coordinate counts as no intersection, so the other side is solved the
        // same way.
        if(!isFinite(controlX) || !isFinite(controlY)){

            startNormalX = newRight[0];
            startNormalY = newRight[1];
            endNormalX = newRight[4];
            endNormalY = newRight[5];

            CubicSolver.solveControl(
                    startNormalX,
                    startNormalY,
                    startNormalX + directionX0,
                    startNormalY + directionY0,
                    endNormalX,
                    endNormalY,
                    endNormalX - directionX1,
                    endNormalY - directionY1,

                    // control offset
                    newRight, 2);

            controlX = newRight[2];
            controlY = newRight[3];

            if(!isFinite(controlX) || !isFinite(controlY)){

                // neither side has an intersection, degenerate to a line
                offsetLine(startX, startY, endX, endY, newLeft, newRight);

                // offsetLine rewrites indices 0 to 3 of both arrays, while indices 4 and 5 keep
                // the offset end points set above.
                return new SegmentCopy(SegmentType.LINE, newLeft, newRight);

            }else{
                // reflect the control point through the original one
                newLeft[2] = 2f * edge[offset + 2] - controlX;
                // This also replaces whatever the failed left solve left in newLeft[2] and
                // newLeft[3].
                newLeft[3] = 2f * edge[offset + 3] - controlY;

                return new SegmentCopy( SegmentType.QUAD, newLeft, newRight);
            }
        }

        // reflect the control point through the original one
        newRight[2] = 2f * edge[offset + 2] - controlX;
        // For example, original control (2,2) and left control (2,3) give right control (4 - 2, 4
        // - 3) = (2,1).
        newRight[3] = 2f * edge[offset + 3] - controlY;

        return new SegmentCopy(
                SegmentType.QUAD,
                newLeft,
                newRight);
    }

    @Override
    public boolean isDirectional() {
        return false;
    }

    @Override
    public List<VectorField> getSubFields(){
        throw new UnsupportedOperationException("Not composite PathAlignment does not support CompoundAlignments");
    }
}
