/*
 * Maps generic family keys to fixed font family names and caches the Font2 that
 * FontFallback.tryCreateMetrics builds for each key.
 */
package app.font.family;

import app.canvas.Font2;
import font.fallback.FontFallback;

import java.util.HashMap;

public class FallbackFontFamilies
{

    private static HashMap<Integer, Font2> familyCache = new HashMap<Integer, Font2>(3);

    
    public static Font2 getGenericFamily(int genericFamily)
    {
        // The cache is keyed by the raw integer, so each out-of-range value gets its own entry
        // built for the same default name, and null results are cached too.
        if (!familyCache.containsKey(genericFamily))
        {
            String familyName = null;
            switch (genericFamily)
            {
                case 0:
                    familyName = "Times New Roman";
                    break;
                case 1:
                    familyName = "Microsoft Sans Serif";
                    break;
                case 2:
                default:
                    familyName = "Courier New";
                    break;
            }
            familyCache.put(genericFamily, FontFallback.tryCreateMetrics(familyName));
        }

        return familyCache.get(genericFamily);
    }
}
