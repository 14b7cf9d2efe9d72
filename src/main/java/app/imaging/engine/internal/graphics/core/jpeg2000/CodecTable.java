/*
 * Lists the codec names with their numeric values for CodecType: -1 marks an unknown codec, and 0
 * through 4 mark the known ones.
 */
package app.imaging.engine.internal.graphics.core.jpeg2000;

import image.png.util.BitFlags;

final class CodecTable extends BitFlags.MaskFlags
{
    CodecTable(Class type, Class numberType)
    {
        super(type, numberType);
        addEntry("CodecUnknown", -1L);
        addEntry("CodecJ2K", 0L);
        addEntry("CodecJpt", 1L);
        addEntry("CodecJp2", 2L);
        addEntry("CodecJpp", 3L);
        addEntry("CodecJpx", 4L);
    }
}
