/*
 * Creates a new HttpRequest around each request passed to findProvider.
 */
package net.jalvovia.cookie;

import app.arrays.RequestInfo;

final class ResponseFactory implements AuthProviderLookup {
	@Override
	public final ProtocolRegistry findProvider(RequestInfo request) {
		return new HttpRequest(request);
	}
}
