/*
 * Registers GenericFontFamily, with Integer values, as the flag set of FontFamily when the class
 * loads.
 */
package app.lib.core.system.internal.impl.text;

import image.png.util.BitFlags;

public final class FontFamily extends BitFlags {
    
    static {
        BitFlags.register(new GenericFontFamily(FontFamily.class, Integer.class));
    }
    
}
