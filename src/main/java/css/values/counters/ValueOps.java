/*
 * Applies small changes to the ProgressTracker exposed by a CounterProvider. Both helpers return
 * false and change nothing when the provider or its tracker is null.
 */
package css.values.counters;

import app.events.ProgressTracker;

/**
 * Helpers that work on the {@link ProgressTracker} of a {@link CounterProvider}.
 */
public class ValueOps {
    
    /**
     * Adds {@code delta} to the total of the provider's {@link ProgressTracker}.
     *
     * @param obj   The provider of the counter.
     * @param delta The value to add to the counter's total.
     * @return true if the provider and its counter were present, false otherwise.
     */
    public static boolean addToCounter(CounterProvider obj, int delta) {
        if (obj == null) return false;
        // Adds delta to the tracker's total.
        if (obj.getCounter() != null) {
            // This is a read-modify-write of the total using plain int addition, so a total of 10
            // with a delta of -3 becomes 7, and a sum past Integer.MAX_VALUE wraps around.
            obj.getCounter().setTotal(obj.getCounter().getTotal() + delta);
            return true;
        }
        return false;
    }
    
    /**
     * Calls {@code advance} on the provider's {@link ProgressTracker}.
     *
     * @param obj The provider of the counter.
     * @param position The value passed to {@code advance}.
     * @return the result of {@code advance}, or false if the provider or its counter is missing.
     */
    public static boolean setCounter(CounterProvider obj, int position) {
        if (obj == null) return false;
        // Retrieves the ProgressTracker and calls its advance method.
        if (obj.getCounter() != null) {
            // The boolean from advance is passed through unchanged, so a false result can mean
            // either that advance returned false or that the provider or its tracker is missing.
            return obj.getCounter().advance(position);
        }
        return false;
    }
    
}
