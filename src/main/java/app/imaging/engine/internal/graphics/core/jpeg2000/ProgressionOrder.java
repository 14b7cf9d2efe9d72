/*
 * Exposes progression-order flag values; the static block registers a ProgressionTable keyed to
 * Integer.
 */
package app.imaging.engine.internal.graphics.core.jpeg2000;

import image.png.util.BitFlags;

public final class ProgressionOrder extends BitFlags
{
    static {
        register(new ProgressionTable(ProgressionOrder.class, Integer.class));
    }

    private ProgressionOrder() { }
}
