/*
 * Ties a StreamDecoder owner to a small long array, an index, a limit and a cursor. All are set
 * through plain setters.
 */
package app.format.records;

import app.imaging.stream.StreamDecoder;

public class Context2 {
    private StreamDecoder owner;
    /**
     * The 4-element array is made per instance and getValues returns it live, so callers write
     * into it directly.
     */
    private long[] values = new long[4];
    private int index;
    /**
     * limit can be read back, but cursor has only a setter here.
     */
    private long limit, cursor;

    public void setCursor(final long cursor) {
        this.cursor = cursor;
    }

    public StreamDecoder getOwner() {
        return owner;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    public void setLimit(final long limit) {
        this.limit = limit;
    }

    public void setOwner(final StreamDecoder owner) {
        this.owner = owner;
    }

    public long[] getValues() {
        return values;
    }

    public long getLimit() {
        return limit;
    }
}
