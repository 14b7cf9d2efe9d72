/*
 * Produces a pair whose first vector is zero and whose second vector is perpendicular to the input
 * direction. Its length is set by scale, its x part is weighted by front and its y part by back,
 * and firstSymmetry picks which perpendicular side it points to.
 */
package app.geometry.field;

import app.shape.Box;

public class RadialField extends PathAlignment {
    private float scale;
    private boolean firstSymmetry;
    private float front, back;

    public RadialField(float scale, boolean firstSymmetry, float front, float back) {
        this.scale = scale;
        this.firstSymmetry = firstSymmetry;
        this.front = front;
        this.back = back;
    }

    @Override
    public Box getForward(float x, float y) {
        Box result = new Box();
        float length2 = x*x + y*y;
        // A zero direction returns all zeros, which also avoids dividing by a zero length below.
        if (length2 == 0) {
            result.left = 0;
            result.top = 0;
            result.right = 0;
            result.bottom = 0;
        } else {
            // Dividing by length makes the result depend only on the direction: (3, 4) with scale,
            // front and back 1 gives right 1.6 and bottom -1.2.
            float length = (float) Math.sqrt(length2);
            result.left = 0;
            result.top = 0;
            // Perpendicular to the direction, scaled per axis
            result.right = 2 * scale * y * front / length;
            result.bottom = -(2 * scale * x * back / length);
            // When false, both components flip, so the vector points to the opposite perpendicular
            // side.
            if (!firstSymmetry) {
                result.right = -result.right;
                result.bottom = -result.bottom;
            }
        }
        return result;
    }

    @Override
    public boolean isSymmetric() {
        // Reported as symmetric whatever the constructor arguments are.
        return true;
    }
}
