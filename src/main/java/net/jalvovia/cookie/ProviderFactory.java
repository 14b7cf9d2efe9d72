/*
 * Builds a new DecodeEntry for each request and never reuses one.
 */
package net.jalvovia.cookie;

import app.arrays.RequestInfo;

final class ProviderFactory implements AuthProviderLookup {
    @Override
    public final ProtocolRegistry findProvider(RequestInfo req) {
            return new DecodeEntry(req);
    }

}
