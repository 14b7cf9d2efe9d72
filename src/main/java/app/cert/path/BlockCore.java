/*
 * Registers the ChainStatusFlags name table with Integer when the class loads, so chain status
 * bits can be formatted by name; the private constructor prevents instances.
 */
package app.cert.path;

import app.arrays.Adapter;

public final class BlockCore extends Adapter {
    static {
        Adapter.register(new ChainStatusFlags(BlockCore.class, Integer.class));
    }

    private BlockCore() {
    }
}
