/*
 * The default certificate policy: a server certificate passes when a validation callback is set
 * (it judges the certificate itself), when no problem was found (0), or when the only problem is
 * that the certificate has expired (-2146762495).
 */
package net.jalvovia.cookie;

import app.cert.path.CertificateWrapper;

final class RetryCheck implements ConnectionFilter {
    @Override
    public final boolean accept(ConnectionHandler address, CertificateWrapper clientCertificate, ProtocolRegistry registry,
            int timeout) {
        if (ServicePointManager.getCertPolicy() != null) {
            return true;
        }
        return timeout == 0 || timeout == -2146762495;
    }
}
