/*
 * Implements the accessor callback by passing each value and target buffer straight to the owning
 * RawPageStorage's readValue.
 */
package app.storage.mapped;

import java.nio.ByteBuffer;

final class BufferHandlerAdapter extends RawPageStorage.BufferAccessor {
  BufferHandlerAdapter(RawPageStorage owner) { this.owner = owner; }
  private RawPageStorage owner;

  @Override
  public final void writeObject(Object value, ByteBuffer buffer) {
    RawPageStorage.readValue(owner, value, buffer);
  }

}// BufferHandlerAdapter
