/*
 * Chunked buffer for items of any class. Elements are read and written through an ArrayAccessor
 * built for the item class and fill value, rather than by direct array indexing.
 */
package app.eps.buffer;

import app.reflect.array.ArrayAccessor;
import jp2.codec.registry.CodecConfig;

public final class ObjectBuffer<T> extends ChunkedBuffer {
    private ArrayAccessor<T> accessor;

    public ObjectBuffer(int length, CodecConfig config, Class cls, Object fillValue) {
        super(length, config, cls, fillValue);

        accessor = new ArrayAccessor<T>(cls, (T) fillValue);
    }

    public final void setObject(int index, Object value) {
        super.checkIndex(index);
        // Index mapping and locking match the byte buffer: the chunk is index / itemsPerChunk, the
        // offset is index % itemsPerChunk, and the slot stays locked while the store loads it.
        int chunkIndex = index / this.itemsPerChunk;
        int offset = index % this.itemsPerChunk;
        ChunkSlot slot = this.chunkStore.getBuffer(chunkIndex);
        synchronized (slot) {
            // Writes load the chunk through loadElement and reads through loadBuffer, mirroring
            // the byte buffer.
            this.chunkStore.loadElement(slot, chunkIndex);
            this.accessor.set(slot.getValue(), offset, (T) value);
        }
    }

    public final Object getObject(int index) {
        super.checkIndex(index);
        int chunkIndex = index / this.itemsPerChunk;
        int offset = index % this.itemsPerChunk;
        ChunkSlot slot = this.chunkStore.getBuffer(chunkIndex);
        synchronized (slot) {
            this.chunkStore.loadBuffer(slot, chunkIndex);
            return this.accessor.get(slot.getValue(), offset);
        }
    }
}
