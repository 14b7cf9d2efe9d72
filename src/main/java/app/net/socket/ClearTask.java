/*
 * When executed, calls reset on its OperationRunner, as ResumeTask and ResetTask do.
 */
package app.net.socket;

final class ClearTask extends AsyncNativeStream.AsyncOperation
{
	private AsyncNativeStream.OperationRunner owner;
	
	ClearTask(AsyncNativeStream.OperationRunner proxy)
	{
		owner = proxy;
	}

	@Override
	public final void execute()
	{
		owner.reset();
	}

}
