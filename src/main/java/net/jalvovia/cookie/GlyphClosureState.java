/*
 * Builds an Adapter.EnumRegistry of twenty-one status names with the codes 0 through 20. Every
 * value is added in the constructor, so the registry is complete as soon as the object exists.
 */
package net.jalvovia.cookie;

import app.arrays.Adapter;

// Registers the named status values with their numeric codes.
final class GlyphClosureState extends Adapter.EnumRegistry {
    /**
     * The type and underlying type go to the base registry before any value is added. Codes are
     * literal longs rather than positions, so a new name needs its own unused code, and moving a
     * line changes nothing.
     */
    GlyphClosureState(Class type, Class underlyingType) {
        super(type, underlyingType);
        addValue("Success", 0L);
        addValue("NameResolutionFailure", 1L);
        addValue("ConnectFailure", 2L);
        addValue("ReceiveFailure", 3L);
        addValue("SendFailure", 4L);
        addValue("PipelineFailure", 5L);
        addValue("RequestCanceled", 6L);
        addValue("ProtocolError", 7L);
        addValue("ConnectionClosed", 8L);
        addValue("TrustFailure", 9L);
        addValue("SecureChannelFailure", 10L);
        addValue("ServerProtocolViolation", 11L);
        addValue("KeepAliveFailure", 12L);
        addValue("Pending", 13L);
        addValue("Timeout", 14L);
        addValue("ProxyNameResolutionFailure", 15L);
        addValue("UnknownError", 16L);
        addValue("MessageLengthLimitExceeded", 17L);
        addValue("CacheEntryNotFound", 18L);
        addValue("RequestProhibitedByCachePolicy", 19L);
        addValue("RequestProhibitedByProxy", 20L);
    }
}
