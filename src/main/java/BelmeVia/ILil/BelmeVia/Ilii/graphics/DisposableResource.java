/*
 * A base class for objects with a one-time disposal step. dispose, close and finalize all go
 * through the same guarded path, which calls the beforeDispose hook and then the releaseResources
 * hook. Subclasses override those two hooks and call checkNotDisposed before using the object.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.array2.Disposable;
import app.array2.ObjectSink;
import psd.error.ObjectDisposedException;
import image.png.util.Registered;
import java.io.Closeable;

@Registered
public class DisposableResource implements Disposable, Closeable
{
    protected void beforeDispose() {
    }

    public final boolean isDisposed() {
        return disposed;
    }

    @Override
    public void close() {
        if (!disposed) {
            dispose();
        }
    }

    @Override
    public final void dispose() {
        // The flag is set in the finally block, so even if a hook throws, the object counts as
        // disposed and the hooks never run again.
        if (!disposed) {
            try {
                beforeDispose();
                releaseResources();
            }
            finally {
                disposed = true;
            }
        }
        // Runs on every call, including repeated calls after disposal.
        ObjectSink.discard(this);
    }

    @Override
    protected void finalize() {
        if (!disposed) {
            dispose();
        }
    }

    protected void releaseResources() {
    }

    protected final void checkNotDisposed() {
        if (disposed) {
            throw new ObjectDisposedException(this.getClass().getSimpleName());
        }
    }

    /**
     * Declared volatile so a disposal done on one thread, such as the finalizer's, is seen by
     * checkNotDisposed on others.
     */
    private volatile boolean disposed;
}
