/*
 * Abstract inclusive range of glyph codes that can record widths: setWidthIfPresent asks the
 * subclass hook canSetWidth whether a code and width are accepted, and only then calls applyEntry
 * to store it. hasWidth answers from the start and end bounds alone, so it reports true even for a
 * code whose width was never written.
 */
package app.font.model;

abstract class CidRange implements WidthSource {
    // Start and End offsets of the given range
    protected int start;
    protected int end;

    /**
     * Creates range with codes specified.
     * 
     * @param start First code of the range
     * @param end Last code of the range
     */
    protected CidRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Sets glyph width if the code specified is in scope of the node.
     * 
     * @param code Glyph code
     * @param width Glyph width
     * 
     * @return true if width was written
     */
    @Override
    public final boolean setWidthIfPresent(int code, double width) {
        // A rejected code leaves the range unchanged and returns false, so the caller can offer it
        // to another range.
        if (!canSetWidth(code, width)) {
            return false;
        }

        applyEntry(code, width);
        return true;
    }

    /**
     * Returns true if the code specified is in the range of the current node.
     * 
     * @param code Code to query
     */
    @Override
    public final boolean hasWidth(int code) {
        // Both bounds are inclusive; start 10 and end 12 covers codes 10, 11 and 12.
        return (code >= start) && (code <= end);
    }

    /**
     * Gets a value indicating whether this instance can set width.
     * 
     */
    @Override
    public abstract boolean canSetWidth(int key, double value);

    /**
     * Last code of the range
     */
    public final int getEnd() {
        return end;
    }

    /**
     * First code of the range
     */
    public final int getStart() {
        return start;
    }

    protected abstract void applyEntry(int key, double value);
}
