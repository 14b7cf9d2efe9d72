/*
 * When executed, calls runFinish on the stored OperationRunner, the same step StartTask performs.
 */
package app.net.socket;

final class RetryTask extends AsyncNativeStream.AsyncOperation
{
	private AsyncNativeStream.OperationRunner owner;
	
	RetryTask(AsyncNativeStream sync, AsyncNativeStream.OperationRunner proxy)
	{
		owner = proxy;
	}

	@Override
	public final void execute()
	{
		owner.runFinish();
	}

}
