/*
 * The predefined colors of ArgbColor by table index, numbered as in SystemColorLoader: fromIndex
 * builds the named color for an index, and lookupName and getName give its name. Values and names
 * come from the KnownColors table; system colors (1 to 26 and 168 to 174) carry the extra system
 * flag.
 */
package app.canvas;

import imaging.lib.core.api.internal.system.common.KnownColors;

final class NamedColors {

    private NamedColors() {
    }

    private static boolean isSystemColor(final int index) {
        return (index >= 1 && index <= 26) || (index >= 168 && index <= 174);
    }

    /**
     * A new color for the table index; an index outside the table gives ARGB 0 and no name.
     */
    static ArgbColor fromIndex(final int index) {
        final int argb = KnownColors.toArgb(index);
        final int alpha = argb >>> 24;
        final int red = argb >> 16 & 0xFF;
        final int green = argb >> 8 & 0xFF;
        final int blue = argb & 0xFF;
        if (isSystemColor(index)) {
            return ArgbColor.fromIccFlagged(alpha, red, green, blue, getName(index), index);
        }
        return ArgbColor.fromIccValues(alpha, red, green, blue, index);
    }

    static String lookupName(final int index) {
        return KnownColors.getName(index);
    }

    static String getName(final int index) {
        return KnownColors.getName(index);
    }
}
