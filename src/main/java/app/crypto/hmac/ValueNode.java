/*
 * Abstract resolver that returns a CertificateWrapper given a context, a certificate, an algorithm
 * name and a second AbstractValue named rng.
 */
package app.crypto.hmac;

import app.arrays.AbstractTextBase;
import core.internal.engine.pdf.runtime.system.security.cryptography.x509.AbstractValue;
import app.cert.path.CertificateWrapper;

public abstract class ValueNode extends AbstractTextBase {

    public abstract CertificateWrapper resolve(final AbstractValue context, final CertificateWrapper certificate,
                                               final String algorithm, final AbstractValue rng);

}
