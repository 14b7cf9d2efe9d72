/*
 * Same shape as BlockCore: a segment type with start and end coordinate arrays, stored as given
 * without copying.
 */
package app.shape;

/* Immutable segment data: a segment type and two coordinate arrays. */
public class SegmentCopy {
    public final SegmentType type;
    public final float[] startCoords;
    public final float[] endCoords;

    public SegmentCopy(SegmentType type,float[] sCoords,float[] eCoords) {
        this.type = type;
        startCoords = sCoords;
        endCoords = eCoords;
    }
}
