/*
 * Registers a JpegMarkerRegistry for this class with BitFlags at class load and forbids instances.
 */
package app.jpeg;

import image.png.util.BitFlags;

public final class JpegMarkerType extends BitFlags {

    static {
        BitFlags.register(new JpegMarkerRegistry(JpegMarkerType.class, Byte.class));
    }

    private JpegMarkerType() {}
}
