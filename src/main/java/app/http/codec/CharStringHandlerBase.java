/*
 * An authentication scheme that answers a server's challenge: its name, the authorization it can
 * give before any challenge, and the one it builds from a challenge. Each returns null when it
 * has nothing to send.
 */
package app.http.codec;

import app.arrays.Disposable;

public interface CharStringHandlerBase {
	String getSchemeName();

	NamedToken createDefaultScheme(SchemeHandlerRegistry request, Disposable credentials);

	NamedToken createScheme(String challenge, SchemeHandlerRegistry request, Disposable credentials);
}
