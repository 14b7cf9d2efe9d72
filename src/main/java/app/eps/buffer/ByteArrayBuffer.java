/*
 * Byte-typed chunked buffer: an item index maps to a chunk and an offset within it, and each
 * access locks that chunk's slot while the chunk store brings its data in.
 */
package app.eps.buffer;

import jp2.codec.registry.CodecConfig;

public class ByteArrayBuffer extends ChunkedBuffer {
    public ByteArrayBuffer(int length, CodecConfig config, byte fillValue) {
        super(length, config, byte.class, fillValue);
    }

    public final void setByte(int index, byte value) {
        super.checkIndex(index);
        // Example: with 4096 items per chunk, index 5000 maps to chunk 1, offset 904.
        int chunkIndex = index / this.itemsPerChunk;
        int offset = index % this.itemsPerChunk;
        ChunkSlot slot = this.chunkStore.getBuffer(chunkIndex);
        synchronized (slot) {
            // Writes call loadElement rather than the loadBuffer used by reads, then store
            // straight into the slot's array.
            this.chunkStore.loadElement(slot, chunkIndex);
            byte[] bytes = slot.getValue();
            bytes[offset] = value;
        }
    }

    public final byte getByte(int index) {
        super.checkIndex(index);
        int chunkIndex = index / this.itemsPerChunk;
        int offset = index % this.itemsPerChunk;
        ChunkSlot slot = this.chunkStore.getBuffer(chunkIndex);
        synchronized (slot) {
            this.chunkStore.loadBuffer(slot, chunkIndex);
            byte[] bytes = slot.getValue();
            // an unloaded chunk reads as the buffer's fill value
            return bytes != null ? bytes[offset] : (Byte) this.chunkStore.getValue();
        }
    }
}
