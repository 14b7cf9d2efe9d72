/*
 * Maps the five progression order names to the integers 0 to 4, with Unknown as -1, for the
 * ProgressionOrder flag type.
 */
package image.jpeg2000;

import image.png.util.BitFlags;

final class ProgressionOrderMap extends BitFlags.MaskFlags {
    ProgressionOrderMap(Class eType, Class vType) {
        super(eType, vType);
        addEntry("Unknown", -1L);
        addEntry("Lrcp", 0L);
        addEntry("Rlcp", 1L);
        addEntry("Rpcl", 2L);
        addEntry("Pcrl", 3L);
        addEntry("Cprl", 4L);
    }
}
