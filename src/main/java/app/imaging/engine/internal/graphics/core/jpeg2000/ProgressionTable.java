/*
 * Lists the five progression-order names with values 0 to 4 for ProgressionOrder, plus -1 for an
 * unknown order.
 */
package app.imaging.engine.internal.graphics.core.jpeg2000;

import image.png.util.BitFlags;

final class ProgressionTable extends BitFlags.MaskFlags
{
    ProgressionTable(Class type, Class numberType)
    {
        super(type, numberType);
        addEntry("ProgUnknown", -1L);
        addEntry("LRCP", 0L);
        addEntry("RLCP", 1L);
        addEntry("RPCL", 2L);
        addEntry("PCRL", 3L);
        addEntry("CPRL", 4L);
    }
}
