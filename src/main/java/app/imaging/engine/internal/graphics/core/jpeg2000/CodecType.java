/*
 * Exposes the codec flag values; the static block registers a CodecTable keyed to Integer.
 */
package app.imaging.engine.internal.graphics.core.jpeg2000;

import image.png.util.BitFlags;

public final class CodecType extends BitFlags
{
    static {
        register(new CodecTable(CodecType.class, Integer.class));
    }

    private CodecType() { }
}
