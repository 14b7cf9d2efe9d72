/*
 * Action callback that hands every object it receives to HttpRequest.release.
 */
package net.jalvovia.cookie;

import app.threading.ObjectAction;

final class ReleaseHandler extends ObjectAction {
	@Override
	public final void execute(Object data) {
		HttpRequest.release(data);
	}
}
