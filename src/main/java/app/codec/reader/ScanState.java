/*
 * Mutable bookkeeping for a scan: width, height and limit are fixed by the constructor, while the
 * counters and the list of tile states are changed through setters and cleared by reset.
 */
package app.codec.reader;

import app.collections2.ResizableList;

public class ScanState {

    private int runStart;
    private int runEnd;
    private int lineHeight;

    private int gapAfter;
    private int depth;
    private int flags;
    private int pageNumber;
    private int padding;
    private int width;
    private int height;
    private int limit;

    /**
     * getEntries returns this list itself, so callers add to and read from the state's own list,
     * and a reset swaps in a new one.
     */
    private ResizableList<TileState> entries;

    public ScanState(int width, int height, int limit) {
        this.width = width;
        this.height = height;
        entries = new ResizableList<>();
        this.limit = limit;
    }

    public int getWidth() {
        return width;
    }

    public ResizableList<TileState> getEntries() {
        return entries;
    }

    public void setRunStart(int value) {
        flags = value;
    }

    public void setLineHeight(int value) {
        lineHeight = value;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * What is left of the limit after the current depth, e.g. limit 8 and depth 3 gives 5; it
     * turns negative when depth is set past the limit.
     */
    public final int getRemaining() {
        return limit - depth;
    }

    public int getHeight() {
        return height;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void setDepth(int value) {
        depth = value;
    }

    public int getGapAfter() {
        return gapAfter;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setRunEnd(int value) {
        runStart = value;
    }

    public int getPadding() {
        return padding;
    }

    public void setFlags(int value) {
        runEnd = value;
    }

    public void setGapAfter(int value) {
        gapAfter = value;
    }

    public int getDepth() {
        return depth;
    }

    public void setPadding(int value) {
        padding = value;
    }

    /**
     * Zeroes every counter and replaces the entry list, but keeps width, height and limit, so the
     * same object can be reused for another scan of the same size.
     */
    final void reset() {
        runStart = 0;
        this.pageNumber = 0;
        runEnd = 0;
        gapAfter = 0;
        depth = 0;
        flags = 0;
        lineHeight = 0;
        padding = 0;
        entries = new ResizableList<>();
    }

    public int getRunEnd() {
        return runEnd;
    }

}
