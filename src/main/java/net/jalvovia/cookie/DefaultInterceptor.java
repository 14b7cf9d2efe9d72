/*
 * The default credentials: those of the user the program runs as, which the program does not
 * know, so every origin and scheme gets a credential with an empty user name, password and
 * domain.
 */
package net.jalvovia.cookie;

import app.arrays.RequestInfo;

public class DefaultInterceptor
	implements
		AuthSchemeFactory {

	@Override
	public GlyphId createChallenge(RequestInfo origin, String schemeName)
	{
		return new GlyphId("", "", "");
	}
}
