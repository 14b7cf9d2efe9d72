/*
 * An AsyncOperation that, when executed, calls runRead on the OperationRunner given to its
 * constructor.
 */
package app.net.socket;

final class StopTask extends AsyncNativeStream.AsyncOperation
{
	private AsyncNativeStream.OperationRunner owner;
	
	StopTask(AsyncNativeStream obj, AsyncNativeStream.OperationRunner proxy)
	{
		owner = proxy;
	}

	@Override
	public final void execute()
	{
		owner.runRead();
	}

}
