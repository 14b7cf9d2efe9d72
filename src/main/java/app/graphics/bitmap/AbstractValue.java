/*
 * Looks up the predefined colors by their known-color number, as NamedColorTable numbers them:
 * presetOf builds the named ArgbColor for a number, and nameOf and nameOfKnownColor give its name.
 * Values and names come from the KnownColors table; system colors (1 to 26 and 168 to 174) are
 * marked as such.
 */
package app.graphics.bitmap;

import imaging.lib.core.api.internal.system.common.KnownColors;

final class AbstractValue
{
    private AbstractValue()
    {
    }

    private static boolean isSystemColor(int knownColor)
    {
        return (knownColor >= 1 && knownColor <= 26) || (knownColor >= 168 && knownColor <= 174);
    }

    /**
     * A new ArgbColor for the known color, named and flagged as known; an unknown number gives a
     * color with ARGB 0 and no name.
     */
    static ArgbColor presetOf(int knownColor)
    {
        int argb = KnownColors.toArgb(knownColor);
        int alpha = argb >>> 24;
        int red = argb >> 16 & 0xFF;
        int green = argb >> 8 & 0xFF;
        int blue = argb & 0xFF;
        if (isSystemColor(knownColor))
        {
            return ArgbColor.fromSystemNamed(alpha, red, green, blue, nameOf(knownColor), knownColor);
        }
        return ArgbColor.fromNamed(alpha, red, green, blue, knownColor);
    }

    static String nameOf(int knownColor)
    {
        return KnownColors.getName(knownColor);
    }

    static String nameOfKnownColor(int knownColor)
    {
        return KnownColors.getName(knownColor);
    }
}
