/*
 * Continues a NegotiationRequest after an asynchronous step completes. A failure or a finished
 * outcome is written into the target MessageBuffer and dispatched; otherwise the request starts
 * its connection. Whether the step completed synchronously (isCompletedSynchronously) travels with
 * every result set.
 */
package app.http.codec;

import psd.error.SystemException;

final class ConnectCompletion
	extends AbstractResultHandler
{
	private NegotiationRequest owner;
	private MessageBuffer target;

	ConnectCompletion(NegotiationRequest owner, MessageBuffer target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public final void handle(ParameterAnnotationFilter ar) {
		boolean completedSync = ar.isCompletedSynchronously();
		if (!ar.isFailed()) {
			if (owner.ready) {
				SystemException errorToReturn = owner.error;
				if (owner.response != null) {
					// When both an error and a response are present, the error is returned and
					// the response is dropped.
					if (errorToReturn != null)
						target.setResult(completedSync, errorToReturn);
					else
						target.setResponse(completedSync, owner.response);
					target.dispatch();
					return;
				}
				if (errorToReturn != null) {
					target.setResult(completedSync, errorToReturn);
					target.dispatch();
					return;
				}
			}

			// The owner flag guards this block, so a later completion never creates a second
			// connection or resets numRetries.
			if (!owner.owner) {
				owner.owner = true;
				owner.numRetries = 0;
				owner.connection = owner.createConnection();
				owner.acquireHandle = owner.connection.acquire(owner, owner.host);
			}
		}
		else {
			target.setResult(completedSync, ar.getError());
			target.dispatch();
		}
	}
}
