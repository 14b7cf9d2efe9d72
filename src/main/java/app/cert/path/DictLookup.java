/*
 * Registers a CertStoreNames adapter that pairs this class with Short when the class loads.
 */
package app.cert.path;

import app.arrays.Adapter;

public final class DictLookup extends Adapter {
    static {
        Adapter.register(new CertStoreNames(DictLookup.class, Short.class));
    }

    private DictLookup() {
    }
}
