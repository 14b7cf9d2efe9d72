package app.crypto.hmac;

import app.cert.path.AbstractValue;
import app.cert.path.CertificateWrapper;

final class CompositeHandlerFactory extends ValueNode {

    CompositeHandlerFactory(final HandlerRegistry owner) {
        super();
        this.owner = owner;
    }

    private HandlerRegistry owner;

    @Override
    public final CertificateWrapper resolve(final AbstractValue context, final CertificateWrapper certificate,
                                            final String algorithm, final AbstractValue rng) {
        // Hand over the request to the composed selectors.
        CertificateWrapper result = null;

        // No exception is thrown if no selector is available; the last
        // selector's result is returned.
        for (final ValueNode item : this.owner.entries)
            result = item.resolve(context, certificate, algorithm, rng);

        return result;
    }

}
