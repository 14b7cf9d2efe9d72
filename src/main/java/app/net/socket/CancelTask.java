/*
 * An AsyncOperation whose execute() delegates to runTransform on the OperationRunner supplied as
 * its second constructor argument.
 */
package app.net.socket;

final class CancelTask extends AsyncNativeStream.AsyncOperation
{
	private AsyncNativeStream.OperationRunner owner;
	
	CancelTask(AsyncNativeStream.AsyncResult obj, AsyncNativeStream.OperationRunner proxy)
	{
		owner = proxy;
	}

	@Override
	public final void execute()
	{
		owner.runTransform();
	}

}
