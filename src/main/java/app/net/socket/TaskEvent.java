/*
 * Adapts an AsyncOperation into an EncodeRequest: the result, task and state go to the superclass,
 * and run() calls the operation's execute().
 */
package app.net.socket;

import app.array2.DeferredResult;
import app.resource.ptfl.task.EncodeRequest;
import image.png.util.Task;

final class TaskEvent extends EncodeRequest
{
	private AsyncNativeStream.AsyncOperation handler;
	
	TaskEvent(AsyncNativeStream.AsyncOperation obj, DeferredResult result,  Task task, Object state)
	{
		super(result, task, state);
		handler = obj;
	}

	@Override
	protected final void execute()
	{
		handler.execute();
	}

	
}
