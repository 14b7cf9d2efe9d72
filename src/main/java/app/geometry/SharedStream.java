/*
 * Wraps a Stream so several holders can share it under a reference count, and forwards every
 * Stream call to the wrapped stream. Synchronous calls that fail with ObjectDisposedException ask
 * replaceStream to reopen the file by name, then run again on the new stream. Holders adjust the
 * count with incrementRefs and decrementRefs. Dispose, close and finalize all go through release,
 * which frees the wrapped stream only once the count is zero or below. Static helpers look for a
 * SharedStream beneath SubStream layers or in StreamCache.
 */
package app.geometry;

import java.util.concurrent.atomic.AtomicInteger;

import image.png.util.Content;
import image.png.util.Task;
import psd.error.ArgumentNullException;
import psd.error.ObjectDisposedException;
import app.document.api.HandleSource;
import app.document.api.ValueSource;
import app.array2.ObjectUtil;
import app.arrays.TypeUtil;
import app.file.FileStream;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class SharedStream extends
        ByteStream implements
        HandleSource, ValueSource {

    /**
     * Identity for a wrapped stream: two keys match when both name the same file or when their
     * streams are equal.
     */
    public static class StreamKey {
        public final ByteStream stream;
        String key;
        /**
         * Computed once in the constructor, from the file name for a FileStream and from the
         * stream's own hashCode otherwise.
         */
        private int hash;

        StreamKey(ByteStream stream) {
            if (stream == null) {
                throw new ArgumentNullException("stream");
            }
            this.stream = stream;
            // A FileStream is keyed by its file name, so two FileStream objects on one file
            // compare equal and hash alike. Other streams leave key null and rely on stream
            // equality.
            if (stream instanceof FileStream) {
                this.key = ((FileStream) stream).getName();
                this.hash = this.key.hashCode();
            } else {
                this.hash = stream.hashCode();
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof StreamKey)) {
                return false;
            }

            StreamKey other = (StreamKey) obj;
            // With a null key on this side the name test is skipped, so a key for a non-FileStream
            // matches only an equal stream.
            return (this.key != null && this.key.equals(other.key)) || stream.equals(other.stream);

        }

        @Override
        public int hashCode() {
            return hash;
        }


    }

    /**
     * Starts at 1 for the creator. Release frees the wrapped stream only when this is 0 or below,
     * so each incrementRefs needs a matching decrementRefs.
     */
    private final AtomicInteger refCount;
    /**
     * Not final because replaceStream swaps in a reopened stream and release sets it to null.
     */
    private ByteStream stream;
    private final Object lock;
    /**
     * Written only in release, where it becomes true once the count is 0 or below; every
     * forwarding call checks it first.
     */
    private boolean disposed;

    /**
     * When false, release drops its reference to the stream passed in without disposing it.
     */
    private final boolean closeUnderlying;

    /**
     * True once replaceStream has opened the wrapped stream itself; release then disposes it.
     */
    private boolean ownsStream;

    public SharedStream(ByteStream stream, boolean closeUnderlying) {
        super();
        this.refCount = new AtomicInteger(1);
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        this.stream = stream;

        // If the wrapped stream is a ValueSource, such as another SharedStream, its value becomes
        // the lock, so a chain of wrappers synchronizes on one object; otherwise a fresh private
        // object is used.
        this.lock = unwrap(stream, new Object());
        this.closeUnderlying = closeUnderlying;
    }

    /**
     * SharedStream.value calls this on its wrapped stream, so nested wrappers resolve step by step
     * to the innermost lock.
     */
    public static Object unwrap(ByteStream stream, Object defaultValue) {
        ValueSource source = TypeUtil.castTo(stream, ValueSource.class);
        if (source != null) {
            return source.value();
        }

        return defaultValue;
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new ObjectDisposedException(ObjectUtil.classOf(this).getName());
        }
    }

    /**
     * For a stream that is not a ValueSource this returns a new Object on every call.
     */
    public static Object unwrapOrSelf(ByteStream stream) {
        return unwrap(stream, new Object());
    }

    // Reopens the underlying file when the wrapped stream was disposed elsewhere
    private boolean replaceStream() {
        // Reopening runs under the shared lock, so concurrent failures replace the stream one at a
        // time.
        synchronized (lock) {

            SharedStream[] streams = new SharedStream[1];

            // Called with this, the walk stops at once on this SharedStream, so streams[0] is this
            // wrapper and the file reopened is its own FileStream, found by name.
            if (findSharedWrapper(this, streams)) {

                FileStream fs = TypeUtil.castTo(streams[0].stream, FileStream.class);

                // A wrapped stream that is not a FileStream has no name to reopen by, so false is
                // returned and the caller rethrows the original exception.
                if (fs != null) {
                    try {
                        // Another thread may already have reopened the file while this one waited.
                        fs.position2();
                        return true;
                    } catch (ObjectDisposedException stale) {
                        this.stream = new FileStream(fs.getName(), 3, 1, 1);
                        this.ownsStream = true;
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Follows SubStream base streams down until it reaches a SharedStream. If the walk ends
     * without one, StreamCache is searched with the original argument, not the innermost stream.
     */
    public static SharedStream findShared(ByteStream stream) {
        // stream -> stream -> SharedStream

        SharedStream shared = null;

        ByteStream it = stream;
        while (it != null) {

            if (TypeUtil.isInstance(it, SubStream.class)) {
                SubStream sub = TypeUtil.castTo(it, SubStream.class);
                it = sub.getBaseStream();
                continue;
            }

            if (TypeUtil.isInstance(it, SharedStream.class)) {
                shared = (SharedStream) it;
                break;
            }

            // Any type other than SubStream or SharedStream ends the walk.
            it = null;

        }

        if (shared == null) {
            return StreamCache.getInstance().find(stream);
        }

        return shared;
    }

    /**
     * Same walk as findShared, without the cache fallback. The result goes into shared[0], so the
     * array needs length 1 or more, and it is set to null on a miss.
     */
    public static boolean findSharedWrapper(Object obj,
                                            SharedStream[] shared) {
        Object it = obj;
        while (it != null) {

            if (TypeUtil.isInstance(it, SubStream.class)) {
                SubStream sub = TypeUtil.castTo(it, SubStream.class);
                it = sub.getBaseStream();
                continue;
            }

            if (TypeUtil.isInstance(it, SharedStream.class)) {
                shared[0] = (SharedStream) it;
                return true;
            }

            it = null;

        }

        shared[0] = null;
        return false;
    }

    @Override
    public final void setLength(long value) {
        // Each pass rechecks disposed. When replaceStream succeeds the loop repeats the call on
        // the reopened stream; otherwise the exception is rethrown. The other synchronous calls
        // follow this same pattern.
        while (true) {
            checkNotDisposed();
            try {
                this.stream.setLength(value);
                return;
            } catch (ObjectDisposedException op) {
                if (!replaceStream()) {
                    throw op;
                }
            }
        }

    }

    /**
     * Returns the wrapped stream's own value when it is a ValueSource, else this wrapper's lock;
     * release synchronizes on it.
     */
    @Override
    public final Object value() {
        return unwrap(this.stream, this.lock);
    }

    @Override
    public final void flush() {
        while (true) {
            checkNotDisposed();
            try {
                this.stream.flush();
                return;
            } catch (ObjectDisposedException op) {
                if (!replaceStream()) {
                    throw op;
                }
            }
        }

    }

    /**
     * The asynchronous begin and end calls do not retry, so an ObjectDisposedException from the
     * wrapped stream reaches the caller unchanged.
     */
    @Override
    public final Content beginWrite(byte[] buf, int offset, int count, Task cb, Object state) {
        checkNotDisposed();
        return this.stream.beginWrite(buf, offset, count, cb, state);
    }

    @Override
    public final Content beginRead(byte[] buf, int offset, int count, Task cb, Object state) {
        checkNotDisposed();
        return this.stream.beginRead(buf, offset, count, cb, state);
    }

    @Override
    public final boolean canWrite() {
        while (true) {
            checkNotDisposed();
            try {
                return this.stream.canWrite();
            } catch (ObjectDisposedException op) {
                if (!replaceStream()) {
                    throw op;
                }
            }
        }

    }

    @Override
    public final long length3() {
        while (true) {
            checkNotDisposed();
            try {
                return this.stream.length3();
            } catch (ObjectDisposedException op) {
                if (!replaceStream()) {
                    throw op;
                }
            }
        }

    }

    @Override
    public final int endRead(Content async) {
        checkNotDisposed();
        return this.stream.endRead(async);
    }

    /**
     * Returns the count after the increment.
     */
    public final int incrementRefs() {
        return this.refCount.incrementAndGet();
    }

    @Override
    public final void close() {
        dispose();
    }

    @Override
    public final void write(byte[] buf, int position, int length) {
        while (true) {
            checkNotDisposed();
            try {
                this.stream.write(buf, position, length);
                return;
            } catch (ObjectDisposedException op) {
                if (!replaceStream()) {
                    throw op;
                }
            }
        }

    }

    /**
     * Does not decrement the count itself. Starting from 1, a holder must call decrementRefs to
     * reach 0 before dispose actually releases the wrapped stream; otherwise the wrapper stays
     * open.
     */
    @Override
    public final void dispose() {
        release(true);
    }

    /**
     * While not yet disposed this passes true, so a collected wrapper still registers with
     * StreamCache and frees the stream if its count is zero or below.
     */
    @Override
    protected final void finalize() {
        release(!this.disposed);
    }

    @Override
    public final int readByte() {
        while (true) {
            checkNotDisposed();
            try {
                return this.stream.readByte();
            } catch (ObjectDisposedException op) {
                if (!replaceStream()) {
                    throw op;
                }
            }
        }

    }

    @Override
    public final long seek(long position, int origin) {
        while (true) {
            checkNotDisposed();
            try {
                return this.stream.seek(position, origin);
            } catch (ObjectDisposedException op) {
                if (!replaceStream()) {
                    throw op;
                }
            }
        }

    }

    @Override
    public final boolean canSeek() {
        while (true) {
            checkNotDisposed();
            try {
                return this.stream.canSeek();
            } catch (ObjectDisposedException op) {
                if (!replaceStream()) {
                    throw op;
                }
            }
        }

    }

    public final boolean isDisposed() {
        return this.disposed;
    }

    @Override
    public final void endWrite(Content async) {
        checkNotDisposed();
        this.stream.endWrite(async);
    }

    @Override
    public final void writeByte(byte c) {
        while (true) {
            checkNotDisposed();
            try {
                this.stream.writeByte(c);
                return;
            } catch (ObjectDisposedException op) {
                if (!replaceStream()) {
                    throw op;
                }
            }
        }

    }

    @Override
    public final int readBytes(byte[] buf, int offset, int count) {
        while (true) {
            checkNotDisposed();
            try {
                return this.stream.readBytes(buf, offset, count);
            } catch (ObjectDisposedException op) {
                if (!replaceStream()) {
                    throw op;
                }
            }
        }

    }

    @Override
    public final long position2() {
        while (true) {
            checkNotDisposed();
            try {
                return this.stream.position2();
            } catch (ObjectDisposedException op) {
                if (!replaceStream()) {
                    throw op;
                }
            }
        }

    }

    @Override
    public final boolean canRead() {
        while (true) {
            checkNotDisposed();
            try {
                return this.stream.canRead();
            } catch (ObjectDisposedException op) {
                if (!replaceStream()) {
                    throw op;
                }
            }
        }

    }

    /**
     * Returns the stream currently wrapped, which changes after replaceStream and becomes null
     * after a full release.
     */
    @Override
    public final ByteStream handle() {
        return this.stream;
    }

    /**
     * Returns the count after the decrement. It may go below zero, which release treats the same
     * as zero.
     */
    public final int decrementRefs() {
        return this.refCount.decrementAndGet();
    }

    @Override
    protected final void release(boolean disposing) {
        // Synchronizing on value() means wrappers chained over one ValueSource share this section.
        synchronized (value()) {
            if (!this.disposed) {
                try {
                    if (disposing) {
                        synchronized (value()) {
                            // Every disposing release registers this wrapper with StreamCache,
                            // even when the count is above zero and the stream is kept.
                            StreamCache.getInstance().register(this);

                            if (this.stream != null) {
                                // Example: created with count 1, incremented to 2, decremented
                                // twice to 0. The next dispose disposes the wrapped stream if
                                // closeUnderlying is set or the wrapper opened it itself, and
                                // drops the reference either way.
                                if (!this.disposed && this.refCount.get() <= 0) {
                                    if (this.closeUnderlying || this.ownsStream) {
                                        this.stream.dispose();
                                    }
                                    this.stream = null;
                                }
                            }
                        }
                    }
                } finally {
                    // Sits in finally so disposed tracks the count even if disposing the wrapped
                    // stream throws. A release while the count is above zero leaves disposed false
                    // and the wrapper usable.
                    this.disposed = this.refCount.get() <= 0;
                }
            }
        }

    }

    @Override
    public final void setPosition(long position) {
        // Setting the position retries through replaceStream like the other synchronous calls.
        while (true) {
            checkNotDisposed();
            try {
                this.stream.setPosition(position);
                return;
            } catch (ObjectDisposedException op) {
                if (!replaceStream()) {
                    throw op;
                }
            }
        }

    }
}
