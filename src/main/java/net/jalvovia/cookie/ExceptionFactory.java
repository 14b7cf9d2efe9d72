/*
 * The callback that builds a file request's response: it hands its state, the request's Point2F
 * result, to HttpRequest.getResponseCallback.
 */
package net.jalvovia.cookie;

import app.threading.ObjectAction;

final class ExceptionFactory extends ObjectAction {
	@Override
	public final void execute(Object state) {
		HttpRequest.getResponseCallback(state);
	}
}
