/*
 * Holds a segment type with start and end coordinate arrays, which are stored as passed in, not
 * copied.
 */
package app.shape;

/** Represents a block of points of the path. Start point and end point */
public class BlockCore {
    public final SegmentType type;
    public final float[] startCoords;
    public final float[] endCoords;
    
    public BlockCore(SegmentType type,float[] sCoords,float[] eCoords) {
        this.type = type;
        startCoords = sCoords;
        endCoords = eCoords;
    }
}
