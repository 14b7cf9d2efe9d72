/*
 * Holds the outcome of an asynchronous operation, with a lazily created wait event and a parent
 * callback. refCount carries the state: 0 means pending, the sign bit is a marker set when a
 * caller observes the pending state, and nonzero low 31 bits mean completed. setResult completes
 * the result once, signals the event if one exists and then calls parent.execute(this). getContext
 * builds the event through trySet on first use; that event is signaled right away if completion
 * has already happened.
 */
package net.jalvovia.cookie;

import app.arrays.ElementHandle;
import app.arrays.Identifier;
import app.arrays.Node2;
import app.arrays.NullArgumentException;
import app.arrays.ObjectDisposedException;
import app.arrays.SystemException;
import app.threading.SignalBase;
import app.threading.SignaledEvent;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class Point2F implements ElementHandle
{
    /**
     * Stands in the result field until a result is set.
     */
    private static final Object NO_RESULT = new Object();

    /**
     * Called with this instance after completion; null means no callback.
     */
    private Node2 parent;

    private Object owner;

    private Object value;

    /**
     * Only the low 31 bits count completions, so the sign-bit marker never reads as completed.
     */
    private AtomicInteger refCount = new AtomicInteger();

    private Object result = NO_RESULT;

    /**
     * Holds no event until getContext needs one.
     */
    private AtomicReference<SignaledEvent> holder = new AtomicReference<SignaledEvent>();

    /**
     * Set whenever getContext hands out the event.
     */
    private boolean released;

/** 
     Tries to store a new event in the holder and returns whether this call stored it.
*/
    private boolean trySet(SignaledEvent[] holderOut)
    {
        // Attempt to set the signal object.
        SignaledEvent created = new SignaledEvent(false);
        holderOut[0] = created;

        // If the signal object didn't already exist, then try to
        // lock the status and update it if necessary.
        try
        {
            // Only the thread whose compare-and-set wins keeps its event; losers close theirs and
            // adopt the stored one.
            if (this.holder.compareAndSet(null, created))
            {
                // If already completed, then signal the new event.
                if ((refCount.get() & 0x7FFFFFFF) != 0)
                {
                    created.set();
                }

                return true;
            }

            // Another event is already stored, so the new one is not needed.
            created.close();

            // Use the event that is already stored.
            created = this.holder.get();
            holderOut[0] = created;

            return false;
        }
        catch (SystemException e)
        {
            // Clears the slot on failure so a later getContext can try again.
            this.holder.set(null);

            if (created != null)
            {
                created.close();
            }

            throw new SystemException(e);
        }
    }

    /** 
     Gets the state object associated with this instance.
*/
    @Override
    public Object getData()
    {
        return value;
    }

    /** 
     Gets the event that is signaled when this instance completes.
*/
    @Override
    public SignalBase getContext()
    {
        released = true;

        // If the result hasn't already been set, then lock it down.
        if (refCount.get() == 0)
        {
            // Marks the pending state with the sign bit before the event is built.
            refCount.compareAndSet(0, Integer.MIN_VALUE);
        }

        // If the signal object hasn't been created, then do so now.
        SignaledEvent current = holder.get();
        // Repeats while the slot reads back null, which happens if a failed trySet cleared it.
        while (current == null)
        {
            SignaledEvent[] holderOut = new SignaledEvent[1];
            trySet(holderOut);
            current = holderOut[0];
        }

        return current;
    }

    /** 
     Determines whether the asynchronous operation has completed.
*/
    @Override
    public boolean isComplete()
    {
        int count = refCount.get();

        // If not completed, then lock this in place.
        if (count == 0)
        {
            refCount.compareAndSet(0, Integer.MIN_VALUE);
            count = refCount.get();
        }

        // Masks off the sign bit: 0x80000000 gives 0 (pending), 0x80000001 gives 1 (complete).
        return (count & 0x7FFFFFFF) != 0;
    }

    /** 
     Gets the owner of this result.
*/
    protected final Object getOwner()
    {
        return owner;
    }

    /** 
     Sets the result of the operation and completes it.
*/
    protected final void setResult(Object result)
    {
        Identifier empty = Identifier.EMPTY;
        if (result == null || result == NO_RESULT)
        {
            throw new NullArgumentException("result");
        }

        // Complete only once.
        if ((refCount.get() & 0x7FFFFFFF) == 0 && (refCount.incrementAndGet() & 0x7FFFFFFF) == 1)
        {
            // Set the result if one wasn't set before.
            if (this.result == NO_RESULT)
            {
                this.result = result;
            }

            // Try to signal completion.
            SignaledEvent signaled = holder.get();
            if (signaled != null)
            {
                // A closed event throws ObjectDisposedException, which is ignored so the parent is
                // still notified.
                try
                {
                    signaled.set();
                }
                catch (ObjectDisposedException ignored)
                {
                }
            }

            // Notify the parent.
            Node2 callback = parent;
            if (callback != null)
            {
                callback.execute(this);
            }
        }
    }
}
