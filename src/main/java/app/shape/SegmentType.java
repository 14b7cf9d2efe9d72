/*
 * Kinds of path segment; copy returns its own clone of the values array on each call.
 */
package app.shape;

/** Segment is either a Line, a Quadratic curve,
 * or a Cubic curve.
 */
public enum SegmentType {
    /** Line type */
    LINE,
    /** Quadratic curve type */
    QUAD,
    /** Cubic curve type */
    CURVE;

    /** Returns the possible values */
    public static SegmentType[] copy() {
        return SegmentType.values().clone();
    }
}
