/*
 * Resolves the ProtocolRegistry that applies to a given request address.
 */
package net.jalvovia.cookie;

import app.arrays.RequestInfo;

public interface AuthProviderLookup {
    ProtocolRegistry findProvider(RequestInfo requestInfo);
}
