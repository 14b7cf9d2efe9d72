/*
 * Base for array views stored in a ChunkedBuffer. Subclasses implement copyFrom and copyTo, while
 * this class passes dispose to the buffer and setFlag and setOffset to its chunk store, and offers
 * bounded range iteration. size always reads the buffer's length, so every bounds check in the
 * views follows the buffer.
 */
package app.array.view;

import app.array.ArrayAccessor;
import app.array2.Copyable;
import app.arrays.Disposable;
import app.collections2.IterableCollection;
import app.eps.buffer.ChunkedBuffer;
import app.tree.segment.Segment;
import jp2.codec.registry.CodecConfig;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;

public abstract class ArrayBase implements Copyable, Disposable {

    protected final CodecConfig options;
    protected final ChunkedBuffer storage;

    public ArrayBase(CodecConfig opts, ChunkedBuffer Buffer) {
        // A null configuration becomes the default one, so callers may pass null.
        options = opts == null ? CodecConfig.createDefault() : opts;
        storage = Buffer;
    }

    public abstract void copyFrom(int selfIndex, ArrayAccessor sourceArray, int srcPos, int length);

    public final void setFlag(boolean flag) {
        storage.chunkStore.setGcSuppressed(flag);
    }

    public abstract void copyTo(int selfIndex, ArrayAccessor destArray, int destinationIndex, int length);

    @Override
    public final void dispose() {
        storage.dispose();
    }

    public final void setOffset(long value) {
        storage.chunkStore.setCapacity(value);
    }

    /**
     * Checks the offset, then the count, then the end of the range. On a 6-element array, offset 4
     * with length 3 gives 7 > 6 and throws, while offset 4 with length 2 returns the buffer's
     * iterator for that range.
     */
    public final IterableCollection<Segment> subView(int selfIndex, int length, boolean zeroCopy) {
        if (selfIndex < 0) {
            throw new ArgumentOutOfRangeException("offset", "offset is less than the lower bound of current array.");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException("count", "count is less than zero.");
        }

        if (selfIndex + length > size()) {
            throw new ArgumentException("count", "count is greater than the number of elements from offset to the end of current array.");
        }

        return storage.rangeIterator(selfIndex, length, zeroCopy);
    }

    public final int size() {
        return storage.getLength();
    }


}
