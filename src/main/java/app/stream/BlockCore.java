/*
 * Holds the settings of one named, prioritized unit. The constructor fixes name and priority,
 * public setters replace the callback, retry count, timeout, name and start time, and isFinished
 * reports the finished flag.
 */
package app.stream;

import app.array2.Marker2;

public class BlockCore extends Marker2 {
    private boolean finished;
    private int maxRetries;
    private IndexEntry callback;
    private long startTime;
    private long timeout;
    private String name;
    private int priority;
    /**
     * Package-private, so instances can only be created from code inside app.stream.
     */
    BlockCore (String name, int priority) {
        this.name = name;
        this.priority = priority;
    }
    public void setCallback (IndexEntry callback) {
        this.callback = callback;
    }
    public void setMaxRetries (int maxRetries) {
        this.maxRetries = maxRetries;
    }
    public void setTimeout (long timeout) {
        this.timeout = timeout;
    }
    public void setName (String name) {
        this.name = name;
    }
    public void setStartTime (long startTime) {
        this.startTime = startTime;
    }
    public boolean isFinished () {
        return this.finished;
    }
}
