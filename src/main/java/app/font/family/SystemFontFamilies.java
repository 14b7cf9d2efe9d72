/*
 * Picks one installed font family for each of the keys 0, 1 and 2 by reading the Panose data of
 * each family's first face, and keeps the picks in a static map. The scan runs on the first lookup
 * of a key that is not yet stored, and later lookups are answered from the map.
 */
package app.font.family;

import font.panose.Panose;
import app.lib.core.system.internal.impl.text.FontResourceBase;
import app.lib.core.system.internal.impl.text.SystemFontCache;
import app.canvas.Font2;
import app.net.block.FontFace;

import java.util.HashMap;

public class SystemFontFamilies
{
    
    private static HashMap<Integer, Font2> familyMap = new HashMap<Integer, Font2>(3);

    
    public static Font2 getFamily(Integer family)
    {
        if (!familyMap.containsKey(family))
        {
            FontResourceBase resource = new SystemFontCache();
            Font2[] list = resource.getFontFamilies();

            int selectCount = 0;
            for (Font2 f : list)
            {

                FontFace glyphFace = resource.getFontCache().getFace(f.getFamily2(), 0);
                if (glyphFace != null)
                {
                    Panose panose = new Panose(glyphFace.getData());
                    // The first family with proportion 9 takes key 2, and the same family may also
                    // take key 0 or 1 below in the same pass.
                    if (panose.getProportion() == 9 && !familyMap.containsKey(2))
                    {
                        familyMap.put(2, f);
                        ++selectCount;
                    }
                    if (panose.getSerifStyle() == 11 || panose.getSerifStyle() == 12 || panose.getSerifStyle() == 13)
                    {
                        if (!familyMap.containsKey(1))
                        {
                            familyMap.put(1, f);
                            ++selectCount;
                        }
                    }
                    else if (panose.getSerifStyle() != 1 && !familyMap.containsKey(0))
                    {
                        familyMap.put(0, f);
                        ++selectCount;
                    }
                }

                // selectCount grows only when a key is newly filled, so reaching 3 means all three
                // keys are taken.
                if (selectCount >= 3)
                {
                    break;
                }
            }

            // leave unmatched generic families as null
            if (selectCount < 3)
            {
                // Storing null for unfilled keys makes containsKey true, so later lookups of 0, 1
                // or 2 skip the scan; any other key is never stored and reruns the scan on every
                // call.
                if (!familyMap.containsKey(2))
                {
                    familyMap.put(2, null);
                }
                if (!familyMap.containsKey(1))
                {
                    familyMap.put(1, null);
                }
                if (!familyMap.containsKey(0))
                {
                    familyMap.put(0, null);
                }
            }
        }

        return familyMap.get(family);
    }
}
