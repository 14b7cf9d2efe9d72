/*
 * Handles completion of a connect step for a NegotiationRequest. A failed result passes its error
 * to handleFailure, and a successful one turns on the NTLM setting and sends credentials through a
 * ResponseHandler chained to this handler.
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
		if (result.dataBuffer())
		{
			Throwable error = result.findState();
			this.owner.handleFailure(error);
			return;
		}
		this.owner.setCredentialsSetting_NTLM(true);
		this.owner.sendCredentials(new ResponseHandler(this));
	}
}
