package app.crypto.hmac;

import app.collect.ItemList;
import core.internal.engine.pdf.runtime.system.security.cryptography.x509.AbstractValue;
import crypto.cipher.suite.SuiteMatch;

final class CompositeSelector extends SessionFactory {

    CompositeSelector(final ItemList<SessionFactory> owner) {
        super();
        this.owner = owner;
    }

    private ItemList<SessionFactory> owner;

    @Override
    public final SuiteMatch create(final AbstractValue check) {
        // Hand over the request to the composed selectors.
        SuiteMatch result = null;

        // No exception is thrown if no selector is available; the last
        // selector's result is returned.
        for (final SessionFactory item : this.owner.items)
            result = item.create(check);

        return result;
    }

}
