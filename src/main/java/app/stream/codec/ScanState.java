/*
 * Mutable set of scan cursors, sizes and a values array, with copy for taking a snapshot. Each
 * accessor reads or writes one field, and copy duplicates every field into a new instance.
 */
package app.stream.codec;

public class ScanState {
    private long startPos;
    private long endPos;
    private long cursor;
    private long limit;
    private long mark;
    private long lastPos;
    private long origin;
    private int[] values;
    private long span;
    private long size;
    private int depth;
    private long step;
    private long ratio;
    /**
     * Non-zero when the component's samples are signed; they are then centred on zero.
     */
    private long signed;

    public long getSize() {
        return size;
    }

    public long getStep() {
        return this.step;
    }

    public void setEndPos(long endPos) {
        this.endPos = endPos;
    }

    /**
     * Returns the new ScanState typed as Object, so callers must cast it. After copying, the
     * primitive fields of the two instances change independently.
     */
    public Object copy() {
        ScanState s = new ScanState();
        s.depth = this.depth;
        s.origin = this.origin;
        // values is shared, not cloned. Changing an element through either instance changes it for
        // both, while calling setValues on one leaves the other's array in place.
        s.values = this.values;
        s.endPos = this.endPos;
        s.limit = this.limit;
        s.cursor = this.cursor;
        s.lastPos = this.lastPos;
        s.ratio = this.ratio;
        s.span = this.span;
        s.size = this.size;
        s.startPos = this.startPos;
        s.mark = this.mark;
        s.step = this.step;
        s.signed = this.signed;
        return s;
    }

    public long getEndPos() {
        return endPos;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public long getCursor() {
        return cursor;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setLastPos(long lastPos) {
        this.lastPos = lastPos;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public long getSpan() {
        return span;
    }

    public void setSpan(long span) {
        this.span = span;
    }

    public long getMark() {
        return mark;
    }

    public void setMark(long mark) {
        this.mark = mark;
    }

    public void setStep(long step) {
        this.step = step;
    }

    public long getRatio() {
        return ratio;
    }

    public void setRatio(long ratio) {
        this.ratio = ratio;
    }

    public long getLimit() {
        return this.limit;
    }

    public long getLastPos() {
        return lastPos;
    }

    public int[] getValues() {
        return values;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSigned() {
        return signed;
    }

    public void setSigned(long signed) {
        this.signed = signed;
    }
}
