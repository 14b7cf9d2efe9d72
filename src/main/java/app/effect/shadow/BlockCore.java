/*
 * Registers a CharUtils for BlockCore and Integer at class load.
 */
package app.effect.shadow;

import image.png.util.BitFlags;

public final class BlockCore extends BitFlags {
    private BlockCore() {
    }

    static {
        register(new CharUtils(BlockCore.class, Integer.class));
    }
}
