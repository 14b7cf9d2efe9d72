/*
 * Registers an enumeration registry pairing this class with Integer when the class loads.
 */
package app.crypto.digest;

import app.arrays.Adapter;

public final class MacroblockInfo extends Adapter {
    static {
        Adapter.register(new Adapter.EnumRegistry(MacroblockInfo.class, Integer.class));
    }
}
