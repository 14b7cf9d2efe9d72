/*
 * Registers three named mask entries, KEY_MODE, VALUE_MODE and ENTRY_MODE, with values 0, 1 and 2.
 */
package app.collections;

import image.png.util.BitFlags;

final class IterationModes extends BitFlags.MaskFlags {

    IterationModes(Class type, Class getType) {
        super(type, getType);
        addEntry("KEY_MODE", 0L);
        addEntry("VALUE_MODE", 1L);
        addEntry("ENTRY_MODE", 2L);
    }
}
