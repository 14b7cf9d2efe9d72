/*
 * Shared Version constants for HTTP 1.0 and HTTP 1.1, used instead of building new ones.
 */
package net.jalvovia.cookie;

import app.arrays.Version;

public class ProtocolVersions {
    public static final Version HTTP_1_0 = new Version(1, 0);
    public static final Version HTTP_1_1 = new Version(1, 1);
}
