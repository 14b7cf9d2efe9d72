/*
 * When executed, forwards to runRead on the OperationRunner taken from the constructor's second
 * argument.
 */
package app.net.socket;

final class NextReadTask extends AsyncNativeStream.AsyncOperation
{
	private AsyncNativeStream.OperationRunner owner;
	
	NextReadTask(AsyncNativeStream.AsyncResult obj, AsyncNativeStream.OperationRunner proxy)
	{
		owner = proxy;
	}

	@Override
	public final void execute()
	{
		owner.runRead();
	}

}
