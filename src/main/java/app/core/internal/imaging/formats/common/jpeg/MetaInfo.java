/*
 * A mutable holder for a size, start, offset and ratio. Each one is stored and returned unchanged
 * by a plain setter and getter, with no checks that relate size, start and offset.
 */
package app.core.internal.imaging.formats.common.jpeg;

public class MetaInfo {
    private long size;
    private long start;
    private double ratio;
    private long offset;

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getStart() {
        return start;
    }

    public double getRatio() {
        return ratio;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * As a coding pass, size is the byte count of the data up to the end of the pass. offset
     * first holds the flag telling whether the pass ends a terminated segment, and once the block
     * is coded the pass's own byte count. Callers use these names.
     */
    public long getLength() {
        return getSize();
    }

    public void setLength(long length) {
        setSize(length);
    }

    public void setFlag(long flag) {
        setOffset(flag);
    }
}
