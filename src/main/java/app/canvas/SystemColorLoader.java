/*
 * Loading this class registers the names of the predefined colors with BitFlags, so that
 * ArgbColor.parse can turn a color name into its table index (1 to 174, as in KnownColors).
 */
package app.canvas;

import image.png.util.BitFlags;
import imaging.lib.core.api.internal.system.common.KnownColors;

public final class SystemColorLoader extends BitFlags {
    static {
        BitFlags.register(new ColorNames(SystemColorLoader.class, Integer.class));
    }

    private static final class ColorNames extends BitFlags.MaskFlags {
        ColorNames(Class valueType, Class numberType) {
            super(valueType, numberType);
            for (int index = 1; KnownColors.getName(index) != null; index++) {
                addEntry(KnownColors.getName(index), index);
            }
        }
    }
}
