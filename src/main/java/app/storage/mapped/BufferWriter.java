/*
 * Saving accessor for raw pages: copies the value array into the mapped page buffer through the
 * owning storage's codec.
 */
package app.storage.mapped;

import java.nio.ByteBuffer;

/*
 * Writes a value array into a mapped buffer
 */
final class BufferWriter extends RawPageStorage.BufferAccessor {
    private RawPageStorage owner;

    BufferWriter(RawPageStorage owner) {
        this.owner = owner;
    }

    @Override
    public final void writeObject(Object data, ByteBuffer rootBuffer) {
        owner.codec.save(data, rootBuffer);
    }
}
