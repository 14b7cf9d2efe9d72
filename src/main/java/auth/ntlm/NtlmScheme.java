/*
 * Routes NTLM challenge headers to a per-request NtlmAuthenticator kept in a shared static table,
 * so repeated challenges for the same NegotiationRequest continue one handshake. The header is
 * trimmed, checked for ntlm anywhere in its lowered text, and split after its first space or tab
 * into the token passed on.
 */
package auth.ntlm;

import app.array2.StringUtils2;
import app.collections.Hashtable2;
import app.http.codec.CharStringHandlerBase;
import app.arrays.Disposable;
import app.http.codec.NamedToken;
import app.http.codec.NegotiationRequest;
import app.http.codec.SchemeHandlerRegistry;
import app.arrays.TypeUtil;

public class NtlmScheme implements CharStringHandlerBase {

    /**
     * Keyed by the NegotiationRequest; shared by all instances and guarded by synchronizing on
     * itself.
     */
    private static Hashtable2 cache = new Hashtable2(); //Table of in-progress challenges.

    // No authentication without a challenge.
    @Override
    public NamedToken createDefaultScheme(SchemeHandlerRegistry challengeInfo, Disposable cookie) {
        return null;
    }


    // Attempts to authenticate the specified authentication parameters.
    @Override
    public NamedToken createScheme(String response, SchemeHandlerRegistry challengeInfo, Disposable cookie) {
        if (cookie == null) {
            return null;
        }
        if (response == null) {
            return null;
        }

        response = StringUtils2.trim(response);
        String lower = StringUtils2.toLower(response);
        if (StringUtils2.indexOfOrdinal(lower, "ntlm") == -1)
            return null;
        char[] whiteSpaceChars = new char[]{' ', '\t'};
        int sep = StringUtils2.indexOfAny(response, whiteSpaceChars);
        String token;
        if (sep != -1) {
            token = StringUtils2.trim(StringUtils2.substringFrom(response, sep));
        } else {
            // A bare scheme name gives a null token, which the authenticator handles as a missing
            // challenge.
            token = null;
        }

        NegotiationRequest request = TypeUtil.castTo(challengeInfo, NegotiationRequest.class);
        if (request == null) {
            return null;
        }
        // The lookup, the insert and the authenticator call all run under the lock, so calls on
        // one authenticator never overlap.
        synchronized (cache) {
            NtlmAuthenticator auth = (NtlmAuthenticator) cache.getValue2(request);
            if (auth == null) {
                auth = new NtlmAuthenticator();
                cache.replaceEntry(request, auth);
            }
            return auth.authenticate(token, challengeInfo, cookie);
        }
    }


    // The name of the authentication scheme.
    @Override
    public String getSchemeName() {
        return "NTLM";
    }
}
