/*
 * An AsyncOperation whose execute() calls runFinish on the OperationRunner it was built with, sending
 * what a partial plain send left over.
 */
package app.net.socket;

final class CharUtils extends AsyncNativeStream.AsyncOperation
{
	private AsyncNativeStream.OperationRunner owner;
	
	CharUtils(AsyncNativeStream.OperationRunner proxy)
	{
		owner = proxy;
	}

	@Override
	public final void execute()
	{
		owner.runFinish();
	}

}
