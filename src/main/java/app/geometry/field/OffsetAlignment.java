/*
 * Offsets a path by a fixed distance for PathAlignment: the forward side stays on the path, and
 * the backward side moves twice offset along the perpendicular, on the side leftSide picks.
 */
package app.geometry.field;

import app.shape.Box;

/**
 *
 * offsets a path by a fixed distance
 * perpendicular to its direction
 *
 */
public class OffsetAlignment extends PathAlignment {

    private float offset;
    private boolean leftSide;

    public OffsetAlignment(float offset, boolean leftSide){
        this.offset = offset;
        this.leftSide = leftSide;
    }

    @Override
    public Box getForward(float directionX, float directionY) {
        Box get = new Box();

        float directionMagSq = directionX * directionX + directionY * directionY;

        // A zero direction has no perpendicular, so both offsets are zero instead of dividing by
        // zero.
        if(directionMagSq == 0){

            get.left = 0;
            get.top = 0;
            get.right = 0;
            get.bottom = 0;
        }else{
            float magnitude = (float) Math.sqrt(directionMagSq);

            get.left = 0;

            get.top = 0;

            // perpendicular to the direction, scaled by twice the offset
            get.right = directionY * 2 * offset / magnitude;

            // For example, direction (1,0) with offset 3 and leftSide true gives right 0 and
            // bottom -6, and leftSide false gives bottom 6.
            get.bottom = -directionX * 2 * offset / magnitude;

            if(!leftSide) {
                get.right = -get.right;
                get.bottom = -get.bottom;
            }
        }

        return get;
    }

    @Override
    public boolean isSymmetric() {
        return true;
    }

}
