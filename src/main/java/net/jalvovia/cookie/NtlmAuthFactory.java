/*
 * Supplies the NTLM scheme by passing challenge responses to an NtlmClient created in the
 * constructor. authenticate, which receives no challenge, always returns null.
 */
package net.jalvovia.cookie;

import net.security.ntlm.client.NtlmClient;

final class NtlmAuthFactory implements AuthSchemeHandler {
    private AuthSchemeHandler delegate;

    public NtlmAuthFactory() {
        this.delegate = new NtlmClient();
    }

    @Override
    public final ConnectionStub authenticate(ProtocolRegistry authInfo, AuthSchemeFactory creds) {
        return null;
    }

    @Override
    public final ConnectionStub authenticateChallenge(String challenge, ProtocolRegistry authInfo, AuthSchemeFactory creds) {
        AuthSchemeHandler handler = this.delegate;
        // A null delegate yields null instead of throwing.
        return handler == null ? null : handler.authenticateChallenge(challenge, authInfo, creds);
    }

    @Override
    public final String getSchemeName() {
        return "NTLM";
    }
}
