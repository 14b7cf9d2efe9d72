/*
 * Defines the three FontFamily entries for the MaskFlags base: Serif as 0, SansSerif as 1 and
 * Monospace as 2.
 */
package app.lib.core.system.internal.impl.text;

import image.png.util.BitFlags;

final class GenericFontFamily extends BitFlags.MaskFlags {
    
    GenericFontFamily(Class memberType, Class valueType) {
        super(memberType, valueType);
        
        addEntry("Serif", 0L);
        addEntry("SansSerif", 1L);
        addEntry("Monospace", 2L);
    }

}
