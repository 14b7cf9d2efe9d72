/*
 * Picks the private key that goes with a client certificate when the server asks for one. It gets
 * the certificate and the target host; null means no key is available for it.
 */
package app.crypto.hmac;

import app.arrays.AbstractTextBase;
import app.cert.path.CertificateWrapper;
import app.crypto.digest.AsymmetricAlgorithmBase;

public abstract class FontSet extends AbstractTextBase {

    public abstract AsymmetricAlgorithmBase resolve(final CertificateWrapper certificate, final String targetHost);

}
