/*
 * The callback that builds a file request's body stream: it hands its state, the request's
 * Point2F result, to HttpRequest.getRequestStreamCallback.
 */
package net.jalvovia.cookie;

import app.threading.ObjectAction;

final class NoOpAction extends ObjectAction {
	@Override
	public final void execute(Object state) {
		HttpRequest.getRequestStreamCallback(state);
	}
}
