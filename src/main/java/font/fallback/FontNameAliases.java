/*
 * Maps legacy or regional font family names to the family that should be loaded instead, using a
 * fixed table filled once in the static initializer. Lookups ignore case because the TreeMap is
 * ordered by a case-insensitive comparator.
 */
package font.fallback;

import app.array2.AbstractStringComparator;

import java.util.Map;
import java.util.TreeMap;

/**
 * Returns an aliased font name. This is a family name that should be used
 * instead of the requested family name.
 *
 */
public class FontNameAliases {

    /**
     * With case-insensitive ordering, "helvetica" and "HELVETICA" both find the Helvetica entry,
     * and two keys that differ only in case would share one entry.
     */
    private static Map<String, String> aliasMap = new TreeMap<String, String>(
            AbstractStringComparator.newIgnoreCase());

    static {
        aliasMap.put("Arabic Transparent", "Arial");
        aliasMap.put("Arabic Transparent Bold", "Arial Bold");
        aliasMap.put("Arial Baltic", "Arial");
        aliasMap.put("Arial CE", "Arial");
        aliasMap.put("Arial Cyr", "Arial");
        aliasMap.put("Arial Greek1", "Arial");
        aliasMap.put("Arial TUR", "Arial");
        aliasMap.put("Courier New Baltic", "Courier New");
        aliasMap.put("Courier New CE", "Courier New");
        aliasMap.put("Courier New Cyr", "Courier New");
        aliasMap.put("Courier New Greek", "Courier New");
        aliasMap.put("Courier New TUR", "Courier New");
        aliasMap.put("Courier", "Courier New");
        aliasMap.put("David Transparent", "David");
        aliasMap.put("FangSong_GB2312", "FangSong");
        aliasMap.put("Fixed Miriam Transparent", "Miriam Fixed");
        // Helv maps to MS Sans Serif, which has its own entry below. resolveAlias does only one
        // lookup, so Helv resolves to MS Sans Serif, not to Microsoft Sans Serif.
        aliasMap.put("Helv", "MS Sans Serif");
        aliasMap.put("Helvetica", "Arial");
        aliasMap.put("KaiTi_GB2312", "KaiTi");
        aliasMap.put("Miriam Transparent", "Miriam");
        aliasMap.put("MS Shell Dlg", "Microsoft Sans Serif");
        aliasMap.put("MS Shell Dlg 2", "Tahoma");
        aliasMap.put("Rod Transparent", "Rod");
        aliasMap.put("Tahoma Armenian", "Tahoma");
        aliasMap.put("Times", "Times New Roman");
        aliasMap.put("Times New Roman Baltic", "Times New Roman");
        aliasMap.put("Times New Roman CE", "Times New Roman");
        aliasMap.put("Times New Roman Cyr", "Times New Roman");
        aliasMap.put("Times New Roman Greek", "Times New Roman");
        aliasMap.put("Times New Roman TUR", "Times New Roman");
        aliasMap.put("Tms Rmn", "MS Serif");
        aliasMap.put("MS Sans Serif", "Microsoft Sans Serif");
    }

    /**
     * @param family the requested family name
     * @return The alias font name if one exists, else the requested name.
     */
    public static String resolveAlias(String family) {
        // A single lookup, with no chaining. An unmapped non-null name comes back unchanged, so
        // the caller always gets a usable family name.
        String alias = aliasMap.get(family);
        if (alias == null) {
            return family;
        }
        return alias;
    }

}
