/*
 * Wraps a ByteStream so several wrappers can share one underlying stream, each with its own
 * position, while every access to the inner stream holds a common lock. The constructor picks the
 * inner stream and lock: it unwraps an existing wrapper, takes the lock from a ValueSource on the
 * source, or else takes a stream from StreamCache, uses its value as the lock and marks it owned.
 * Reads and writes move the inner stream to this wrapper's position, do the transfer, restore the
 * inner position, then advance the local position. Seeking only changes the local field, and
 * release returns an owned stream to the cache.
 */
package app.io.sync;

import app.array2.Disposable;
import app.arrays.InvalidArgumentException;
import app.document.api.ValueSource;
import app.file.ByteStream;
import app.geometry.SharedStream;
import app.geometry.StreamCache;
import css.values.ComponentLookup;

public class SyncedSeekableStream extends ByteStream implements ValueSource, Disposable {
    private final Object syncLock;
    private final ByteStream inner;
    /**
     * True only when the inner stream came from StreamCache, which makes release register it back.
     */
    private boolean ownsShared;
    /**
     * This wrapper's own offset, separate from the inner stream's position; only seek, setPosition
     * and completed reads or writes change it.
     */
    private long position;

    public SyncedSeekableStream(ByteStream inner) {
        // Fallback lock, kept only when neither a ValueSource nor a cached shared stream supplies
        // one.
        var syncObj = new Object();
        ByteStream source = inner;
        // Wrapping a wrapper reuses its inner stream, so the new instance locks against the same
        // underlying source instead of nesting.
        SyncedSeekableStream wrapped = ComponentLookup.find(inner, SyncedSeekableStream.class);
        if (wrapped != null) {
            source = wrapped.inner;
        }
        // Taking the lock from the source's ValueSource makes every wrapper of that source exclude
        // the others.
        ValueSource syncSource = ComponentLookup.find(source, ValueSource.class);
        if (syncSource != null) {
            syncObj = syncSource.value();
        } else {
            // no lock source available: take a shared stream from the cache and release it on dispose
            var shared = StreamCache.getInstance().find(source);
            // From here the cached stream, not the given one, is what all operations use.
            source = shared;
            if (shared != null) {
                syncObj = shared.value();
            }
            this.ownsShared = true;
        }
        this.syncLock = syncObj;
        this.inner = source;
    }

    @Override
    public void setLength(long length) {
        synchronized (this.syncLock) {
            this.inner.setLength(length);
        }
    }

    @Override
    public Object value() {
        // Exposing the lock through ValueSource lets code that finds this object synchronize on
        // the same monitor.
        return this.syncLock;
    }

    @Override
    public void flush() {
        synchronized (this.syncLock) {
            this.inner.flush();
        }
    }

    @Override
    public boolean canWrite() {
        synchronized (this.syncLock) {
            return this.inner.canWrite();
        }
    }

    @Override
    public long getLength() {
        synchronized (this.syncLock) {
            return this.inner.getLength();
        }
    }

    @Override
    public void write(byte[] data, int offset, int count) {
        // the inner stream is shared, so its own position is restored after writing at ours
        synchronized (this.syncLock) {
            // Saving and restoring the inner position leaves other users of the shared stream
            // where they were.
            var savedPos = this.inner.getPosition();
            this.inner.setPosition(this.position);
            this.inner.write(data, offset, count);
            this.inner.setPosition(savedPos);
        }
        // Advances by the requested count, outside the lock; at 10, writing 5 bytes gives 15.
        this.position += count;
    }

    @Override
    public long seek(long offset, int origin) {
        switch (origin) {
            case 0:
                this.position = offset;
                break;
            case 1:
                this.position += offset;
                break;
            case 2:
                // Origin 2 adds the offset to the length: with length 100 and offset -10 the
                // position becomes 90.
                this.position = getLength() + offset;
                break;
            default:
                // Only origins 0, 1 and 2 are accepted.
                throw new InvalidArgumentException("origin");
        }
        return this.position;
    }

    @Override
    public boolean canSeek() {
        synchronized (this.syncLock) {
            return this.inner.canSeek();
        }
    }

    @Override
    public int readBytes(byte[] buffer, int offset, int count) {
        int count2;
        synchronized (this.syncLock) {
            var savedPos = this.inner.getPosition();
            this.inner.setPosition(this.position);
            // The inner read may return fewer bytes than requested, so the position advances by
            // the returned count, not by count.
            count2 = this.inner.readBytes(buffer, offset, count);
            this.inner.setPosition(savedPos);
        }
        this.position += count2;
        return count2;
    }

    @Override
    public long getPosition() {
        return this.position;
    }

    @Override
    public boolean canRead() {
        synchronized (this.syncLock) {
            return this.inner.canRead();
        }
    }

    @Override
    public void setPosition(long position) {
        this.position = position;
    }

    @Override
    public void release(boolean disposing) {
        // The cached stream is registered back only when disposing is true and this instance took
        // it from the cache.
        if (disposing && this.ownsShared) {
            var shared = ComponentLookup.find(this.inner, SharedStream.class);
            if (shared != null) {
                StreamCache.getInstance().register(shared);
            }
        }
        super.release(disposing);
    }
}
