package app.crypto.hmac;

import core.internal.engine.pdf.runtime.system.security.cryptography.x509.AbstractValue;
import app.cert.path.CertificateWrapper;
import app.collect.ItemList;

final class CompositeHandlerFactory extends ValueNode {

    CompositeHandlerFactory(final ItemList<ValueNode> owner) {
        super();
        this.owner = owner;
    }

    private ItemList<ValueNode> owner;

    @Override
    public final CertificateWrapper resolve(final AbstractValue context, final CertificateWrapper certificate,
                                            final String algorithm, final AbstractValue rng) {
        // Hand over the request to the composed selectors.
        CertificateWrapper result = null;

        // No exception is thrown if no selector is available; the last
        // selector's result is returned.
        for (final ValueNode item : this.owner.items)
            result = item.resolve(context, certificate, algorithm, rng);

        return result;
    }

}
