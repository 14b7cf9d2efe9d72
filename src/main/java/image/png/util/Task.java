/*
 * Base class for keyed work. schedule wraps this task and the argument table in a TaskRunner and
 * submits it.
 */
package image.png.util;

import app.resource.ptfl.task.EncodeRunner;

public abstract class Task extends KeyedItem
{
	public abstract void execute(Content content);

	public final Content schedule(Content argsTable, Task state, Object construct)
	{
		TaskRunner request = new TaskRunner(this, this, null, null, argsTable);
		return EncodeRunner.start(request);
	}
}
