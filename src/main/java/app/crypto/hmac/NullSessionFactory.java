/*
 * A FontSet whose resolve returns null for every certificate and algorithm; the constructor
 * ignores the manager it is given.
 */
package app.crypto.hmac;

import app.cert.path.CertificateWrapper;
import app.crypto.digest.AsymmetricAlgorithmBase;

final class NullSessionFactory extends FontSet {

    NullSessionFactory(final SessionManager manager) {
    }

    @Override
    public final AsymmetricAlgorithmBase resolve(final CertificateWrapper certificate, final String algorithm) {
        return null;
    }

}
