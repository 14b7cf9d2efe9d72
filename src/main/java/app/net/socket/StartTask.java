/*
 * An AsyncOperation whose execute() delegates to runFinish on the OperationRunner it stores.
 */
package app.net.socket;

final class StartTask extends AsyncNativeStream.AsyncOperation
{
	private AsyncNativeStream.OperationRunner owner;
	
	StartTask(AsyncNativeStream.AsyncResult obj, AsyncNativeStream.OperationRunner proxy)
	{
		owner = proxy;
	}

	@Override
	public final void execute()
	{
		owner.runFinish();
	}

}
