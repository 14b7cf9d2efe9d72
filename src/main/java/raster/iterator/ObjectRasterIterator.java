/*
 * Generic object-valued raster iterator that returns the element at the current position from the
 * chunk RasterIterator loaded.
 */
package raster.iterator;

import app.collections2.ObjectIterator;
import app.eps.buffer.ChunkedBuffer;

public abstract class ObjectRasterIterator<T> extends RasterIterator implements ObjectIterator<T> {
    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    protected ObjectRasterIterator(ChunkedBuffer raster, boolean planar, boolean reverse) {
        super(raster, planar, reverse);
    }

    // ------------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    @Override
    public final T next() {
            // The loaded chunk is cast to T[]; with 4 items per chunk, position 6 lies in chunk 1
            // and is read at index 2. A null chunk falls back to the buffer's backing object cast
            // to T.
            var backing = (T[])current();
            if (backing == null)
                return (T)this.raster.getBacking();
            else
                return backing[position % this.raster.itemsPerChunk];
        }
}
