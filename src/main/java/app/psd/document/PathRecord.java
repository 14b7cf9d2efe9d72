/*
 * Wraps an array of ResourceBlock paths; getPaths returns the array given to the constructor.
 */
package app.psd.document;

import app.array2.Marker2;
import app.metrics.ResourceBlock;

public class PathRecord extends Marker2
{
    private ResourceBlock[] paths;

    public PathRecord(ResourceBlock[] paths)
    {
        this.paths = paths;
    }

    public final ResourceBlock[] getPaths()
    {
        return this.paths;
    }
}
