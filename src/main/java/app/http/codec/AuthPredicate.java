/*
 * Declares one yes-or-no test over a connection, certificate, registry and status code.
 */
package app.http.codec;

import app.cert.path.CertificateWrapper;

public interface AuthPredicate {
    boolean matches(ClientConnection connection, CertificateWrapper forCertificate, SchemeHandlerRegistry useRealm, int statusCode);
}
