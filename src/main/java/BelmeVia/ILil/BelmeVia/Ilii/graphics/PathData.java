/*
 * Pairs an array of Color2 points with an array of float weights, and compares and hashes them by
 * array contents rather than by identity. The constructor starts each array with one slot and both
 * setters refuse null, so neither array is ever null. The two lengths are not tied to each other.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.Registered;
import app.array2.ObjectArray;

import java.util.Arrays;

@Registered
public final class PathData
{
    private Color2[] $points;

    public final Color2[] getPoints() {
        return $points;
    }

    /**
     * The caller's array is stored as is, so later changes to it show through the getter and
     * change the results of equals and hashCode.
     */
    public final void setPoints(Color2[] value) {
        if (value == null) {
            throw new psd.error.ArgumentNullException("value");
        }

        $points = value;
    }

    private float[] $weights;

    public final float[] getWeights() {
        return $weights;
    }

    public final void setWeights(float[] value) {
        if (value == null) {
            throw new psd.error.ArgumentNullException("value");
        }
        $weights = value;
    }

    public PathData() {
        // Builds a one-element Color2 array through createInstance, which fills it with default
        // elements, matching the one-element weights array created next.
        $points = (Color2[]) ObjectArray.toArray(ObjectArray.createInstance(
                app.arrays.TypeUtil.typeOf(Color2.class), 1));
        $weights = new float[1];
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof PathData)) {
            return false;
        }

        PathData Pathdata2 = (PathData) ((obj instanceof PathData) ? obj : null);

        // 比较两个数组是否相等。
        return (Arrays.equals(Pathdata2.$points, $points) && Arrays.equals(Pathdata2.$weights, $weights));
    }

    @Override
    public final int hashCode() {
        // The array content hashes are combined with XOR, so objects with equal contents give
        // equal hashes, as equals requires.
        return Arrays.hashCode($points) ^ Arrays.hashCode($weights);
    }
}
