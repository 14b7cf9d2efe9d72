/*
 * Handles completion of a connect step for a NegotiationRequest. A failed result passes its error
 * to handleFailure, and a successful one marks the headers written and writes the request body
 * through a ResponseHandler chained to this handler.
 */
package app.http.codec;

final class ConnectHandler extends AbstractResultHandler
{
	final NegotiationRequest owner;

	ConnectHandler(NegotiationRequest owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void handle(ParameterAnnotationFilter result)
	{
		if (result.isFailed())
		{
			Throwable error = result.getError();
			this.owner.handleFailure(error);
			return;
		}
		this.owner.setHeadersWritten(true);
		this.owner.writeRequestAsync(new ResponseHandler(this));
	}
}
