/*
 * Forward-only object iterator over an ObjectBuffer; the reverse flag is always false.
 */
package raster.iterator;

import app.eps.buffer.ObjectBuffer;

public final class ObjectRasterCursor<T> extends ObjectRasterIterator<T> {

    public ObjectRasterCursor(ObjectBuffer<T> raster, boolean planar) {
        super(raster, planar, false);
    }
}
