/*
 * Holder that cannot be instantiated; its static initializer registers the web status name table
 * with BitFlags.
 */
package app.errors.web;

import image.png.util.BitFlags;

public final class WebStatusCodes extends BitFlags {
    static {
        BitFlags.register(new MacroblockInfo(WebStatusCodes.class, Integer.class));
    }

    private WebStatusCodes() {
    }
}
