/*
 * Provider lookup that answers every request with a new FtpSession built from that request.
 */
package net.jalvovia.cookie;

import app.arrays.RequestInfo;

final class ChunkDecoderFactory implements AuthProviderLookup {
    @Override
    public final ProtocolRegistry findProvider(RequestInfo request) {
        return new FtpSession(request);
    }
}
