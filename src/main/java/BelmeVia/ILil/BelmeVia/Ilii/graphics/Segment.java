/*
 * A line segment between two MutablePoint ends. The two-point constructor stores its own copies of
 * the given points, while the getters hand back those internal instances.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public class Segment {
    private MutablePoint start;

    private MutablePoint end;

    public Segment() {
        super();
    }

    /**
     * The points are copied into new instances, so later changes to the caller's points do not
     * move the segment; the no-argument constructor leaves both ends null.
     */
    public Segment(MutablePoint start, MutablePoint end) {
        this();
        this.start = new MutablePoint();
        this.end = new MutablePoint();
        start.copyTo(this.start);
        end.copyTo(this.end);
    }

    public MutablePoint getStart() {
        return start;
    }

    public MutablePoint getEnd() {
        return end;
    }
}
