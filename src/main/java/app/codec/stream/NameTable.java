/*
 * Collects font name strings by name ID and language ID, keeping only family, subfamily, full and
 * PostScript names, each in its own map keyed by language. Callers add names with addName and then
 * read back a single best name, a name for one language, all names for an ID, or full names paired
 * with their family names.
 */
package app.codec.stream;

import app.array2.Disposable;
import app.collections.Hashtable2;
import app.collections.MapEntry;
import canvas.model.ByteUtils;
import app.arrays.TypeUtil;
import psd.error.InvalidOperationException;
import java.util.Iterator;

public class NameTable
{
    private final Hashtable2 familyNames = new Hashtable2();
    private final Hashtable2 subfamilyNames = new Hashtable2();
    private final Hashtable2 fullNames = new Hashtable2();
    private final Hashtable2 postScriptNames = new Hashtable2();

    private static Object firstValue(Hashtable2 dict)
    {
        Iterator iterator = dict.getValues().iterator_2();
        if (iterator.hasNext())
        {
            return iterator.next();
        }
        return null;
    }

    /**
     * IDs 1, 2, 4 and 6 select a map; any other ID yields null, which every caller treats as not
     * present.
     */
    private Hashtable2 getMapForNameId(int nameId)
    {
        switch (nameId)
        {
            case 1:
                return familyNames;
            case 2:
                return subfamilyNames;
            case 4:
                return fullNames;
            case 6:
                return postScriptNames;
            default:
                return null;
        }
    }

    public void addName(int nameId, int langId, String text)
    {
        // Missing or empty text is dropped, and names with unsupported IDs are ignored.
        if (!ByteUtils.isNonEmpty(text))
            return;

        Hashtable2 map = getMapForNameId(nameId);
        if (map != null)
            map.putEntry(langId, text);
    }

    public String getNameOrThrow(int nameId)
    {
        String s = getBestName(nameId);
        // Null means either an unsupported ID or no name stored for that ID.
        if (s == null)
        {
            throw new InvalidOperationException("Requested a name string that is not present in the font.");
        }
        return s;
    }

    public String getNameForLang(int nameId, int languageId)
    {
        Hashtable2 colArr = getMapForNameId(nameId);
        if (colArr == null)
            return null;

        if (colArr.size() <= 0)
            return null;

        return TypeUtil.asType(colArr.getValue2(languageId), String.class);
    }

    public String getBestName(int nameId)
    {
        Hashtable2 mapOrNull = getMapForNameId(nameId);
        if (mapOrNull == null)
            return null;

        if (mapOrNull.size() <= 0)
            return null;

        // prefer the English (US) name
        String aval = (String) mapOrNull.getValue2(1033);
        // Without that entry, the first value in the map's iteration order is used.
        return aval == null ? (String) firstValue(mapOrNull) : aval;
    }


    /**
     * Pairs each full name with the family name of the same language, falling back to language
     * 1033 and then to any family name; returns null when either map is empty.
     */
    final FontEntry[] getLocalizedNames()
    {
        FontEntry[] textNames = null;
        Hashtable2 ids = getMapForNameId(4);
        Hashtable2 family = getMapForNameId(1);
        if (ids.size() != 0 && family.size() != 0)
        {
            // The array is sized by the number of full names, so each full-name entry fills
            // exactly one slot.
            textNames = new FontEntry[ids.size()];
            int index = 0;
            Iterator iterator = ids.iterator_2();
            try
            {
                while (iterator.hasNext())
                {
                    MapEntry entry = (MapEntry) iterator.next();
                    String name = (String) family.getValue2(entry.getKey());
                    if (name == null)
                        name = (String) family.getValue2(1033);

                    if (name == null)
                        name = (String) firstValue(family);

                    FontEntry localizedNamePair = new FontEntry(name, (String) entry.getValue());
                    textNames[index++] = localizedNamePair;
                }
            } finally
            {
                // The iterator is disposed even if a cast or lookup throws.
                if (TypeUtil.isInstance(iterator, Disposable.class))
                {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        return textNames;
    }

    public String[] getAllNames(int nameId)
    {
        Hashtable2 map = getMapForNameId(nameId);
        if (map == null)
        {
            return null;
        } else
        {
            // An unsupported ID gives null, but a supported ID with no names gives an empty array.
            String[] al = new String[map.size()];
            int index = 0;
            for (Object key : map.getValues())
            {
                String text = (String) key;
                al[index] = text;
                ++index;
            }
            return al;
        }
    }
}
