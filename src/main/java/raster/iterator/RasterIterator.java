/*
 * Walks a ChunkedBuffer one item at a time, forward or in reverse, loading a whole chunk, planar
 * or interleaved, only when the walk enters a new chunk. hasNext both tests and advances position,
 * so subclasses read the item through current() and position only after hasNext has returned true.
 */
package raster.iterator;

import app.eps.buffer.ChunkedBuffer;

public abstract class RasterIterator {
    protected final ChunkedBuffer raster;
    protected final boolean planar;
    private final boolean reverse;

    private Object currentValue;
    protected int position;

    protected RasterIterator(ChunkedBuffer raster, boolean planar, boolean reverse) {
        this.raster = raster;
        this.planar = planar;
        this.reverse = reverse;
        reset();
    }

    /**
     * Out-of-range positions store null; otherwise the chunk index is position divided by
     * itemsPerChunk.
     */
    private void loadCurrent() {
        Object chunk;
        if (position < 0 || position >= this.raster.getLength())
            chunk = null;
        else {
            var chunkIndex = position / this.raster.itemsPerChunk;
            var slot = this.raster.chunkStore.getBuffer(chunkIndex);
            if (planar)
                this.raster.chunkStore.loadBuffer(slot, chunkIndex);
            else
                this.raster.chunkStore.loadElement(slot, chunkIndex);
            chunk = slot.getValue();
        }

        currentValue = chunk;
    }

    protected final Object current() { return currentValue; }

    public final void dispose() {}

    public boolean hasNext() {
        if (this.reverse) {
            if (position <= 0)
                return false;
        } else {
            // With length 5, forward walks positions 0 to 4 and stops at 4; an empty buffer
            // returns false at once in either direction.
            if (position >= this.raster.getLength()- 1)
                return false;
        }
        // Reload the chunk on the first step and whenever a chunk boundary is crossed.
        boolean reloadChunk;
        if (reverse) {
            position--;
            reloadChunk = position == this.raster.getLength() - 1 ||
                    position/this.raster.itemsPerChunk != (position+1)/this.raster.itemsPerChunk;
        } else {
            position++;
            // With 4 items per chunk, stepping from 3 to 4 changes 3/4=0 to 4/4=1, so the next
            // chunk is loaded.
            reloadChunk = position == 0 ||
                    position/this.raster.itemsPerChunk != (position-1)/this.raster.itemsPerChunk;
        }
        if (reloadChunk) loadCurrent();
        return true;
    }

    public void remove() { throw new UnsupportedOperationException(); }

    public final void reset() {
        // Starts one step outside the buffer so the first hasNext lands on the first item; the
        // constructor calls this to set that start state.
        position = this.reverse ? this.raster.getLength() : -1;
        currentValue = null;
    }
}
