/*
 * Flag type whose names and values are registered with BitFlags once, when the class is first
 * initialized.
 */
package image.jpeg2000;

import image.png.util.BitFlags;

public final class ProgressionOrder extends BitFlags {
    static {
        BitFlags.register(new ProgressionOrderMap(ProgressionOrder.class, Integer.class));
    }

    private ProgressionOrder() {
    }
}
