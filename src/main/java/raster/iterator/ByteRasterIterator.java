/*
 * Byte-valued raster iterator: next returns the byte at the current position from the chunk
 * RasterIterator loaded, falling back to the buffer's backing object when no chunk is loaded.
 */
package raster.iterator;

import app.eps.buffer.ChunkedBuffer;

import java.util.Iterator;

public class ByteRasterIterator extends RasterIterator implements Iterator {

    public ByteRasterIterator(ChunkedBuffer raster, boolean planar, boolean reverse) {
        super(raster, planar, reverse);
    }

    public final Byte currentByte() {
        var backing = (byte[])current();
        if (backing == null)
            return (Byte)this.raster.getBacking();
        else
            return backing[position % this.raster.itemsPerChunk];
    }

    @Override
    public Object next() { return currentByte(); }
}
