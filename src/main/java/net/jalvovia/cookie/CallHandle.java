/*
 * Tracks one asynchronous operation: its user state, done and canceled flags, a failure, a lazily
 * created wait event and a callback that fires once. execute runs an AddressMatcher against a new
 * handle. If invoke returns false, the handle is settled at once with canceled set. If it throws
 * SystemException, the handle is finished as canceled and keeps the exception. monitor guards only
 * done and the event; the other flags are written outside it.
 */
package net.jalvovia.cookie;

import app.arrays.ElementHandle;
import app.arrays.Node2;
import app.arrays.SystemException;
import app.threading.ManualEvent;
import app.threading.SignalBase;
import app.threading.SignaledEvent;
import java.util.concurrent.locks.ReentrantLock;

class CallHandle implements ElementHandle {
	private Object state;
	private ResponseCallback2 callback;
	private Object monitor;
	private SignaledEvent signal;
	private boolean canceled;
	private SystemException failure;
	private boolean done;
	private boolean notified;

	protected CallHandle(Node2 cancellationFlag, Object state) {
		super();
		this.monitor = new Object();
		this.state = state;
		this.callback = new ChangeForwarder(this, cancellationFlag);
	}

	private CallHandle(ResponseCallback2 callback) {
		super();
		this.monitor = new Object();
		this.callback = callback;
	}

	public static void execute(AddressMatcher handler, ResponseCallback2 callback) {
		CallHandle task = new CallHandle(callback);
		try {
			boolean success = handler.invoke(task);
			if( ! success )
				task.settle(true);
		} catch(SystemException e) {
			task.finish(true, e);
		}
	}

	/**
	 * Works like execute, but wraps both the handler and the callback together with the given
	 * lock.
	 */
	public static void executeLocked(ReentrantLock lock, AddressMatcher handler, ResponseCallback2 callback) {
		AddressMatcher unlock = new UnlockOnSuccess(handler, lock);
		execute(unlock, new LockingCallback(lock, callback));
	}

	/**
	 * Sets notified even when there is no callback, unlike fireCallback, which leaves it clear in
	 * that case.
	 */
	private void notifyCallback() {
		if( ! notified ) {
			notified = true;
			ResponseCallback2 target = callback;
			if(  target == null )
				return;
			target.invoke(this);
		}
	}

	@Override
	public Object getData() {
		return state;
	}

	@Override
	public SignalBase getContext() {
		synchronized(monitor) {
			// The event is created in the current done state, so a waiter arriving after
			// completion does not block.
			if( signal == null )
				signal = new SignaledEvent(done);
			return signal;
		}
	}

	public boolean isCanceled() {
		return canceled;
	}

	@Override
	public boolean isComplete() {
		synchronized(monitor) {
			return done;
		}
	}

	/**
	 * Records the outcome, signals any existing event under the monitor, then notifies the
	 * callback outside the lock.
	 */
	final void finish(boolean cancel, SystemException ex) {
		canceled = cancel;
		failure = ex;
		synchronized(monitor) {
			done = true;
			ManualEvent event = signal;
			if( event != null )
				event.set();
		}
		notifyCallback();
	}

	final void settle(boolean cancel) {
		markDone(cancel);
		notifyCallback();
	}

	/**
	 * Clears notified so the callback can fire again, and resets the event so that new waiters
	 * block.
	 */
	protected final void reset() {
		notified = false;
		this.failure = null;
		synchronized(monitor){
			done = false;
			ManualEvent event = signal;
			if( event != null )
				event.reset();
		}
	}

	/**
	 * Despite its name, this blocks until the handle completes.
	 */
	final void resetSignal() {
		if( isComplete() )
			return;
		getContext().waitIndefinitely();
	}

	/**
	 * Returns true at once when already complete; otherwise waits up to millis and returns the
	 * event's result.
	 */
	final boolean await(int millis, boolean alertable) {
		if( isComplete() )
			return true;
		return getContext().waitFor(millis, false);
	}

	final SystemException getFailure() {
		return failure;
	}

	final boolean hasFailure() {
		return failure != null;
	}

	/**
	 * Completes the handle without invoking the callback; fireCallback must be called separately.
	 */
	protected final void markDone(boolean cancel) {
		canceled = cancel;
		this.failure = null;
		synchronized( monitor ) {
			done = true;
			ManualEvent event = signal;
			if( event != null )
				event.set();
		}
	}

	protected final void fireCallback() {
		if( ! notified ) {
			ResponseCallback2 target = callback;
			if( target != null ) {
				notified = true;
				target.invoke(this);
			}
		}
	}
}
