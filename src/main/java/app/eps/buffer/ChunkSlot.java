/*
 * Holds one chunk's state for the swap cache: its array value, a ready flag, and start and end
 * positions stored as longs, all set and read by code outside this class; buffers also lock on the
 * slot while accessing it.
 */
package app.eps.buffer;

public class ChunkSlot {
    public final void setStart(long start) {
        this.start = start;
    }

    public final void setEnd(long end) {
        this.end = end;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final long getEnd() {
        return this.end;
    }

    public final long getStart() {
        return this.start;
    }

    public final <T> T getValue() {
        return (T) value;
    }

    public final <T> void setValue(T value) {
        this.value = value;
    }

    private long start;
    private long end;
    private boolean ready;
    private Object value;

    public ChunkSlot() {

    }
}
