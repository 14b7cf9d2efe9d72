/*
 * Request built by Task.schedule. When run, it calls execute on the stored task, passing the
 * stored Content as its only argument.
 */
package image.png.util;

import app.array2.DeferredResult;
import app.resource.ptfl.task.EncodeRequest;

final class TaskRunner extends EncodeRequest
{
	private Task task;

	private Content callback;

	TaskRunner(Task task, DeferredResult setupInfo, Task previousResult, Object stateInfo, Content callback)
	{
		super(setupInfo, previousResult, stateInfo);
		this.task = task;
		this.callback = callback;
	}

	@Override
	public final void execute()
	{
		task.execute(callback);
	}
}
