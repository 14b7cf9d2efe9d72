/*
 * Builds a provider whose tracker is created once, in the private constructor, and linked to the
 * holder's source as its listener. The create factory is the only way to get an instance, and it
 * screens out a null holder first.
 */
package css.values.counters;

import app.events.ProgressTracker;

/**
 * Holds a {@link ProgressTracker} created for a given total and linked to the
 * source of a {@link ValueHolder}.
 */
public class CounterImpl implements CounterProvider {
    
    /** The tracker held by this instance. */
    private final ProgressTracker counter;

    /**
     * Creates the tracker and sets the holder's source as its listener.
     *
     * @param total  The value the tracker is created with.
     * @param holder The holder supplying the listener.
     */
    private CounterImpl(int total, ValueHolder holder) {
        // The tracker has to exist before a listener can be set on it, so these two steps must
        // keep this order.
        this.counter = ProgressTracker.create(total);
        this.counter.setListener(holder.getSource());
    }

    /**
     * Factory method for creating a new {@link CounterImpl} instance.
     *
     * @param total  The value the tracker is created with.
     * @param holder The holder supplying the listener.
     * @return A new CounterImpl instance, or null if {@code holder} is null.
     */
    public static CounterImpl create(int total, ValueHolder holder) {
        // A null holder gives back null instead of an exception, because the constructor would
        // dereference it; callers must check the result.
        if(holder == null) return null;
    
        return new CounterImpl(total, holder);
    }

    /**
     * Retrieves the stored tracker.
     *
     * @return The tracker held by this instance.
     */
    @Override
    public final ProgressTracker getCounter() {
        return this.counter;
    }
}
