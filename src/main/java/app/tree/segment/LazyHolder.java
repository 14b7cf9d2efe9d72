/*
 * Supplies one shared fallback array per backend.
 */
package app.tree.segment;

import app.array2.ObjectArray;
import app.eps.buffer.ChunkedBuffer;

public final class LazyHolder {
  public final ChunkedBuffer backend;
  /**
   * Null until the first resolve; after that it holds the same array object for the holder's
   * lifetime.
   */
  private Object cachedValue;

  public LazyHolder(final ChunkedBuffer backend) {
    this.backend = backend;
  }

  public final Object resolve() {
    final Object cached = this.cachedValue;
    // The first call takes the store's initial value. Every later call returns that same object
    // with its whole range cleared, so anything a caller wrote into a previous result is wiped.
    if (cached == null) {
      this.cachedValue = this.backend.chunkStore.createValue();
    } else {
      // reuse the cached value after clearing its whole range
      final ObjectArray wrapped = app.array2.ObjectArray.wrapVector(cached);
      ObjectArray.clearRange(wrapped, 0, wrapped.getLength());
    }
    return this.cachedValue;
  }
}
