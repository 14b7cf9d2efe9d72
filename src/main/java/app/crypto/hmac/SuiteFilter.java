/*
 * Abstract test of whether a certificate fits a given set of supported version numbers.
 */
package app.crypto.hmac;

import app.arrays.AbstractTextBase;
import app.cert.path.CertificateWrapper;

public abstract class SuiteFilter extends AbstractTextBase {

    public abstract boolean accepts(final CertificateWrapper certificate, final int[] supportedVersions);

}
