package crypto.cipher.suite;

import app.array2.DateTime;
import app.array2.Disposable;
import app.array2.ObjectArray;
import app.array2.ObjectSink;
import app.crypto.hmac.TlsSession;
import psd.error.ObjectDisposedException;

public final class CacheSession implements Disposable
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
            DateTime.MIN_VALUE.copyTo(this.expiry);

            this.sessionId = null;
            this.sessionData = null;
            if (this.snapshot != null)
            {
                // Wipe the snapshot bytes before dropping the reference.
                ObjectArray.clear(ObjectArray.wrapVector(this.snapshot), 0, this.snapshot.length);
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
        DateTime.now().addSeconds(180.0).copyTo(this.expiry);
    }

    /** Returns the data given on construction. */
    public final byte[] getSessionData()
    {
        return this.sessionData;
    }

    /**
     * Stores a copy of the session's master secret as the snapshot.
     */
    public final void restore(TlsSession buffer)
    {
        checkNotDisposed();
        if (buffer.getMasterSecret() != null)
            this.snapshot = buffer.getMasterSecret().clone();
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
            DateTime.greaterThan(this.expiry, DateTime.now());
    }

    public final void writeTo(TlsSession buffer)
    {
        checkNotDisposed();
        if (this.snapshot != null)
            buffer.setMasterSecret(snapshot.clone());
    }
}
