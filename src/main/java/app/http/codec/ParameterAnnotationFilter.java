/*
 * The state of one asynchronous step: the callback to run when it ends, the caller's state object,
 * whether it ended and whether it ended on the caller's own thread. updateState marks it ended and
 * sets the wait handle if one was made; doCallback then runs the callback. resetState makes it
 * ready for another step. A step that failed keeps its error (isFailed, getError); the two complete
 * methods end the step and run the callback at once.
 */
package app.http.codec;

import image.png.util.Content;
import image.png.util.Task;
import thread.scheduling.ManualResetEvent;
import thread.scheduling.WaitHandle;

class ParameterAnnotationFilter implements Content
{
	private Task callback;
	private Object state;
	private boolean completed;
	private boolean synch;
	private Throwable error;
	/**
	 * Made on first use by getOptions, already set when the step has ended by then.
	 */
	private ManualResetEvent handle;

	ParameterAnnotationFilter(Task callback, Object state)
	{
		this.callback = callback;
		this.state = state;
	}

	@Override
	public Object getPayload()
	{
		return this.state;
	}

	@Override
	public WaitHandle getOptions()
	{
		synchronized (this)
		{
			if (this.handle == null)
				this.handle = new ManualResetEvent(this.completed);
			return this.handle;
		}
	}

	@Override
	public boolean isReady()
	{
		return this.completed;
	}

	/** True when the step ended on the thread that began it. */
	final boolean isCompletedSynchronously()
	{
		return this.synch;
	}

	/** Whether the step ended with an error. */
	final boolean isFailed()
	{
		return this.error != null;
	}

	/** The error the step ended with, or null. */
	final Throwable getError()
	{
		return this.error;
	}

	/** Ends the step with the given error, or none, and runs the callback. */
	final void complete(boolean synch, Throwable error)
	{
		updateState(synch, error);
		doCallback();
	}

	/** Ends the step without an error and runs the callback. */
	final void complete(boolean synch)
	{
		complete(synch, null);
	}

	final void updateState(boolean synch, Throwable error)
	{
		this.error = error;
		updateState(synch);
	}

	final void updateState(boolean synch)
	{
		synchronized (this)
		{
			this.synch = synch;
			this.completed = true;
			if (this.handle != null)
				this.handle.set();
		}
	}

	final void resetState()
	{
		synchronized (this)
		{
			this.completed = false;
			this.synch = false;
			this.error = null;
			if (this.handle != null)
				this.handle.reset();
		}
	}

	/** Runs the callback, if any, with this step. */
	final void doCallback()
	{
		if (this.callback != null)
			this.callback.execute(this);
	}
}
