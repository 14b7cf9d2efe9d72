/*
 * Ends the writing of a request's body for a ConnectHandler: a failed write passes its error to the
 * request's handleFailure. The body came from the buffer the caller had already filled, so a write
 * that succeeded leaves nothing more to do here; the response arrives through the connection.
 */
package app.http.codec;

final class ResponseHandler extends AbstractResultHandler
{
	private final ConnectHandler owner;

	ResponseHandler(ConnectHandler owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void handle(ParameterAnnotationFilter result)
	{
		if (result.isFailed())
		{
			this.owner.owner.handleFailure(result.getError());
		}
	}
}
