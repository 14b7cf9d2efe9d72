/*
 * Registers a FilterTypeRegistry for this class with Integer values once, at class load; the
 * private constructor permits no instances.
 */
package app.geometry;

import image.png.util.BitFlags;

public final class PluginRegistrar extends BitFlags {
    private PluginRegistrar() {
        
    }

    static {
        BitFlags.register(new FilterTypeRegistry(PluginRegistrar.class, Integer.class));
    }
}
