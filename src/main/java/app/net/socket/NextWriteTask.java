/*
 * Starts the next queued write once the one before it completed: execute() delegates to runFinish
 * on the OperationRunner it stores.
 */
package app.net.socket;

final class NextWriteTask extends AsyncNativeStream.AsyncOperation
{
	private AsyncNativeStream.OperationRunner owner;
	
	NextWriteTask(AsyncNativeStream.AsyncResult obj, AsyncNativeStream.OperationRunner proxy)
	{
		owner = proxy;
	}

	@Override
	public final void execute()
	{
		owner.runFinish();
	}

}
