/*
 * A plain holder for thirteen block counters and positions, read and written only through paired
 * getters and setters. No method calculates or checks anything. Each setter stores its argument as
 * given, so the fields never constrain each other. Any agreement between, say, totalIn and
 * totalOut, or start, step and end, has to come from the code that fills them.
 */
package app.stream.codec;

public class BlockCounters {
    /**
     * A field that has not been set keeps Java's default of zero, so a getter called before its
     * setter returns 0.
     */
    private long totalIn;
    private long totalOut;
    private long available;
    private long pending;
    private long mark;
    private long limit;
    private long cursor;
    private long window;
    /**
     * mode is the only int among the fields, and any value is accepted.
     */
    private int mode;
    private long start;
    private long offset;
    private long step;
    private long end;

    /**
     * The setters are independent of each other, so the order in which they are called does not
     * matter.
     */
    public void setStart(long start) {
        this.start = start;
    }
    public void setStep(long step) {
        this.step = step;
    }
    public void setTotalOut(long totalOut) {
        this.totalOut = totalOut;
    }
    public long getTotalOut() {
        return this.totalOut;
    }
    public long getOffset() {
        return this.offset;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
    public long getTotalIn() {
        return this.totalIn;
    }
    public void setAvailable(long available) {
        this.available = available;
    }
    public void setEnd(long end) {
        this.end = end;
    }
    public void setOffset(long offset) {
        this.offset = offset;
    }
    public void setTotalIn(long totalIn) {
        this.totalIn = totalIn;
    }
    public long getLimit() {
        return this.limit;
    }
    public long getPending() {
        return this.pending;
    }
    public long getAvailable() {
        return this.available;
    }
    public void setMark(long mark) {
        this.mark = mark;
    }
    public long getStep() {
        return this.step;
    }
    public long getEnd() {
        return this.end;
    }
    public void setPending(long pending) {
        this.pending = pending;
    }
    public long getMark() {
        return this.mark;
    }
    public long getCursor() {
        return this.cursor;
    }
    public void setLimit(long limit) {
        this.limit = limit;
    }
    public void setWindow(long window) {
        this.window = window;
    }
    public long getWindow() {
        return this.window;
    }
    public long getStart() {
        return this.start;
    }
    public void setCursor(long cursor) {
        this.cursor = cursor;
    }
    public int getMode() {
        return this.mode;
    }
}
