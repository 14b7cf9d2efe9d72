/*
 * Builds a FloatPoint whose coordinates are the X and Y read from a PointData instance.
 */
package app.image.convert;

import app.canvas.FloatPoint;
import imaging.psd.core.engine.nodes.PointData;

public final class PointFactory
{
    /**
     * Creates a point from the coordinates of the settings.
     */
    public static FloatPoint create(PointData settings)
    {
        return new FloatPoint(settings.getX(), settings.getY());
    }
}
