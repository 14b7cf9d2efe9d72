/*
 * Resolves a generic family code to a concrete Font2 by trying several sources in turn, with the
 * chain chosen by the operating system type that UserDirs reports. Each chain ends with
 * createBaseFamily, which maps the code to Serif, SansSerif or Monospaced, and getGenericFont
 * throws ArgumentException only when even that yields null.
 */
package font.fallback;

import app.canvas.Font2;
import psd.error.ArgumentException;
import app.font.family.FallbackFontFamilies;
import app.font.family.LinuxFontFamilies;
import app.font.family.SystemFontFamilies;
import app.lib.core.system.internal.impl.text.FontFamily;
import app.array2.UserDirs;
import image.png.util.BitFlags;

public class GenericFontFinder {

    /**
     * Creates the base family for a generic type: 0 is serif, 1 is sans serif,
     * anything else monospaced.
     */
    private static Font2 createBaseFamily(int generic) {
        // Nested conditional: 0 gives Serif, 1 gives SansSerif, and any other value, including a
        // negative one, gives Monospaced.
        return FontFallback.tryCreateMetrics(generic != 0 ? generic != 1 ? "Monospaced" : "SansSerif" : "Serif");
    }

    /**
     * Returns a {@link FontFamily generic font}.
     *
     * @param generic the generic type to get. See {@link FontFamily}.
     * @return The generic {@link Font2} font.
     * @throws ArgumentException if no font could be found for the generic type.
     */
    public static Font2 getGenericFont(int generic) {
        Font2 ff = null;
        // Windows, and every OS type not matched below, uses the findFallbackFont chain.
        if (UserDirs.isWindows) {
            ff = findFallbackFont(generic);

        } else if (UserDirs.forCurrentOs().getOsType() == 4) {
            // OS type 4 tries the LinuxFontFamilies table first, then the same lookups the other
            // platforms use.
            ff = LinuxFontFamilies.getGenericFamily(generic);
            if (ff == null) {
                ff = GenericFamilyLookup.getGenericFamily(generic);
                if (ff == null) {
                    ff = SystemFontFamilies.getFamily(generic);

                    if (ff == null) {
                        ff = createBaseFamily(generic);
                    }
                }
            }
        } else if (UserDirs.forCurrentOs().getOsType() == 6
                || UserDirs.forCurrentOs().getOsType() == 7) {
            // OS types 6 and 7 use no platform table and start with GenericFamilyLookup.
            ff = GenericFamilyLookup.getGenericFamily(generic);
            if (ff==null) {
                ff = SystemFontFamilies.getFamily(generic);
                if (ff==null) {
                    ff = createBaseFamily(generic);
                }
            }
        } else {
            ff = findFallbackFont(generic);
        }
        if (ff == null) {
            // The message names the requested code through BitFlags.nameOf on FontFamily.
            throw new ArgumentException("Unable to find any font for: "
                    + "GenericFontFamilies."
                    + BitFlags.nameOf(FontFamily.class, generic));
        }
        return ff;
    }

    private static Font2 findFallbackFont(int generic){
        Font2 ff;
        // FallbackFontFamilies is tried first; each later source is asked only when the one before
        // it returned null.
        ff = FallbackFontFamilies.getGenericFamily(generic);
        if (ff == null) {
            ff = GenericFamilyLookup.getGenericFamily(generic);
            if (ff == null) {
                ff = SystemFontFamilies.getFamily(generic);
                if (ff == null) {
                    ff = createBaseFamily(generic);
                }
            }
        }
        return ff;
    }
}
