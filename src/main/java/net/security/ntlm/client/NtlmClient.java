/*
 * The NTLM scheme for requests of net.jalvovia.cookie: it answers a server's NTLM challenge with
 * the next message of a handshake kept per request, so repeated challenges for one request carry
 * one handshake on. The first challenge (a bare "NTLM") gets the negotiate message, naming the
 * domain; the server's challenge message then gets the authenticate message, built from the
 * request's NTLM credential, which completes the handshake. A user given as Domain\User or
 * Domain/User without a domain is split there. Without a challenge nothing is sent.
 */
package net.security.ntlm.client;

import auth.ntlm.CharStringTree;
import auth.ntlm.DictLookup;
import auth.ntlm.MessageBase;
import auth.ntlm.TextMessage;
import net.jalvovia.cookie.AuthSchemeFactory;
import net.jalvovia.cookie.AuthSchemeHandler;
import net.jalvovia.cookie.ConnectionStub;
import net.jalvovia.cookie.DecodeEntry;
import net.jalvovia.cookie.GlyphId;
import net.jalvovia.cookie.ProtocolRegistry;

import java.util.Base64;
import java.util.Map;
import java.util.WeakHashMap;

public class NtlmClient implements AuthSchemeHandler {
    /** The handshakes in progress, by request; guarded by synchronizing on itself. */
    private static final Map<DecodeEntry, Handshake> cache = new WeakHashMap<DecodeEntry, Handshake>();

    /** One request's handshake: the last message sent. */
    private static final class Handshake {
        private MessageBase message;

        ConnectionStub authenticate(String token, DecodeEntry request, AuthSchemeFactory credentials) {
            GlyphId cred = credentials.createChallenge(request.getAddress(), "NTLM");
            if (cred == null) {
                return null;
            }
            String user = cred.getUserName();
            String domain = cred.getDomain();
            String password = cred.getPassword();
            if (user == null || user.isEmpty()) {
                return null;
            }
            if (domain == null || domain.isEmpty()) {
                int sep = user.indexOf('\\');
                if (sep == -1) {
                    sep = user.indexOf('/');
                }
                if (sep >= 0) {
                    domain = user.substring(0, sep);
                    user = user.substring(sep + 1);
                }
            }
            boolean complete = false;
            if (this.message != null && this.message.getType() == 1) {
                if (token == null) {
                    // a challenge message was expected: the handshake starts over next time
                    this.message = null;
                    return null;
                }
                DictLookup authenticate = new DictLookup(new CharStringTree(Base64.getDecoder().decode(token)));
                authenticate.setUsername(user);
                authenticate.setPassword(password == null ? "" : password);
                authenticate.setDomain(domain);
                this.message = authenticate;
                complete = true;
            } else if (this.message != null && token != null && !token.isEmpty()) {
                complete = true;
            } else {
                TextMessage negotiate = new TextMessage();
                negotiate.setLabel(domain);
                negotiate.setTitle("");
                negotiate.setFlags(negotiate.getFlags() | 0x80000);
                this.message = negotiate;
            }
            return new ConnectionStub("NTLM " + Base64.getEncoder().encodeToString(this.message.encode()), complete);
        }
    }

    @Override
    public ConnectionStub authenticate(ProtocolRegistry request, AuthSchemeFactory credentials) {
        return null;
    }

    @Override
    public ConnectionStub authenticateChallenge(String challenge, ProtocolRegistry request, AuthSchemeFactory credentials) {
        if (credentials == null || challenge == null) {
            return null;
        }
        String header = challenge.trim();
        if (!header.toLowerCase().contains("ntlm")) {
            return null;
        }
        int sep = -1;
        for (int i = 0; i < header.length() && sep == -1; i++) {
            if (header.charAt(i) == ' ' || header.charAt(i) == '\t') {
                sep = i;
            }
        }
        String token = sep != -1 ? header.substring(sep).trim() : null;
        if (!(request instanceof DecodeEntry)) {
            return null;
        }
        DecodeEntry entry = (DecodeEntry) request;
        synchronized (cache) {
            Handshake handshake = cache.get(entry);
            if (handshake == null) {
                handshake = new Handshake();
                cache.put(entry, handshake);
            }
            return handshake.authenticate(token, entry, credentials);
        }
    }

    @Override
    public String getSchemeName() {
        return "NTLM";
    }
}
