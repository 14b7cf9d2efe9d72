/*
 * An AsyncOperation whose execute() calls reset on the OperationRunner it was built with.
 */
package app.net.socket;

final class ResumeTask extends AsyncNativeStream.AsyncOperation
{
	private AsyncNativeStream.OperationRunner owner;
	
	ResumeTask(AsyncNativeStream.OperationRunner proxy)
	{
		owner = proxy;
	}

	@Override
	public final void execute()
	{
		owner.reset();
	}

}
