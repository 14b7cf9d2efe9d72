/*
 * The stream of a file request: a file stream that remembers its request, so that closing the
 * stream (the request body written, or the response read) releases a response waiting on the
 * request.
 */
package net.jalvovia.cookie;

final class FileStream extends BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.FileStream
{
	private HttpRequest request;

	FileStream(HttpRequest request, String path, int mode, int access, int share)
	{
		super(path, mode, access, share);
		this.request = request;
	}

	FileStream(HttpRequest request, String path, int mode, int access, int share, int bufferSize)
	{
		super(path, mode, access, share, bufferSize);
		this.request = request;
	}

	@Override
	protected void releaseIfDone(boolean disposing)
	{
		try
		{
			super.releaseIfDone(disposing);
		}
		finally
		{
			HttpRequest owner = request;
			if (disposing && owner != null)
			{
				request = null;
				owner.cancelPending();
			}
		}
	}
}
