package crypto.cipher.suite;

import app.array2.DateTime;
import app.array2.Disposable;
import app.array2.ObjectArray;
import app.array2.ObjectSink;
import app.arrays.TypeUtil;
import psd.error.ObjectDisposedException;

final class CacheSession implements Disposable
{
    public CacheSession(String sessionId, byte[] cloneData)
    {
        this.sessionId = sessionId;
        this.sessionData = cloneData;
        touch();
    }

    private boolean disposed;

    private String sessionId;
    private byte[] sessionData;
        
    private DateTime expiry = new DateTime();
    private byte[] snapshot;

    private void release()
    {
        if (!disposed)
        {
            DateTime.MIN_VALUE.track(this.expiry);

            this.sessionId = null;
            this.sessionData = null;
            if (this.snapshot != null)
            {
                // Wipe the snapshot bytes before dropping the reference.
                ObjectArray.fill(ObjectArray.wrapVector(this.snapshot), 0, this.snapshot.length);
                this.snapshot = null;
            }
        }
        disposed = true;
    }

    private void checkNotDisposed()
    {
        if (disposed)
            throw new ObjectDisposedException("Cache session information were disposed.");
    }

    /** Returns the session identifier. */
    public final String getSessionId()
    { return this.sessionId; }

    /**
     * Moves the session's expiry time to 180 seconds from now.
     */
    public final void touch()
    {
        checkNotDisposed();
        DateTime.defaultCache().lifetime(180.0).track(this.expiry);
    }

    /** Returns the data given on construction. */
    public final byte[] getSessionData()
    {
        return this.sessionData;
    }

    /**
     * Stores a copy of the buffer's data as the session snapshot.
     */
    public final void restore(NotImplementedArrayException buffer)
    {
        checkNotDisposed();
        if (buffer.getData() != null)
            this.snapshot = TypeUtil.cast(ObjectArray.wrapVector(buffer.getData()).toArray(), byte[].class);
    }

    @Override
    public final void dispose()
    {
        release();
        ObjectSink.discard(this);
    }

    @Override
    protected final void finalize() throws Throwable
    {
        release();
        super.finalize();
    }

    /**
     * Whether or not the <code>CacheSession</code> object is loaded with
     * restored information and in validity which practically means the cache has not expired.
     */
    public final boolean isValid()
    {
        return this.snapshot != null &&
            DateTime.isActive(this.expiry, DateTime.defaultCache());
    }

    public final void writeTo(NotImplementedArrayException buffer)
    {
        checkNotDisposed();
        if (this.snapshot != null)
            buffer.write(TypeUtil.cast(ObjectArray.wrapVector(snapshot).toArray(), byte[].class));
    }
}
