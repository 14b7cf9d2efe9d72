/*
 * Registers names for the rendering intent codes so each value can be shown by name, including the
 * undefined code that IccTransform treats as unset.
 */
package lib.imaging.internal.core.icc;

import app.arrays.Adapter;

public final class RenderingIntent extends Adapter {
    private RenderingIntent() {
    }

    static {
        Adapter.register(new Adapter.EnumRegistry(RenderingIntent.class,
                Integer.class) {
            {
                add("Perceptual", 0L);
                add("RelativeColorimetric", 1L);
                add("Saturation", 2L);
                add("AbsoluteColorimetric", 3L);
                add("Undefined", 1061109567L);
            }
        });
    }
}
