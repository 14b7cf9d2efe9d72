/*
 * When executed, calls runFinish on the stored OperationRunner, the same step NextWriteTask performs;
 * beginWrite starts the first write of an empty queue with it.
 */
package app.net.socket;

final class StartTask extends AsyncNativeStream.AsyncOperation
{
	private AsyncNativeStream.OperationRunner owner;
	
	StartTask(AsyncNativeStream sync, AsyncNativeStream.OperationRunner proxy)
	{
		owner = proxy;
	}

	@Override
	public final void execute()
	{
		owner.runFinish();
	}

}
