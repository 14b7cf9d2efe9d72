/*
 * Holds a request's listener, tag and extra value and records whether the request has finished.
 * finish sets the finished flag, sets the event if getOptions already made one, then calls the
 * listener. getOptions makes the event on first use and starts it already set if the request has
 * finished, so a waiter sees completion whichever of the two calls comes first.
 */
package encode.output;

import app.resource.ptfl.task.EncodeRequest;
import image.png.util.Content;
import image.png.util.Task;
import thread.scheduling.AutoResetEvent;
import thread.scheduling.WaitHandle;

/**
 * Tracks the completion of a request and notifies its listener when it finishes.
 */
public class PictureEncoder implements Content {
    /**
     * Notified once the request has finished.
     */
    private Task listener;
    /**
     * Tag taken from the request.
     */
    private Object tag;
    /**
     * Event created on demand and set when the request finishes.
     */
    private AutoResetEvent data;
    /**
     * Extra value taken from the request.
     */
    private Object extra;
    /**
     * Whether the request has finished.
     */
    private boolean finished;

    /**
     * Initializes the request from a <see cref="EncodeRequest"/>.
     *
     * @param request The request from which to read the settings.
     */
    public PictureEncoder(EncodeRequest request) {
        this.listener = request.getTask();
        this.tag = request.getPayload();
        this.extra = request.getResult();
    }

    @Override
    public Object getPayload() {
        return tag;
    }

    @Override
    public WaitHandle getOptions() {
        // Uses the same lock as finish, so the event is either made before the flag changes and
        // then set by finish, or made afterwards from a flag that is already true.
        synchronized (this) {
            if (data == null) {
                data = new AutoResetEvent(this.finished);
            }
        }
        return data;
    }

    @Override
    public boolean isReady() {
        return finished;
    }

    /**
     * Marks the request as finished.
     */
    public void finish() {
        synchronized (this) {
            finished = true;
            if (data != null) {
                data.set();
            }
        }
        // Called outside the lock and after the event is set, so the listener already sees isReady
        // as true; a null listener is skipped.
        if (listener != null) {
            listener.execute(this);
        }
    }
}
