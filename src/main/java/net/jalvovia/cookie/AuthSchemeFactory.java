/*
 * Looks up a GlyphId for a request origin and a scheme name.
 */
package net.jalvovia.cookie;

import app.arrays.RequestInfo;

public interface AuthSchemeFactory
{
	GlyphId createChallenge(RequestInfo origin, String schemeName);
}
