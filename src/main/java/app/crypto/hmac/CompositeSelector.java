package app.crypto.hmac;

import app.crypto.revocation.RevocationQuery;

final class CompositeSelector extends BlockCore {

    CompositeSelector(final FieldOptions owner) {
        super();
        this.owner = owner;
    }

    private FieldOptions owner;

    @Override
    public final CharUtils resolveBlock(final RevocationQuery check) {
        // Hand over the request to the composed selectors.
        CharUtils result = null;

        // No exception is thrown if no selector is available; the last
        // selector's result is returned.
        for (final BlockCore item : this.owner.entries)
            result = item.resolveBlock(check);

        return result;
    }

}
