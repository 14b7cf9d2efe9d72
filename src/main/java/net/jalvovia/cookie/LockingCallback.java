/*
 * Runs a delegate callback while holding a shared ReentrantLock, so successful calls through the
 * same lock are serialized. Failed calls skip locking, and canceled calls release a lock the
 * thread already holds.
 */
package net.jalvovia.cookie;

import java.util.concurrent.locks.ReentrantLock;

/** 
 Ensures that only one execution of a callback is invoked at a time.
*/
final class LockingCallback extends ResponseCallback2
{
    private ReentrantLock lock;

    private ResponseCallback2 delegate;

    LockingCallback(ReentrantLock lock, ResponseCallback2 delegate)
    {
        super();

        this.lock = lock;
        this.delegate = delegate;
    }

    @Override
    public final void invoke(CallHandle arg)
    {
        // On failure, pass the call on directly.
        if (arg.hasFailure())
        {
            // A canceled failure releases a lock already held by this thread before the delegate
            // runs unlocked.
            if (arg.isCanceled())
            {
                lock.unlock();
            }

            delegate.invoke(arg);
            return;
        }

        // The finally block always unlocks, even when a canceled call skipped lock(). A canceled
        // call must therefore arrive already holding the lock.
        try
        {
            // Take the lock unless the call was canceled.
            if (!arg.isCanceled())
            {
                lock.lock();
            }

            // Perform the operation.
            delegate.invoke(arg);
        }
        finally
        {
            lock.unlock();
        }
    }
}
