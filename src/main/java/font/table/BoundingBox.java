/*
 * Holds the two opposite corners of a box as public coordinates that callers read and set
 * directly.
 */
package font.table;

/**
 * Bounding box given by its minimum and maximum coordinates. 
 */
public class BoundingBox
{
    /**
     * The minimum x-coordinate.
     */
    public double xMin;
    /**
     * The minimum y-coordinate.
     */
    public double yMin;
    /**
     * The maximum x-coordinate.
     */
    public double xMax;
    /** The maximum y-coordinate. */
    public double yMax;
    
    /**
     * Creates a bounding box with all coordinates set to zero. 
     */
    public BoundingBox()
    {
        xMin = 0;
        yMin = 0;
        xMax = 0;
        yMax = 0;
    }
    
    /**
     * Creates a bounding box with the given coordinates. 
     */
    public BoundingBox(double xx, double yy, double ww, double hh)
    {
        // The third and fourth arguments become xMax and yMax, so they are corner coordinates, not
        // a width and a height.
        xMin = xx;
        yMin = yy;
        xMax = ww;
        yMax = hh;
    }
}
