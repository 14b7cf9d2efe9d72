/*
 * Creates the web request for http and https URIs.
 */
package app.http.codec;

import app.array2.Uri2;

final class AnnotationFilter implements ProxyResolver {
	@Override
	public final SchemeHandlerRegistry resolve(Uri2 uri) {
		return new NegotiationRequest(uri);
	}
}
