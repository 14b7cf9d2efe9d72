/*
 * Continues a request once its headers are sent. It forwards a failed write through complete and
 * stops early for a connection status other than 0 or 100. It registers the owner's connection
 * once, then either finishes at zero length or writes the body with a WriteCompletion that wraps
 * this callback.
 */
package app.http.codec;

/**
 * Callback run once the request headers have been sent; writes the request body.
 */
final class ResponseWriteCallback
	extends AbstractResultHandler
{

	final ParameterAnnotationFilter callback;

	final WriteOperation owner;

	private byte[] bytes;

	private int length;

	/**
	 * Constructor. Create an instance of ResponseWriteCallback.
	 * @param owner    A WriteOperation instance
	 * @param callback    the callback to notify
	 * @param bytesToSend    number of body bytes to write
	 * @param data     the body bytes
	 */
	ResponseWriteCallback(WriteOperation owner, ParameterAnnotationFilter callback,
		int bytesToSend, byte[] data)
	{

		super();

		this.owner = owner;
		this.callback = callback;

		this.length = bytesToSend;
		this.bytes = data;

	}

	/**
	 * Called when the request headers have been sent.
	 * @param result     the result of the write
	 */
	@Override
	public final void handle(ParameterAnnotationFilter result)
	{

		// In the error case, the result's isCompletedSynchronously and getError go to complete and no
		// body is written.
		if (result.isFailed())
		{
			callback.complete(result.isCompletedSynchronously(), result.getError());
			return;
		}

		// Only status 0 or 100 proceeds to send the body. Any other value, such as 200, completes
		// through complete without writing.
		if (owner.connection.proxyLock.port != 0
			&& owner.connection.proxyLock.port != 100)
		{
			callback.complete(result.isCompletedSynchronously());
			return;
		}

		// The owner's flag ensures NameMap.register runs only once per owner, however many times
		// handle is invoked.
		if (!owner.registered)
		{
			owner.registered = true;
			NameMap.register(owner.connection);
		}

		if (length == 0)
		{
			owner.finished = true;
			callback.complete(result.isCompletedSynchronously());
			return;
		}

		// Writes bytes from index 0 up to length, and WriteCompletion continues once the write is
		// done.
		owner.connection.beginWrite(owner.outbound, bytes, 0, length, new WriteCompletion(
			this), null);

	}

}
