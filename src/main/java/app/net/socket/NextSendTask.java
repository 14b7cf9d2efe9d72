/*
 * An AsyncOperation whose execute() delegates to runWrite (the queued sendTo) on the OperationRunner supplied as
 * its second constructor argument.
 */
package app.net.socket;

final class NextSendTask extends AsyncNativeStream.AsyncOperation
{
	private AsyncNativeStream.OperationRunner owner;
	
	NextSendTask(AsyncNativeStream.AsyncResult obj, AsyncNativeStream.OperationRunner proxy)
	{
		owner = proxy;
	}

	@Override
	public final void execute()
	{
		owner.runWrite();
	}

}
