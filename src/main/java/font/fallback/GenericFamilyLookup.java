/*
 * Maps generic family keys to the standard PostScript family names (Times, Helvetica, Courier),
 * which macOS ships and other systems alias, and caches the Font2 that
 * FontFallback.tryCreateMetrics builds for each key. GenericFontFinder asks it after the
 * platform's own table.
 */
package font.fallback;

import app.canvas.Font2;

import java.util.HashMap;

public class GenericFamilyLookup
{

    private static HashMap<Integer, Font2> familyCache = new HashMap<Integer, Font2>(3);

    public static Font2 getGenericFamily(int genericFamily)
    {
        // As in FallbackFontFamilies: 0 is serif, 1 sans serif, anything else monospaced, and
        // null results are cached too.
        if (!familyCache.containsKey(genericFamily))
        {
            String familyName;
            switch (genericFamily)
            {
                case 0:
                    familyName = "Times";
                    break;
                case 1:
                    familyName = "Helvetica";
                    break;
                case 2:
                default:
                    familyName = "Courier";
                    break;
            }
            familyCache.put(genericFamily, FontFallback.tryCreateMetrics(familyName));
        }

        return familyCache.get(genericFamily);
    }
}
