/*
 * Tracks completion of one asynchronous task: the constructor copies the task's callback, data and
 * listener, getContext creates a wait event on first use, and complete sets the flag, signals that
 * event if it exists, then passes this object to the callback.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.iu4e28ILiiLl.operation;

import app.net.task.AsyncTask;
import app.arrays.Node2;
import app.arrays.ElementHandle;
import app.threading.SignalBase;
import app.threading.SignaledEvent;

public class PendingOperation implements ElementHandle {

    private SignaledEvent waiter;
    private Object listener;
    private Object value;
    private Node2 registry;
    private volatile boolean completed;

    public PendingOperation(AsyncTask task) {
        this.registry = task.getAddress();
        this.value = task.getData();
        this.listener = task.getListener();
    }

    @Override
    public Object getData() {
        return value;
    }

    @Override
    public SignalBase getContext() {
        synchronized (this) {
            // Checking and creating under the same lock as complete means an event made after
            // completion starts signaled, and one made before is set by complete.
            if (waiter == null)
                waiter = new SignaledEvent(completed);
        }
        return waiter;
    }

    @Override
    public boolean isComplete() {
        return this.completed;
    }

    public void complete() {
        synchronized (this) {
            this.completed = true;
            if (this.waiter != null)
                this.waiter.set();
        }
        if (this.registry != null)
            this.registry.execute(this);
    }
}
