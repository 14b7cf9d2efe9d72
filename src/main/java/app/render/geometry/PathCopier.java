/*
 * Copies a FloatArrayPair into a new FloatPairBuffer with fresh arrays. The pair's first array
 * goes to the Ys and its second to the Xs, so later writes to either object leave the other
 * unchanged.
 */
package app.render.geometry;

import app.geom.path.FloatPairBuffer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FloatArrayPair;

public final class PathCopier {
    public static FloatPairBuffer copyPath(FloatArrayPair path) {
        FloatPairBuffer buffer = new FloatPairBuffer();

        buffer.setYs(new float[path.getFirst().length]);
        buffer.setXs(new float[path.getSecond().length]);

        System.arraycopy(path.getFirst(), 0, buffer.getYs(), 0, path.getFirst().length);
        System.arraycopy(path.getSecond(), 0, buffer.getXs(), 0, path.getSecond().length);

        return buffer;
    }
}
