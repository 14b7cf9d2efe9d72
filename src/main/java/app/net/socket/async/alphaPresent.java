/*
 * Fills an EnumBase.EnumRegistry with named long values, from Unknown at -1 through Max at 29.
 */
package app.net.socket.async;

import app.arrays.EnumBase;

final class alphaPresent extends EnumBase.EnumRegistry {
    alphaPresent(Class __class, Class __base) {
        super(__class, __base);
        register("Unknown", -1L);
        register("Unspecified", 0L);
        register("Unix", 1L);
        register("InterNetwork", 2L);
        register("ImpLink", 3L);
        register("Pup", 4L);
        register("Chaos", 5L);
        register("NS", 6L);
        // Ipx shares 6 with NS, and Osi shares 7 with Iso, so each of those values is registered
        // under two names.
        register("Ipx", 6L);
        register("Iso", 7L);
        register("Osi", 7L);
        register("Ecma", 8L);
        register("DataKit", 9L);
        register("Ccitt", 10L);
        register("Sna", 11L);
        register("DecNet", 12L);
        register("DataLink", 13L);
        register("Lat", 14L);
        register("HyperChannel", 15L);
        register("AppleTalk", 16L);
        register("NetBios", 17L);
        register("VoiceView", 18L);
        register("FireFox", 19L);
        // No name is registered for 20 or 27, so those values have no entry in this registry.
        register("Banyan", 21L);
        register("Atm", 22L);
        register("InterNetworkV6", 23L);
        register("Cluster", 24L);
        register("Ieee12844", 25L);
        register("Irda", 26L);
        register("NetworkDesigners", 28L);
        register("Max", 29L);
    }
}
