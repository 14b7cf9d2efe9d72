package app.crypto.hmac;

import app.arrays.AbstractTextBase;
import app.cert.path.AbstractValue;
import app.cert.path.CertificateWrapper;

public abstract class ValueNode extends AbstractTextBase {

    public abstract CertificateWrapper resolve(final AbstractValue context, final CertificateWrapper certificate,
                                               final String algorithm, final AbstractValue rng);

}
