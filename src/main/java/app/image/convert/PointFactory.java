/*
 * Builds a FloatPoint whose coordinates are the X and Y read from a ViewSettings instance.
 */
package app.image.convert;

import app.canvas.FloatPoint;
import imaging.psd.core.engine.nodes.ViewSettings;

public final class PointFactory
{
    /**
     * Creates a point from the coordinates of the settings.
     */
    public static FloatPoint create(ViewSettings settings)
    {
        return new FloatPoint(settings.getX(), settings.getY());
    }
}
