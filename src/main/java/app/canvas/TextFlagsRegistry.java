/*
 * Loading this class registers the text flag set with BitFlags, using Integer values.
 */
package app.canvas;

import app.array2.Marker;
import image.png.util.BitFlags;

@Marker
public final class TextFlagsRegistry extends BitFlags {
    static {
        BitFlags.register(new TextFlags(TextFlagsRegistry.class, Integer.class));
    }
}
