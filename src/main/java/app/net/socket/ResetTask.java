/*
 * An AsyncOperation that forwards execute() to runTransform (the queued receiveFrom) on the OperationRunner passed as its second
 * argument.
 */
package app.net.socket;

final class ResetTask extends AsyncNativeStream.AsyncOperation
{
	private AsyncNativeStream.OperationRunner owner;
	
	ResetTask(AsyncNativeStream.AsyncResult obj, AsyncNativeStream.OperationRunner proxy)
	{
		owner = proxy;
	}

	@Override
	public final void execute()
	{
		owner.runTransform();
	}

}
