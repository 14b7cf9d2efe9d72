/*
 * Declares one yes-or-no test over a connection, certificate, registry and status code.
 */
package app.http.codec;

import cert.extensions.X509Cert;

public interface AuthPredicate {
    boolean matches(ClientConnection connection, X509Cert forCertificate, SchemeHandlerRegistry useRealm, int statusCode);
}
