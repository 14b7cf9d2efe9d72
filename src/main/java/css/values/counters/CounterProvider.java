package css.values.counters;

import app.events.ProgressTracker;

/**
 * Exposes an internal {@link ProgressTracker}.
 */
public interface CounterProvider {
    
    /**
     * Retrieves the internal progress tracker.
     *
     * @return The tracker instance.
     */
    ProgressTracker getCounter();
}
