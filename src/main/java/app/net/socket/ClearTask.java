/*
 * When executed, runs runWrite on its OperationRunner again, sending what a partial send left over.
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
		owner.runWrite();
	}

}
