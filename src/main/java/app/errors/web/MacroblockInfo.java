/*
 * Name-to-value table for web status codes. WebStatusCodes registers it so that BitFlags can map
 * each status name to its number, running from 0 for Success to 20 for RequestProhibitedByProxy.
 */
package app.errors.web;

import image.png.util.BitFlags;

final class MacroblockInfo extends BitFlags.MaskFlags {
    /**
     * WebStatusCodes passes itself as enumType and Integer as valueType.
     */
    MacroblockInfo(Class enumType, Class valueType) {
        super(enumType, valueType);

        // The values are sequential rather than single bits, so they overlap as masks:
        // ConnectFailure (2) and ReceiveFailure (3) share a bit.
        this.addEntry("Success", 0L);

        this.addEntry("NameResolutionFailure", 1L);

        this.addEntry("ConnectFailure", 2L);

        this.addEntry("ReceiveFailure", 3L);

        this.addEntry("SendFailure", 4L);

        this.addEntry("PipelineFailure", 5L);

        this.addEntry("RequestCanceled", 6L);

        this.addEntry("ProtocolError", 7L);

        this.addEntry("ConnectionClosed", 8L);

        this.addEntry("TrustFailure", 9L);

        this.addEntry("SecureChannelFailure", 10L);

        this.addEntry("ServerProtocolViolation", 11L);

        this.addEntry("KeepAliveFailure", 12L);

        this.addEntry("Pending", 13L);

        this.addEntry("Timeout", 14L);

        this.addEntry("ProxyNameResolutionFailure", 15L);

        // This is the default status a WebException holds when no status is given.
        this.addEntry("UnknownError", 16L);

        this.addEntry("MessageLengthLimitExceeded", 17L);

        this.addEntry("CacheEntryNotFound", 18L);

        this.addEntry("RequestProhibitedByCachePolicy", 19L);

        this.addEntry("RequestProhibitedByProxy", 20L);
    }
}
