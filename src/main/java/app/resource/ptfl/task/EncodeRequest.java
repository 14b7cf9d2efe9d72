/*
 * Holds what one encode run needs: a result that collects runtime exceptions, the task and an
 * opaque payload. Subclasses supply execute(), and EncodeRunner and EncodeAction call it and route
 * any runtime exception into getResult().
 */
package app.resource.ptfl.task;

import image.png.util.Task;
import app.array2.DeferredResult;

public abstract class EncodeRequest<T> {
	/**
	 * Constructs an encode request from the result that receives failures,
	 * the task and a payload.
	 * 
	 * @param result Receives any runtime exception thrown by {@link #execute()}
	 * @param task Task being executed
	 * @param payload Object returned by {@link #getPayload()}
	 */
	protected EncodeRequest(DeferredResult result, Task task, Object payload) {
		this.result = result;
		this.task = task;
		this.payload = payload;
	}

	public Object getPayload()
	{
		return payload;
	}
	
	/**
	 * Executes the request.
	 */
	protected abstract void execute();
	
	public Task getTask()
	{
		return task;
	}
	
	public DeferredResult getResult()
	{
		return result;
	}
	
	/**
	 * These fields are final and are set only in the constructor, so a request keeps the same
	 * result, task and payload for its whole life.
	 */
	private final DeferredResult result;
	private final Task task;
	private final Object payload;
}
