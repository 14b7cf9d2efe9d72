/*
 * Wraps another AddressMatcher and releases a ReentrantLock as soon as the delegate reports a
 * match. On no match the lock stays held.
 */
package net.jalvovia.cookie;

import java.util.concurrent.locks.ReentrantLock;

/** 
 Releases the lock when the wrapped matcher finds a match.
*/
final class UnlockOnSuccess extends AddressMatcher
{
    private AddressMatcher delegate;

    private ReentrantLock lock;

    UnlockOnSuccess(AddressMatcher delegate, ReentrantLock lock)
    {
        super();

        this.delegate = delegate;
        this.lock = lock;
    }

    @Override
    public final boolean invoke(CallHandle context)
    {
        // Determine if the handler matches the call.
        boolean match = delegate.invoke(context);

        // If a match found, then unlock and proceed.
        if (match)
        {
            // The calling thread must hold the lock, or ReentrantLock.unlock throws
            // IllegalMonitorStateException.
            lock.unlock();
        }

        return match;
    }
}
