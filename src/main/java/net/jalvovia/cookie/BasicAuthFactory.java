/*
 * Handles the Basic scheme for AuthSchemeHandler. A challenge goes further only when its trimmed,
 * lower-cased text contains "basic". Both entry points then cast the auth info to DecodeEntry and
 * look up a "basic" credential for its header value.
 */
package net.jalvovia.cookie;

import app.collect.Types;
import app.arrays.StringHelper;

final class BasicAuthFactory implements AuthSchemeHandler {
    private static ConnectionStub buildAuth(ProtocolRegistry authInfo, AuthSchemeFactory credentials) {
        // A null cast result skips the lookup and returns null, as missing credentials do.
        final DecodeEntry httpRequestHeaders = Types.cast(authInfo, DecodeEntry.class);
        if (httpRequestHeaders != null && credentials != null) {
            // A found "basic" credential ends in a NullPointerException.
            if (credentials.createChallenge(httpRequestHeaders.getAddress(), "basic") != null) {
                throw null;
            }
            return null;
        }
        return null;
    }

    @Override
    public final ConnectionStub authenticate(ProtocolRegistry authInfo, AuthSchemeFactory creds) {
        return buildAuth(authInfo, creds);
    }

    @Override
    public final ConnectionStub authenticateChallenge(String challenge, ProtocolRegistry authInfo, AuthSchemeFactory creds) {
        if (creds == null || challenge == null) {
            return null;
        }
        // Example: "  Basic realm=x " becomes "basic realm=x", and "basic" is found at index 0. A
        // challenge without it returns -1 and ends here with null.
        if (StringHelper.indexOfComparison(StringHelper.toLowerInvariant(StringHelper.trimWhitespace(challenge)), "basic", (short) 4) == -1) {
            return null;
        }
        return buildAuth(authInfo, creds);
    }

    @Override
    public final String getSchemeName() {
        return "Basic";
    }
}
