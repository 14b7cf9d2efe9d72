/*
 * Collects name-table strings into four per-ID tables, keyed by language ID, through putName, and
 * reads them back in several ways. Every reader first maps the name ID to its table with
 * getEntriesById, so IDs other than 1, 2, 4 and 6 are dropped on write and give null on read.
 * getName and getNameRecords fall back from the requested language to US English (1033) and then
 * to whatever value the table yields first, through firstValue. Iterators taken from the tables
 * are disposed in finally blocks whenever they implement Disposable.
 */
package app.net.block;

import app.array2.Disposable;
import app.collections.Hashtable2;
import app.collections.MapEntry;
import psd.error.InvalidOperationException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.StringUtils2;
import app.arrays.TypeUtil;

import java.util.Iterator;

/**
 * Strings of the font's {@code name} table, keyed by language ID, for the
 * family (1), subfamily (2), full (4) and PostScript (6) name IDs.
 */
public class GlyphId {
    private final Hashtable2 familyNames = new Hashtable2();

    private final Hashtable2 subfamilyNames = new Hashtable2();

    private final Hashtable2 fullNames = new Hashtable2();

    private final Hashtable2 postscriptNames = new Hashtable2();

    /**
     * Returns the first value the table's value iterator yields, or null when the table is empty;
     * which value comes first depends on Hashtable2's iteration order, so callers use it only as a
     * last resort.
     */
    private static Object firstValue(Hashtable2 dictionary) {
        Iterator iterator = dictionary.getValues().iterator();
        try {
            if (!iterator.hasNext()) {
                return null;
            }
            return iterator.next();
        } finally {
            // Sits in finally so the iterator is disposed on the empty-table return, the normal
            // return and any exception from next().
            if (TypeUtil.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }


    /**
     * Returns null for any ID without a table, which every caller treats as nothing stored; for
     * example, nameID 3 gives null.
     */
    private Hashtable2 getEntriesById(int nameID) {
        switch (nameID) {
            case 1: // family name
                return familyNames;
            case 2: // subfamily name
                return subfamilyNames;
            case 4: // full name
                return fullNames;
            case 6: // PostScript name
                return postscriptNames;
            default:
                return null;
        }
    }


    public final void putName(int nameID, int languageID, String nameText) {
        // Text that isNotEmpty rejects is skipped before the ID is even looked up, so such values
        // never reach a table.
        if (StringUtils2.isNotEmpty(nameText) == false) {
            return;
        }
        Hashtable2 entries = getEntriesById(nameID);
        // Unknown name IDs are dropped without an error.
        if (entries != null) {
            entries.putEntry(languageID, nameText);
        }
    }

    /**
     * This protocol method works similarly to {@link #getName(int)} but throws an exception if a string
     * for the mentioned name ID (parameter) is not found.
     */
    public final String getRequiredName(int nameID) {
        String name = this.getName(nameID);

        // Null here covers both an unsupported ID and a supported ID that has no stored string.
        if (name == null) {
            throw new InvalidOperationException("Requested a name string that is not present in the font.");
        }

        return name;
    }

    /**
     * Returns the string for the name ID in exactly the given language, or null.
     */
    public final String getLocalizedName(int nameID, int languageID) {
        Hashtable2 entries = this.getEntriesById(nameID);
        // Double check we have a valid nameID
        if (entries == null) {
            return null;
        }

        // Check to make sure we have at least 1 entry for this nameID
        if ((entries.size()) <= 0) {
            return null;
        }

        // Null if the language is missing or its value is not a string.
        return TypeUtil.as(entries.getValue2(languageID), String.class);
    }

    /**
     * This protocol method returns a name string for the mentioned name ID (parameter).
     * The US English (1033) string is preferred; otherwise any available string is returned.
     * If no string is present for that Id, null is returned.
     */
    public final String getName(int nameID) {
        Hashtable2 entries = this.getEntriesById(nameID);
        // Double check we have a valid nameID
        if (entries == null) {
            return null;
        }

        String result = null;

        // Check to make sure we have at least 1 entry for this nameID
        if ((entries.size()) > 0) {
            // First of all try to find the entry for the
            // default language.
            result = (String) entries.getValue2(1033);
            // For example, if only language 1031 was stored, the 1033 lookup gives null and
            // firstValue returns the 1031 string.
            if (result == null) {
                // If failed then do your best and just select
                // any! ;-)
                result = (String) firstValue(entries);
            }
        }

        return result;
    }

    /**
     * Pairs each full name with the family name of the same language,
     * falling back to US English (1033) and then to any family name.
     */
    public final BlockCore[] getNameRecords() {
        Hashtable2 fullNameEntries = this.getEntriesById(4);
        Hashtable2 familyEntries = this.getEntriesById(1);

        // Both tables always exist because IDs 4 and 1 are mapped, so a null return here means one
        // of them is empty, never an unknown ID.
        if (fullNameEntries.size() == 0 || familyEntries.size() == 0) {
            return null;
        }

        // One slot per full-name entry; i advances with each loop pass, so each entry fills the
        // next slot.
        BlockCore[] results = new BlockCore[fullNameEntries.size()];
        int i = 0;

        Iterator iterator = fullNameEntries.iterator();
        try {
            for (; iterator.hasNext(); ++i) {
                Object object = iterator.next();
                MapEntry entry = (MapEntry) object;
                // The full name's own language key is tried first; for example, a full name under
                // 1036 with a family name only under 1033 gets the 1033 family.
                String family = (String) familyEntries.getValue2(entry.getKey());
                if (family == null) {
                    family = (String) familyEntries.getValue2(1033);
                }

                if (family == null) {
                    family = (String) firstValue(familyEntries);
                }

                results[i] = new BlockCore(family, (String) entry.getValue());
            }
        } finally {
            if (TypeUtil.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return results;
    }

    public final String[] getAllNames(int nameID) {
        Hashtable2 entries = this.getEntriesById(nameID);
        if (entries == null) {
            return null;
        }

        // Sized from the table so the value iterator fills it exactly; the order follows the
        // table's iteration, not the language ID.
        String[] results = new String[entries.size()];
        int idx = 0;

        Iterator iterator = entries.getValues().iterator();
        try {
            for (; iterator.hasNext(); ++idx) {
                Object object = iterator.next();
                results[idx] = (String) object;
            }
        } finally {
            if (TypeUtil.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return results;
    }
}
